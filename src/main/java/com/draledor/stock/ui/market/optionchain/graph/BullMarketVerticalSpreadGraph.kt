/*
 * Draws a bull vertical spread payoff sketch, mirroring the bear one. A loss floor 36dp below the
 * baseline runs from getLeftMargin() to 30dp left of centerX and rises to the baseline at centerX.
 * A profit leg then climbs to a plateau 72dp up that runs to the right edge. Legs use the rise and
 * fall paints and areas the matching area paints, followed by a dotted line over the plateau and
 * the shared axes with the default flag.
 */
package com.draledor.stock.ui.market.optionchain.graph

import android.graphics.Canvas
import android.graphics.Path
import android.view.View
import com.draledor.stock.ext.dpToPxInt

/**
 * 垂直看涨套利
 */
class BullMarketVerticalSpreadGraph : OptionsGraph() {
    override fun onDraw(view: View, canvas: Canvas) {
        val mwidth = 1.0f * view.width
        val mheight = 1.0f * view.height

        val right = mwidth - dpToPxInt(6)
        // Reserves 18dp plus 36dp below the baseline for the 36dp loss floor.
        val bottom = mheight - dpToPxInt(18) - dpToPxInt(36)
        // Half of right measured from 0, not from getLeftMargin().
        val centerX = right / 2
        val centerY = bottom
        val startFallY = centerY + dpToPxInt(36)
        val point1 = Point2(centerX - dpToPxInt(30), startFallY)
        val point2 = Point2(getLeftMargin(), startFallY)
        val point3 = Point2(getLeftMargin(), centerY)
        val point4 = Point2(centerX, centerY)
        canvas.drawLine(point1.x, point1.y, point2.x, point2.y, fallPaint)
        canvas.drawLine(point1.x, point1.y, point4.x, point4.y, fallPaint)
        val fallPath = Path()
        fallPath.moveTo(point2.x, point2.y)
        fallPath.lineTo(point1.x, point1.y)
        fallPath.lineTo(point4.x, point4.y)
        fallPath.lineTo(point3.x, point3.y)
        fallPath.close()
        canvas.drawPath(fallPath, fallAreaPaint)
        // 30/36 of 72dp is 60dp, so the plateau starts at centerX + 60dp and the profit leg keeps
        // the loss leg's slope.
        val center1 =
            centerX + dpToPxInt(30) * 1.0f / dpToPxInt(36) * dpToPxInt(72)
        val point5 = Point2(right, centerY)
        val point6 = Point2(centerX, centerY)
        val point7 = Point2(center1, centerY - dpToPxInt(72))
        val point8 = Point2(right, centerY - dpToPxInt(72))
        canvas.drawLine(point6.x, point6.y, point7.x, point7.y, risePaint)
        canvas.drawLine(point7.x, point7.y, point8.x, point8.y, risePaint)
        val risePath = Path()
        risePath.moveTo(point5.x, point5.y)
        risePath.lineTo(point8.x, point8.y)
        risePath.lineTo(point7.x, point7.y)
        risePath.lineTo(point6.x, point6.y)
        canvas.drawPath(risePath, riseAreaPaint)

        /* ---------------------------- 盈亏线 ---------------------------- */
        val path = Path()
        // 17dp above the 72dp plateau.
        path.moveTo(getLeftMargin(), centerY - dpToPxInt(17) - dpToPxInt(72))
        path.lineTo(right, centerY - dpToPxInt(17) - dpToPxInt(72))
        canvas.drawPath(path, dottedPaint)
        /* ---------------------------- axes ---------------------------- */
        onDraw(view, canvas, bottom)
    }


}
