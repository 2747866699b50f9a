/*
 * Builds a skinnable menu row by inflating AccountMenuItemBinding into itself and exposing its
 * icon, label and Lottie views as JvmField properties, which also gives Java code direct access.
 */
package com.dordevo.trade.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.airbnb.lottie.LottieAnimationView
import kotlin.jvm.JvmField
import trade.binding.AccountMenuItemBinding
import skin.support.widget.SkinCompatImageView
import skin.support.widget.SkinCompatTextView
import skin.support.widget.SkinConstraintLayout

class MenuItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : SkinConstraintLayout(context, attrs, defStyleAttr) {
    private val binding: AccountMenuItemBinding =
        AccountMenuItemBinding.inflate(LayoutInflater.from(context), this)
    @JvmField
    val ivIcon: SkinCompatImageView = binding.iconImage
    @JvmField
    val tvLabel: SkinCompatTextView = binding.labelText
    @JvmField
    val lottieAnimationView: LottieAnimationView = binding.animationView

    /**
     * After the layout's own skin pass, the label and icon are reskinned explicitly, while the
     * Lottie view is left out.
     */
    override fun applySkin() {
        super.applySkin()
        tvLabel.applySkin()
        ivIcon.applySkin()
    }
}
