/*
 * Draws a fixed long-strangle payoff sketch on a View's canvas, placing every shape from the view
 * size and dp offsets alone. It first calls the base-class onDraw overload with the computed
 * baseline, then paints two rising profit wedges at the outer edges, a flat-bottomed loss
 * trapezoid below the baseline between two marked breakeven points, and a dotted guide level with
 * the wedge peaks. Every shape is placed relative to centerX, so changing it moves the whole
 * graph.
 */
package com.draledor.stock.ui.market.optionchain.graph

import android.graphics.Canvas
import android.graphics.Path
import android.view.View
import com.draledor.stock.ext.dpToPxInt

/**
 * 买入宽跨式（Long Strangle）收益图
 * - 两侧：收益区（上升）
 * - 两拐点之间：亏损区（下降）
 */
class BuyWideStraddleGraph : OptionsGraph() {
    override fun onDraw(view: View, canvas: Canvas) {
        val w = view.width * 1f
        val h = view.height * 1f
        val rightW = w - dpToPxInt(6)
        // The baseline sits 54dp above the bottom, so the 36dp-deep loss trapezoid below it ends
        // 18dp above the view's bottom edge.
        val baseline = h - dpToPxInt(18) - dpToPxInt(36)

        // This runs before the payoff shapes, so everything drawn afterwards is painted on top of
        // what it draws.
        onDraw(view, canvas, baseline)

        // 左侧拐点，位于绘图宽度约 1/3 处
        val centerX = rightW / 3 - dpToPxInt(5)

        // 左拐点圆点
        canvas.drawCircle(centerX, baseline, dpToPxInt(4) * 1f, innerCirclePaint)
        canvas.drawCircle(centerX, baseline, dpToPxInt(8) * 1f, outerCirclePaint)
        // 右拐点（与左拐点关于绘图区对称）及其圆点
        val rightCenterX = rightW - 2 * centerX + centerX
        canvas.drawCircle(rightCenterX, baseline, dpToPxInt(4) * 1f, innerCirclePaint)
        canvas.drawCircle(rightCenterX, baseline, dpToPxInt(8) * 1f, outerCirclePaint)

        // 左侧 Put 收益区
        val leftTop = Point2(getLeftMargin(), baseline - dpToPxInt(90))
        val leftBase = Point2(getLeftMargin(), baseline)
        val leftCenter = Point2(centerX, baseline)
        canvas.drawLine(leftTop.x, leftTop.y, leftCenter.x, leftCenter.y, risePaint)
        canvas.drawPath(Path().apply {
            moveTo(leftTop.x, leftTop.y)
            lineTo(leftBase.x, leftBase.y)
            lineTo(leftCenter.x, leftCenter.y)
        }, riseAreaPaint)

        // 右侧 Call 收益区
        val rightTop = Point2(rightW, baseline - dpToPxInt(90))
        val rightCenter = Point2(rightCenterX, baseline)
        val rightBase = Point2(rightW, baseline)
        canvas.drawLine(rightTop.x, rightTop.y, rightCenter.x, rightCenter.y, risePaint)
        canvas.drawPath(Path().apply {
            moveTo(rightTop.x, rightTop.y)
            lineTo(rightCenter.x, rightCenter.y)
            lineTo(rightBase.x, rightBase.y)
            close()
        }, riseAreaPaint)

        // 底部亏损区：两拐点之间向下的梯形
        val bottomLeftTopY = baseline + dpToPxInt(36)
        val bottomRightTopY = bottomLeftTopY

        val xRange = centerX - getLeftMargin()
        // The offset is about 36/90 of the left wedge's width, so the loss edge drops 36dp at the
        // same slope the wedge climbs 90dp; for example, xRange 80px gives an offset of 32px.
        val leftCutX = centerX + xRange / dpToPxInt(90) * dpToPxInt(36) // 左侧点：左拐点往右偏移
        // This uses centerX because the right wedge spans rightW - rightCenterX = centerX
        // horizontally, which keeps the right loss edge's slope equal to the right wedge's.
        val rightCutX = rightCenterX - (centerX / dpToPxInt(90) * dpToPxInt(36))

        val bottomLeft = Point2(leftCutX, bottomLeftTopY)
        val bottomRight = Point2(rightCutX, bottomRightTopY)
        val rightCenterBottom = Point2(rightCenterX, baseline)
        val centerBottom = Point2(centerX, baseline)

        // 亏损折线
        canvas.drawLine(centerBottom.x, centerBottom.y, bottomLeft.x, bottomLeft.y, fallPaint)
        canvas.drawLine(bottomLeft.x, bottomLeft.y, bottomRight.x, bottomRight.y, fallPaint)
        canvas.drawLine(rightCenterBottom.x, rightCenterBottom.y, bottomRight.x, bottomRight.y, fallPaint)

        // 亏损区填充
        canvas.drawPath(Path().apply {
            moveTo(bottomLeft.x, bottomLeft.y)
            lineTo(bottomRight.x, bottomRight.y)
            lineTo(rightCenterBottom.x, rightCenterBottom.y)
            lineTo(centerBottom.x, centerBottom.y)
        }, fallAreaPaint)

        // 虚线：与两侧收益区顶点齐平的水平参考线
        val dottedLine = Path().apply {
            moveTo(getLeftMargin(), baseline - dpToPxInt(90))
            lineTo(rightW, baseline - dpToPxInt(90))
        }
        canvas.drawPath(dottedLine, dottedPaint)
    }

}
