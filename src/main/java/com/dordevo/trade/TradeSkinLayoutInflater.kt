/*
 * Swaps certain view class names met during layout inflation for skin-aware widgets, so those
 * views can follow theme changes. TradeApplication adds it to ThemeManager in onCreate. Every
 * other name returns null, and no replacement is made here.
 */
package com.dordevo.trade

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.draledor.stock.ui.widget.SkinLayer
import com.draledor.stock.ui.widget.SkinSmartTabLayout2
import ly.ActivityDelegate
import skin.support.widget.SkinCompatImageView
import skin.support.widget.SkinCompatTextView

class TradeSkinLayoutInflater : ActivityDelegate {
    override fun createView(
        context: Context,
        name: String?,
        attrs: AttributeSet
    ): View? {
        // Matches the exact full class name string. A null name matches no branch and falls
        // through to return null.
        when (name) {
            "com.ogaclejapan.smarttablayout.SmartTabLayout2" -> return SkinSmartTabLayout2(
                context,
                attrs
            )

            "androidx.appcompat.widget.AppCompatTextView" -> return SkinCompatTextView(context, attrs)
            "androidx.appcompat.widget.AppCompatImageView" -> return SkinCompatImageView(context,attrs)
            "androidx.constraintlayout.helper.widget.Layer" -> return SkinLayer(context,attrs)
        }
        return null
    }
}
