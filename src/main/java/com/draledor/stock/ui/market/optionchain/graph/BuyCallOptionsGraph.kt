/*
 * Draws a long call payoff sketch: a rising profit line runs from the view's centre to 90dp above
 * the baseline at the right edge. A loss floor starts at getLeftMargin() and climbs to the
 * baseline at the centre, and each part is filled with its area paint. A dotted line then marks
 * the profit height, and the shared axes are drawn on the baseline.
 */
package com.draledor.stock.ui.market.optionchain.graph

import android.graphics.Canvas
import android.graphics.Path
import android.view.View
import com.draledor.stock.ext.dpToPxInt

/**
 * 买入看涨期权
 */
class BuyCallOptionsGraph : OptionsGraph() {


    override fun onDraw(view: View, canvas: Canvas) {
        val mwidth = 1.0f * view.width
        val mheight = 1.0f * view.height
        val centerX = mwidth / 2
        // The baseline is 56dp above the bottom; the loss floor at centerY1 sits 20dp above the
        // bottom, 36dp lower.
        val centerY = mheight - dpToPxInt(56)
        val right = mwidth - dpToPxInt(6)
        canvas.drawLine(centerX, centerY, right, centerY - dpToPxInt(90), risePaint)
        val riseAreaPath = Path()
        riseAreaPath.moveTo(centerX, centerY)
        riseAreaPath.lineTo(right, centerY - dpToPxInt(90))
        riseAreaPath.lineTo(right, centerY)
        riseAreaPath.close()
        canvas.drawPath(riseAreaPath, riseAreaPaint)
        // Scales the profit slope down to a 36dp drop so both legs match; with right − centerX =
        // 180dp, the floor ends 72dp left of centre.
        val center1 =
            centerX - (right - centerX) / dpToPxInt(90) * dpToPxInt(36)
        val centerY1 = mheight - dpToPxInt(20)
        val fallPath = Path()
        fallPath.moveTo(getLeftMargin(), centerY1)
        fallPath.lineTo(center1, centerY1)
        fallPath.lineTo(centerX, centerY)
        canvas.drawPath(fallPath, fallPaint)
        val fallAreaPath = Path()
        fallAreaPath.moveTo(getLeftMargin(), centerY)
        fallAreaPath.lineTo(getLeftMargin(), centerY1)
        fallAreaPath.lineTo(center1, centerY1)
        fallAreaPath.lineTo(centerX, centerY)
        fallAreaPath.close()
        canvas.drawPath(fallAreaPath, fallAreaPaint)

        /* ---------------------------- 盈亏线 ---------------------------- */
        val path = Path()
        // Same 90dp height that the profit line reaches at the right edge.
        path.moveTo(getLeftMargin(), centerY - dpToPxInt(90))
        path.lineTo(right, centerY - dpToPxInt(90))
        canvas.drawPath(path, dottedPaint)
        /* ---------------------------- axes ---------------------------- */
        onDraw(view, canvas, centerY)
    }

}
