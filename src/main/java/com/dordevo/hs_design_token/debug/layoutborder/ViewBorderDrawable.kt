/*
 * Draws a thin translucent purple outline around one view, as an overlay drawable.
 */
package com.dordevo.hs_design_token.debug.layoutborder

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View

class ViewBorderDrawable(view: View) : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bounds: Rect
    private val context: Context


    init {
        // Bounds are taken from the view's size once, at construction, so a view resized later
        // needs a new drawable.
        bounds = Rect(0, 0, view.width, view.height)
        paint.style = Paint.Style.STROKE
        paint.color = Color.parseColor("#CC9747FF")
        paint.strokeWidth = 2f
        context = view.context
    }

    override fun draw(canvas: Canvas) {
        // Checks the switch on every draw, so turning it off hides outlines without removing them.
        if (LayoutBorderSwitch.isOpenLayoutBorder()) {
            canvas.drawRect(bounds, paint)
        }
    }

    /**
     * Alpha and color filters are ignored; the paint stays fixed.
     */
    override fun setAlpha(alpha: Int) {}
    override fun setColorFilter(colorFilter: ColorFilter?) {}

    @Suppress("DEPRECATION")
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }
}
