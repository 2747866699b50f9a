/*
 * A gradient drawable whose solid color follows the app skin. setColorResId stores a color
 * resource and applies it at once, and applySkin resolves that same stored resource again when the
 * skin changes, so the fill picks up the new theme's value.
 */
package com.draledor.stock.weibo.widget

import android.graphics.drawable.GradientDrawable

import androidx.annotation.ColorRes

import com.draledor.common.tools.ResourceUtils

import skin.support.widget.SkinCompatSupportable

/**
 * @Description: 支持换肤的渐变drawable
 */
class SkinGradientDrawable : GradientDrawable(), SkinCompatSupportable {
    private var colorResId = 0

    override fun applySkin() {
        setColor(ResourceUtils.getColor(colorResId))
    }

    fun setColorResId(@ColorRes colorId: Int) {
        colorResId = colorId
        setColor(ResourceUtils.getColor(colorId))
    }
}
