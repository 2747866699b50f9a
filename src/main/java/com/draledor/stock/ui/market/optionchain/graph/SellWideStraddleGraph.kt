/*
 * Draws a diagram on the view's canvas inside a content area trimmed 6dp on the right and 90dp at
 * the bottom. The inherited overload draws first. Two circle markers then go on the contentHeight
 * baseline at mirrored x positions. A falling line and filled triangle run from each bottom corner
 * to its marker, drawn with the fall paints. Between the markers a flat-topped trapezoid 36dp high
 * is drawn with the rise paints, with a dotted line above it. Every coordinate is recomputed from
 * the view's width and height on each call.
 */
package com.draledor.stock.ui.market.optionchain.graph

import android.graphics.Canvas
import android.graphics.Path
import android.view.View
import com.draledor.stock.ext.dpToPxInt

/**
 * 卖宽跨式
 */
class SellWideStraddleGraph : OptionsGraph() {

    override fun onDraw(view: View, canvas: Canvas) {
        val viewWidthF = view.width * 1f
        val viewHeightF = view.height * 1f


        // Leaves 6dp free on the right. contentHeight leaves 90dp below the baseline for the
        // falling lines.
        val contentWidth = viewWidthF - dpToPxInt(6)

        val contentHeight = viewHeightF - dpToPxInt(90)

        // Drawn first so the markers, lines and fills below paint over it.
        onDraw(view, canvas, contentHeight, false, false)


        // Places the left marker a third of the way across, pulled back 5dp. For example, with 1dp
        // = 1px a contentWidth of 300 gives 95.
        val leftX = contentWidth / 3 - dpToPxInt(5)


        canvas.drawCircle(leftX, contentHeight, dpToPxInt(4) * 1f, innerCirclePaint)
        canvas.drawCircle(leftX, contentHeight, dpToPxInt(8) * 1f, outerCirclePaint)

        // Reduces to contentWidth - leftX, so the right marker sits as far from the content's
        // right edge as leftX is from zero. With 300 and 95, rightX is 205.
        val rightX = contentWidth - 2 * leftX + leftX
        canvas.drawCircle(rightX, contentHeight, dpToPxInt(4) * 1f, innerCirclePaint)
        canvas.drawCircle(rightX, contentHeight, dpToPxInt(8) * 1f, outerCirclePaint)


        // y is contentHeight + 90dp, which is the view's bottom edge, so each falling line starts
        // at a bottom corner and ends at a marker.
        val leftStartPoint = Point2(x = getLeftMargin(), y = contentHeight + dpToPxInt(90))
        val leftCenterPoint = Point2(x = getLeftMargin(), y = contentHeight)
        val leftEndPoint = Point2(x = leftX, y = contentHeight)


        canvas.drawLine(
            leftStartPoint.x,
            leftStartPoint.y,
            leftEndPoint.x,
            leftEndPoint.y,
            fallPaint
        )
        // Fills the triangle bounded by the left margin, the baseline and the left falling line.
        val leftFallPath = Path().apply {
            moveTo(leftStartPoint.x, leftStartPoint.y)
            lineTo(leftCenterPoint.x, leftCenterPoint.y)
            lineTo(leftEndPoint.x, leftEndPoint.y)
        }
        canvas.drawPath(leftFallPath, fallAreaPaint)


        val rightStartPoint = Point2(x = contentWidth, y = contentHeight + dpToPxInt(90))
        val rightCenterPoint = Point2(x = rightX, y = contentHeight)
        val rightEndPoint = Point2(x = contentWidth, y = contentHeight)


        canvas.drawLine(
            rightStartPoint.x,
            rightStartPoint.y,
            rightCenterPoint.x,
            rightCenterPoint.y,
            fallPaint
        )
        // Same triangle mirrored on the right, bounded by the content's right edge.
        val rightFallPath = Path().apply {
            moveTo(rightStartPoint.x, rightStartPoint.y)
            lineTo(rightCenterPoint.x, rightCenterPoint.y)
            lineTo(rightEndPoint.x, rightEndPoint.y)
            close()
        }
        canvas.drawPath(rightFallPath, fallAreaPaint)


        // Keeps the slope of the left loss line, which falls 90dp over leftX - getLeftMargin(), so a
        // 36dp rise moves 36/90 of that. With leftX 95 and getLeftMargin() 10: 85 * 0.4 = 34, so
        // centerStart is 129.
        val centerStart = (leftX - getLeftMargin()) / dpToPxInt(90) * dpToPxInt(36) + leftX

        // Moves the top-right corner left of rightX by 36/90 of leftX. With leftX 95 that is 38,
        // which gives 167.
        val centerEnd = rightX - leftX / dpToPxInt(90) * dpToPxInt(36)


        val centerStartPoint = Point2(x = centerStart, y = contentHeight - dpToPxInt(36))
        val centerEndPoint = Point2(x = centerEnd, y = contentHeight - dpToPxInt(36))
        val centerRightEndPoint = Point2(x = rightX, y = contentHeight)
        val centerLeftEndPoint = Point2(x = leftX, y = contentHeight)

        canvas.drawLine(
            centerStartPoint.x,
            centerStartPoint.y,
            centerLeftEndPoint.x,
            centerLeftEndPoint.y,
            risePaint
        )

        canvas.drawLine(
            centerStartPoint.x,
            centerStartPoint.y,
            centerEndPoint.x,
            centerEndPoint.y,
            risePaint
        )

        canvas.drawLine(
            centerEndPoint.x,
            centerEndPoint.y,
            centerRightEndPoint.x,
            centerRightEndPoint.y,
            risePaint
        )

        // Traces the area under the three rise lines: along the baseline from leftX to rightX,
        // then back along the 36dp-high top to centerStart.
        val setRisePath = Path().apply {
            moveTo(centerLeftEndPoint.x, centerLeftEndPoint.y)
            lineTo(centerRightEndPoint.x, centerRightEndPoint.y)
            lineTo(centerEndPoint.x, centerEndPoint.y)
            lineTo(centerStartPoint.x, centerStartPoint.y)
        }
        canvas.drawPath(setRisePath, riseAreaPaint)


        // Sits 53dp above the baseline, 17dp over the trapezoid top, and spans from the left
        // margin to contentWidth.
        val dottedLinePath = Path().apply {
            moveTo(getLeftMargin(), contentHeight - dpToPxInt(36) - dpToPxInt(17))
            lineTo(contentWidth, contentHeight - dpToPxInt(36) - dpToPxInt(17))
        }
        canvas.drawPath(dottedLinePath, dottedPaint)

    }
}
