/*
 * Draws a long put payoff sketch: a profit line falls from 90dp above the baseline at
 * getLeftMargin() to the baseline at centerX. A loss leg then drops 36dp and runs flat to the
 * right edge. Each part is outlined and filled with the rise or fall paints, a dotted line marks
 * the profit height, and the shared axes come last with the flag false.
 */
package com.draledor.stock.ui.market.optionchain.graph

import android.graphics.Canvas
import android.graphics.Path
import android.view.View
import com.draledor.stock.ext.dpToPxInt

/**
 * 买入看跌期权
 */
class BuyPutOptionsGraph : OptionsGraph() {


    override fun onDraw(view: View, canvas: Canvas) {
        val mwidth = 1.0f * view.width
        val mheight = 1.0f * view.height
        val right = mwidth - dpToPxInt(6)
        // Reserves 18dp plus 36dp below the baseline so the loss floor fits.
        val bottom = mheight - dpToPxInt(18) - dpToPxInt(36)

        // Half of right measured from 0, not the middle of the plot.
        val centerX = right / 2
        val centerY = bottom
        val point13 = Point2(getLeftMargin(), centerY - dpToPxInt(90))
        val point14 = Point2(getLeftMargin(), centerY)
        val point15 = Point2(centerX, centerY)
        canvas.drawLine(point15.x, point15.y, point13.x, point13.y, risePaint)
        val risePath = Path()
        risePath.moveTo(point15.x, point15.y)
        risePath.lineTo(point14.x, point14.y)
        risePath.lineTo(point13.x, point13.y)
        canvas.drawPath(risePath, riseAreaPaint)
        // Mirrors that slope to the right for the 36dp loss. With centerX - getLeftMargin() = 180dp,
        // the floor starts 72dp right of centre.
        val center1 =
            centerX + (centerX - getLeftMargin()) / dpToPxInt(90) * dpToPxInt(36)
        val point16 = Point2(centerX, centerY)
        // The floor uses the 36dp reserved under the baseline.
        val point17 = Point2(center1, centerY + dpToPxInt(36))
        val point18 = Point2(right, centerY + dpToPxInt(36))
        val point19 = Point2(right, centerY)
        canvas.drawLine(point16.x, point16.y, point17.x, point17.y, fallPaint)
        canvas.drawLine(point17.x, point17.y, point18.x, point18.y, fallPaint)
        val fallPath = Path()
        fallPath.moveTo(point16.x, point16.y)
        fallPath.lineTo(point17.x, point17.y)
        fallPath.lineTo(point18.x, point18.y)
        fallPath.lineTo(point19.x, point19.y)
        fallPath.close()
        canvas.drawPath(fallPath, fallAreaPaint)

        /* ---------------------------- 盈亏线 ---------------------------- */
        val path = Path()
        // Same 90dp height as the top of the profit line at the left edge.
        path.moveTo(getLeftMargin(), centerY - dpToPxInt(90))
        path.lineTo(right, centerY - dpToPxInt(90))
        canvas.drawPath(path, dottedPaint)
        /* ---------------------------- axes ---------------------------- */
        onDraw(view, canvas, bottom, false)
    }


}
