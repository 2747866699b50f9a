/*
 * Draws a long straddle payoff sketch with two profit wedges rising to 90dp above the baseline at
 * both edges. A V-shaped loss dips 36dp below the baseline at the plot centre, and a pair of
 * circles marks the two points where the legs cross the baseline. The shared axes are drawn first
 * with isShowCircle false, so the shapes and circles are painted over them. The dotted
 * profit-height line comes last.
 */
package com.draledor.stock.ui.market.optionchain.graph

import android.graphics.Canvas
import android.graphics.Path
import android.view.View
import com.draledor.stock.ext.dpToPxInt

/**
 * 买入跨空
 */
class BuyStraddlesGraph : OptionsGraph() {

    override fun onDraw(view: View, canvas: Canvas) {
        val mwidth = 1.0f * view.width
        val mheight = 1.0f * view.height
        val right = mwidth - dpToPxInt(6)
        val bottom = mheight - dpToPxInt(18) - dpToPxInt(36)
        // Plot width between the left margin and the right inset; both crossing points are placed
        // as fractions of it.
        val width = right - getLeftMargin()
        val half = 2f
        // Centre of the plot between getLeftMargin() and right, not of the whole view.
        val centerX = width / half + getLeftMargin()
        val expectationY = bottom
        /* ---------------------------- axes ---------------------------- */
        onDraw(view, canvas, bottom, isShowCircle = false)
        // The left break-even sits 5/14 of the plot width from getLeftMargin(). With a 140px plot it
        // lands at getLeftMargin() + 50.
        val callExercisePrice = (right - getLeftMargin()) / half * 5 / 7 + getLeftMargin()
        // mirrored around the center
        val putExercisePrice = callExercisePrice + (centerX - callExercisePrice) * half
        // Both crossing points lie on the baseline; with the 140px plot the right one lands at
        // getLeftMargin() + 90, twice the 70px centre offset minus 50.
        val profitableOptionY = bottom
        val profitableOptionX = callExercisePrice
        val profitableCallOptionY = bottom
        val profitableCallOptionX = putExercisePrice

        // Each crossing gets a 4dp inner circle and an 8dp outer ring.
        canvas.drawCircle(
            profitableOptionX.toFloat(),
            profitableOptionY.toFloat(),
            dpToPxInt(4) * 1.0f,
            innerCirclePaint
        )
        canvas.drawCircle(
            profitableOptionX.toFloat(),
            profitableOptionY.toFloat(),
            dpToPxInt(8) * 1.0f,
            outerCirclePaint
        )
        canvas.drawCircle(
            profitableCallOptionX.toFloat(),
            profitableCallOptionY.toFloat(),
            dpToPxInt(4) * 1.0f,
            innerCirclePaint
        )
        canvas.drawCircle(
            profitableCallOptionX.toFloat(),
            profitableCallOptionY.toFloat(),
            dpToPxInt(8) * 1.0f,
            outerCirclePaint
        )
        // Left wedge: runs from 90dp up at the left edge down to the left crossing and is filled
        // down to the baseline.
        val point20 = Point2(getLeftMargin(), expectationY - dpToPxInt(90))
        val point21 = Point2(getLeftMargin(), bottom)
        val point3 = Point2(profitableOptionX, profitableOptionY)
        canvas.drawLine(point20.x, point20.y, point3.x, point3.y, risePaint)
        val callUpPath = Path()
        callUpPath.moveTo(point20.x, point20.y)
        callUpPath.lineTo(point21.x, point21.y)
        callUpPath.lineTo(point3.x, point3.y)
        callUpPath.close()
        canvas.drawPath(callUpPath, riseAreaPaint)
        // The right wedge mirrors the left one, running from the right edge to the right crossing.
        val point22 = Point2(right, expectationY - dpToPxInt(90))
        val point23 = Point2(profitableCallOptionX, profitableCallOptionY)
        val point24 = Point2(right, bottom)
        canvas.drawLine(point22.x, point22.y, point23.x, point23.y, risePaint)
        val putUpPath = Path()
        putUpPath.moveTo(point22.x, point22.y)
        putUpPath.lineTo(point23.x, point23.y)
        putUpPath.lineTo(point24.x, point24.y)
        putUpPath.close()
        canvas.drawPath(putUpPath, riseAreaPaint)
        // The loss V bottoms out 36dp under the baseline at centerX, which is midway between the
        // crossings, so its two legs are symmetric.
        val point25 = Point2(centerX, bottom + dpToPxInt(36))
        val point26 = Point2(profitableOptionX, profitableOptionY)
        val point27 = Point2(profitableCallOptionX, profitableCallOptionY)
        canvas.drawLine(point25.x, point25.y, point26.x, point26.y, fallPaint)
        canvas.drawLine(point25.x, point25.y, point27.x, point27.y, fallPaint)
        val fallPath = Path()
        fallPath.moveTo(point25.x, point25.y)
        fallPath.lineTo(point26.x, point26.y)
        fallPath.lineTo(point27.x, point27.y)
        canvas.drawPath(fallPath, fallAreaPaint)

        /* ---------------------------- 盈亏线 ---------------------------- */
        val path = Path()
        // Marks the 90dp height that both wedges reach at the edges.
        path.moveTo(getLeftMargin(), expectationY - dpToPxInt(90))
        path.lineTo(right, expectationY - dpToPxInt(90))
        canvas.drawPath(path, dottedPaint)

    }


}
