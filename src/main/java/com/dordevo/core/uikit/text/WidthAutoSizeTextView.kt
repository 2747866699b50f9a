/*
 * Shrinks text so a single line fits the measured width, choosing from the view's auto-size
 * presets instead of letting the platform fit by width and height. On the first measure with
 * auto-size turned on, it captures the preset sizes and then turns platform auto-size off, so
 * every later pass reuses the saved list. Each measure then finds the largest fitting preset by
 * measuring the displayed text at each size before the normal measure runs.
 */
package com.dordevo.core.uikit.text

import android.content.Context
import android.text.Layout
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import androidx.core.widget.TextViewCompat
import com.draledor.controls.text.CustomTextView
import kotlin.math.abs

class WidthAutoSizeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle,
) : CustomTextView(context, attrs, defStyleAttr) {
    /**
     * Preset sizes in pixels captured from the platform auto-size setup; while empty, measuring
     * behaves like a plain text view.
     */
    private var autoSizeTextSizes = IntArray(0)

    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int,
    ) {
        // Take over the platform auto-size presets and size the text by width only.
        if (TextViewCompat.getAutoSizeTextType(this) != TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE) {
            // Platform auto-size is switched off right after, so this branch runs again only if
            // auto-size is turned back on.
            autoSizeTextSizes = TextViewCompat.getAutoSizeTextAvailableSizes(this)
            TextViewCompat.setAutoSizeTextTypeWithDefaults(
                this,
                TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE,
            )
        }

        if (autoSizeTextSizes.isNotEmpty()) {
            val widthMode = MeasureSpec.getMode(widthMeasureSpec)
            val availableWidth =
                if (widthMode == MeasureSpec.UNSPECIFIED) {
                    // With no width limit every preset fits, so the last preset in the list is
                    // chosen.
                    Int.MAX_VALUE
                } else {
                    MeasureSpec.getSize(widthMeasureSpec) - compoundPaddingLeft - compoundPaddingRight
                }

            if (availableWidth > 0) {
                // Measures the text as it is drawn (for example masked by a password
                // transformation) rather than the raw text.
                val transformedText = transformationMethod?.getTransformation(text, this) ?: text
                val textPaint =
                    TextPaint(paint)
                // Scans the presets from the end and keeps the first that fits. With presets 12,
                // 14 and 16 and room only for 14, it picks 14. If none fit, the first preset is
                // used.
                val targetSize =
                    autoSizeTextSizes.lastOrNull { textSize ->
                        textPaint.textSize = textSize.toFloat()
                        Layout.getDesiredWidth(transformedText, textPaint) <= availableWidth
                    } ?: autoSizeTextSizes.first()

                val targetTextSize = targetSize.toFloat()
                // The half-pixel tolerance skips setting a size that is already in effect, which
                // would request another layout.
                if (abs(textSize - targetTextSize) > 0.5f) {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, targetTextSize)
                }
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
