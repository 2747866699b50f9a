/*
 * Rounds a view's corners. It installs an outline provider that reports a rounded rectangle the
 * size of the view's current width and height, with the given radius, and turns on clipping to
 * that outline.
 */
package com.hs.quotes.common.util

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import kotlin.jvm.JvmStatic

/**
 * 用Outline剪切View的轮廓
 */
class CornerViewOutlineProvider private constructor(private val radius: Float) :
    ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, radius)
    }

    companion object {
        @JvmStatic
        fun clipView(view: View, radius: Int) {
            view.outlineProvider = CornerViewOutlineProvider(radius.toFloat())
            view.clipToOutline = true
        }
    }
}
