/*
 * Shows a small red badge that either stands alone as a dot or shows short text. The view binding
 * inflates its children straight into this layout, and setText then picks one of three display
 * modes from the text length. Each mode sets both the text group and the small dot, so the two are
 * never visible at the same time.
 */
package com.dordevo.hs_design_token.widget.redpoint

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.widget.DTMarker

import viewbinding.ViewRedPointBinding

class DtRedPoint : ConstraintLayout, DTMarker {

    /**
     * Runs after the super call in every constructor. Because the layout itself is passed as the
     * parent, the badge children are attached to it directly.
     */
    private val binding = ViewRedPointBinding.inflate(LayoutInflater.from(context), this)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    fun setText(value: String) {
        // The text is stored before the mode is chosen. For an empty value, the hidden text view
        // still holds the empty string.
        binding.tvRedPoint.text = value
        when (value.length) {
            0 -> {
                // Show only point
                binding.groupTV.visibility = GONE
                binding.viewPointSmall.visibility = VISIBLE
            }

            1 -> {
                // Show a single character without padding
                binding.groupTV.visibility = VISIBLE
                binding.viewPointSmall.visibility = GONE
                binding.tvRedPoint.setPadding(0, 0, 0, 0)
            }

            else -> {
                // Show dynamic text
                binding.groupTV.visibility = VISIBLE
                binding.viewPointSmall.visibility = GONE
                // Text of two or more characters, such as "99", gets the same start and end
                // padding and no vertical padding.
                binding.tvRedPoint.setPadding(
                    resources.getDimensionPixelOffset(R.dimen.spacing_badge_count_padding_y), 0,
                    resources.getDimensionPixelOffset(R.dimen.spacing_badge_count_padding_y), 0
                )
            }
        }
    }
}
