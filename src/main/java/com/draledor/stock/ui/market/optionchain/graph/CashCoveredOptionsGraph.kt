/*
 * Draws a fixed cash-covered put payoff sketch, placing every shape from the view size and dp
 * offsets alone. A loss triangle rises from the bottom-left corner to a breakeven at mid-width. A
 * profit line then climbs to a cap and runs flat to the right edge, with a dotted guide 17dp above
 * the cap. Unlike the strangle graph, the base-class onDraw overload runs last here, so it paints
 * over these shapes.
 */
package com.draledor.stock.ui.market.optionchain.graph

import android.graphics.Canvas
import android.graphics.Path
import android.view.View
import com.draledor.stock.ext.dpToPxInt

/**
 * 现金担保卖出（Cash-Covered Put）收益图
 */
class CashCoveredOptionsGraph : OptionsGraph() {
    override fun onDraw(view: View, canvas: Canvas) {
        val w = view.width * 1f
        val h = view.height * 1f
        val baseline = h - dpToPxInt(90)
        val rightW = w - dpToPxInt(6)
        val baseY = h
        val centerX = rightW / 2

        // 亏损区
        canvas.drawLine(getLeftMargin(), baseY, centerX, baseline, fallPaint)
        canvas.drawPath(Path().apply {
            moveTo(getLeftMargin(), baseline)
            lineTo(getLeftMargin(), baseY)
            lineTo(centerX, baseline)
            close()
        }, fallAreaPaint)

        // 收益区：先上升，再保持水平
        val rightStartX = (centerX - getLeftMargin()) / dpToPxInt(90) * dpToPxInt(36) + centerX
        val rightStartY = baseline - dpToPxInt(36)
        val rightEndY = rightStartY
        val rightEndX = rightW
        canvas.drawLine(centerX, baseline, rightStartX, rightStartY, risePaint)
        canvas.drawLine(rightStartX, rightStartY, rightEndX, rightEndY, risePaint)
        canvas.drawPath(Path().apply {
            moveTo(centerX, baseline)
            lineTo(rightStartX, rightStartY)
            lineTo(rightEndX, rightEndY)
            lineTo(rightEndX, baseline)
        }, riseAreaPaint)

        // 虚线：右侧水平线上方的参考线
        val dottedLineY = baseline - dpToPxInt(17) - dpToPxInt(36)
        val dottedLine = Path().apply {
            moveTo(getLeftMargin(), dottedLineY)
            lineTo(rightW, dottedLineY)
        }
        canvas.drawPath(dottedLine, dottedPaint)

        onDraw(view, canvas, baseline)
    }
}
