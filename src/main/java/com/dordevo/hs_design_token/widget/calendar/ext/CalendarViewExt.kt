/*
 * Sets a view's width and height in pixels, changing only the dimensions that are given.
 */
package com.dordevo.hs_design_token.widget.calendar.ext

import android.view.View
import android.view.ViewGroup

/**
 * 设置组件size
 * @param width 想要设置的宽(默认单位:px，即LayoutParams参数)
 * @param height 想要设置的高
 *
 */
@JvmOverloads
fun View.setSize(width: Int? = null, height: Int? = null) {
    if (width == null && height == null) return
    (layoutParams ?: ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
    ))?.run params@{
        width?.run {
            this@params.width = this
        }
        height?.run {
            this@params.height = this
        }
        // Assigning layoutParams makes the view request a new layout. If the view had none, the
        // WRAP_CONTENT params created above are installed.
        layoutParams = this
    }
}
