/*
 * Draws a tinted mask over the whole view with a transparent rounded hole cut out of it. The hole
 * is inset from the view's edges, so the surrounding tint shows as a frame. onDraw paints the mask
 * into an offscreen layer, and the CLEAR paint erases part of that layer.
 */
package com.dordevo.app_core.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import com.dordevo.app_core.R
import com.draledor.stock.ext.dpToPx

class GuideHoleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private val maskPaint = Paint().apply {
        color = resources.getColor(R.color.main_guide_explore_dynamic_bg)
    }
    private val clearPaint = Paint().apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }
    private var cornerRadius = 10f.dpToPx()

    override fun onDraw(canvas: Canvas) {
        // The separate layer keeps CLEAR limited to the mask's own pixels. On the view's canvas it
        // would also wipe whatever was already drawn beneath this view.
        val sc = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), maskPaint)

        // Clear a rounded hole, inset by 4dp from the edges, out of the mask.
        val inset = 4f.dpToPx()
        // Example: on a 100×50dp view, the hole spans 4 to 96dp across and 4 to 46dp down, with
        // 10dp corners.
        canvas.drawRoundRect(
            RectF(inset, inset, width - inset, height - inset),
            cornerRadius,
            cornerRadius,
            clearPaint
        )

        canvas.restoreToCount(sc)
    }
}
