/*
 * Draws a bear vertical spread payoff sketch: a profit plateau 72dp above the baseline on the left
 * slopes down to the baseline at centerX, then a loss leg drops to a floor 36dp below and runs
 * flat to the right edge. Each leg is stroked with the rise or fall paint and filled with the
 * matching area paint. A dotted line is drawn above the plateau, and the shared OptionsGraph axes
 * are drawn last with the flag false.
 */
package com.draledor.stock.ui.market.optionchain.graph

import android.graphics.Canvas
import android.graphics.Path
import android.view.View
import com.draledor.stock.ext.dpToPxInt

/**
 * 垂直看空套利
 */
class BearMarketVerticalSpreadGraph : OptionsGraph() {
    override fun onDraw(view: View, canvas: Canvas) {
        val mwidth = 1.0f * view.width
        val mheight = 1.0f * view.height
        val right = mwidth - dpToPxInt(6)
        // Leaves 18dp plus 36dp under the baseline so the loss floor fits; a 200dp-tall view puts
        // the baseline at 146dp and the floor at 182dp.
        val bottom = mheight - dpToPxInt(18) - dpToPxInt(36)
        // Half of right measured from 0, not the middle of the span from getLeftMargin().
        val centerX = right / 2
        val centerY = bottom
        val startFallY = centerY + dpToPxInt(36)
        val point19 = Point2(centerX + dpToPxInt(16), startFallY)
        val point20 = Point2(right, startFallY)
        val point21 = Point2(right, centerY)
        val point22 = Point2(centerX, centerY)
        canvas.drawLine(point19.x, point19.y, point22.x, point22.y, fallPaint)
        canvas.drawLine(point19.x, point19.y, point20.x, point20.y, fallPaint)
        val fallPath = Path()
        fallPath.moveTo(point19.x, point19.y)
        fallPath.lineTo(point20.x, point20.y)
        fallPath.lineTo(point21.x, point21.y)
        fallPath.lineTo(point22.x, point22.y)
        canvas.drawPath(fallPath, fallAreaPaint)
        // 16/36 of 72dp gives centerX − 32dp, so the profit leg has the same slope as the loss
        // leg, which drops 36dp over 16dp.
        val center1 = centerX - 1.0f * dpToPxInt(16) / dpToPxInt(36) * dpToPxInt(72)
        val point23 = Point2(getLeftMargin(), centerY - dpToPxInt(72))
        val point24 = Point2(getLeftMargin(), centerY)
        val point25 = Point2(centerX, centerY)
        val point26 = Point2(center1, centerY - dpToPxInt(72))
        canvas.drawLine(point23.x, point23.y, point26.x, point26.y, risePaint)
        canvas.drawLine(point26.x, point26.y, point25.x, point25.y, risePaint)
        val risePath = Path()
        risePath.moveTo(point23.x, point23.y)
        risePath.lineTo(point24.x, point24.y)
        risePath.lineTo(point25.x, point25.y)
        risePath.lineTo(point26.x, point26.y)
        risePath.close()
        canvas.drawPath(risePath, riseAreaPaint)

        /* ---------------------------- 盈亏线 ---------------------------- */
        val path = Path()
        // The dotted line sits 17dp above the 72dp plateau, 89dp over the baseline.
        path.moveTo(getLeftMargin(), centerY - dpToPxInt(72) - dpToPxInt(17))
        path.lineTo(right, centerY - dpToPxInt(72) - dpToPxInt(17))
        canvas.drawPath(path, dottedPaint)
        /* ---------------------------- axes ---------------------------- */
        onDraw(view, canvas, bottom, false)
    }
}
