/*
 * Draws an option payoff chart on a grid 10 columns wide and 8 rows high. Subclasses only supply
 * point lists in grid units, and OptionsGraph supplies the margin and paints. onDraw maps each [x,
 * y] to pixels with toPx. buildPath turns each Line into a Path, using straight or cubic Bezier
 * segments from controlPoints. Drawing happens in a fixed order: filled areas, the base layer, the
 * dotted top and spot lines, the payoff lines, then the cross circles. Each side's curve lists are
 * indexed in step with both that side's areas and its lines.
 */
package com.draledor.stock.ui.market.optionchain.graph

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.view.View
import com.draledor.stock.ext.dpToPxInt
import kotlin.math.abs

/**
 * 组合期权收益图 = OptionsGraph，额外叠加：
 *      - 收益区：[upAreas] / [downAreas]（升 / 降），
 *      - 损益折线：[upLines] / [downLines]，线段支持直线或贝塞尔曲线，
 *      - 顶部虚线与交点圆 [crossPoints]。
 *
 * 子类只声明数据。
 */
abstract class ComboPayoffGraph : OptionsGraph() {

    /** 贝塞尔控制点的「方向」：[LINE] = 不插值直接直线；[DOWN] / [UP] 选择控制点的分布。 */
    protected enum class Curve { LINE, DOWN, UP }

    /**
     * Only indexes 0 and 1 of each point are read, as x in columns from the left margin and y in
     * rows above the zero line.
     */
    protected class Line(val points: List<FloatArray>)

    // 收益区多边形（闭合绘制）。
    protected abstract val upAreas: List<Line>
    protected abstract val downAreas: List<Line>
    /** 交点，各画一个外 / 内圆。 */
    protected abstract val crossPoints: List<FloatArray>
    protected abstract val upLines: List<Line>
    protected abstract val downLines: List<Line>
    /**
     * upCurves[i] is used by both upAreas[i] and upLines[i]. If the list at i is missing, every
     * segment of that shape is straight.
     */
    protected abstract val upCurves: List<List<Curve>>
    protected abstract val downCurves: List<List<Curve>>
    /** 零线距顶部内边距的行数（纵向共 8 行）。 */
    protected open val rowOffset: Float = 4.5f

    /**
     * Its negation is passed as the fourth argument of the base onDraw.
     */
    protected open val isFlipped: Boolean = false

    /** 现价所在的列（网格单位）；[showSpotLine] 时在此画一条竖直虚线。 */
    protected open val spot: Float = 5f
    protected open val showSpotLine: Boolean = false

    // 折线画笔，颜色取自传入的画笔。
    private val linePaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = 1.dpToPxInt() * 1f
    }

    private class Ctrl(val c1: Point2, val c2: Point2)

    /** 段 p0→p1 的两个贝塞尔控制点。 */
    private fun controlPoints(p0: Point2, p1: Point2, curve: Curve): Ctrl {
        val dx = p1.x - p0.x
        val dy = p1.y - p0.y
        val endStays = dy <= 0f // 终点在像素坐标中不低于起点
        /**
         * UP picks the first control set when the end is not lower on screen, and DOWN picks it
         * when the end is lower.
         */
        val down = if (curve == Curve.UP) endStays else !endStays
        if (down) {
            // Example: from p0 (0,100) to p1 (100,0), UP gives c1 (27,62) and c2 (64,22), while
            // DOWN falls through to c1 (36,78) and c2 (73,38).
            val c1 = Point2(p0.x + dx * 0.27f, p0.y + dy * 0.38f)
            val c2 = Point2(p0.x + dx * 0.64f, p0.y + dy * 0.78f)
            return Ctrl(c1, c2)
        }
        val c1 = Point2(p0.x + dx * 0.36f, p0.y + dy * 0.22f)
        val c2 = Point2(p0.x + dx * 0.73f, p0.y + dy * 0.62f)
        return Ctrl(c1, c2)
    }

    private fun buildPath(
        line: Line, curves: List<Curve>?, close: Boolean, toPx: (FloatArray) -> Point2
    ): Path? {
        val pts = line.points
        // Returning null makes both draw helpers skip this Line.
        if (pts.isEmpty()) return null
        val pt = pts.map(toPx) // 像素点集
        val path = Path()
        path.moveTo(pt[0].x, pt[0].y)
        // 把水平段 / 垂直段当作直线绘制，只在 x、y 都变化的段上施加控制曲线。
        var ci = 0
        for (i in 1..pt.lastIndex) {
            val p0 = pt[i - 1]; val p1 = pt[i]
            // The deltas are taken on grid values, not pixels, so the 1e-4 threshold is in grid
            // units.
            val dyVal = pts[i - 1][1] - pts[i][1]
            val dxVal = pts[i - 1][0] - pts[i][0]
            val hasDelta = abs(dxVal) > 1e-4f && abs(dyVal) > 1e-4f
            // ci advances only on segments that move in both x and y, so a curve list holds one
            // entry per diagonal segment; diagonal segments past its end fall back to LINE.
            val curve = if (hasDelta && curves != null && ci < curves.size) curves[ci++] else Curve.LINE
            if (!hasDelta || curve == Curve.LINE) {
                path.lineTo(p1.x, p1.y)
            } else {
                val ctrl = controlPoints(p0, p1, curve)
                path.cubicTo(ctrl.c1.x, ctrl.c1.y, ctrl.c2.x, ctrl.c2.y, p1.x, p1.y)
            }
        }
        // Closing joins the last point back to the first, so an area's point list does not repeat
        // its start.
        if (close) path.close()
        return path
    }

    private fun drawFilledArea(canvas: Canvas, area: Line, curves: List<Curve>?, paint: Paint, toPx: (FloatArray) -> Point2) {
        val path = buildPath(area, curves, close = true, toPx) ?: return
        canvas.drawPath(path, paint)
    }

    private fun drawThickLine(canvas: Canvas, line: Line, curves: List<Curve>?, paint: Paint, toPx: (FloatArray) -> Point2) {
        val path = buildPath(line, curves, close = false, toPx) ?: return
        // One linePaint is shared by all lines, so its color is reset from the given paint before
        // each draw.
        linePaint.color = paint.color
        canvas.drawPath(path, linePaint)
    }

    override fun onDraw(view: View, canvas: Canvas) {
        val leftMargin = getLeftMargin()
        val width = view.width - leftMargin - 7.dpToPxInt() * 1f
        val height = view.height - 16.dpToPxInt() * 1f // 顶部 16dp 内边距
        // The usable width, which also leaves 7dp on the right, is split into 10 columns.
        val rowW = width / 10f
        val rowH = height / 8f
        // Example: if 16dp is 48 px and view.height is 448, then height is 400 and rowH is 50.
        // With rowOffset 4.5, originPxY = 48 + 225 = 273, so a point at y = 2 lands at 173 px.
        val originPxY = 16.dpToPxInt() * 1f + rowOffset * rowH

        fun toPx(pt: FloatArray): Point2 =
            Point2(leftMargin + pt[0] * rowW, originPxY - pt[1] * rowH)

        // 先画收益区，位于所有折线之下。
        upAreas.forEachIndexed { idx, area -> drawFilledArea(canvas, area, upCurves.getOrNull(idx), riseAreaPaint, ::toPx) }
        downAreas.forEachIndexed { idx, area -> drawFilledArea(canvas, area, downCurves.getOrNull(idx), fallAreaPaint, ::toPx) }

        // 基础图层，然后是顶部的虚线。
        onDraw(view, canvas, originPxY, !isFlipped, false)

        // At 16dp this line sits exactly rowOffset rows above the zero line. It stops 6dp short of
        // the right edge.
        val topLine = Path()
        topLine.moveTo(leftMargin, 16.dpToPxInt() * 1f)
        topLine.lineTo(view.width * 1f - 6.dpToPxInt(), 16.dpToPxInt() * 1f)
        canvas.drawPath(topLine, dottedPaint)
        if (showSpotLine) {
            // spot is in columns, scaled with the same rowW as toPx.
            val spotX = leftMargin + spot * rowW
            canvas.drawPath(Path().apply { moveTo(spotX, 16.dpToPxInt() * 1f); lineTo(spotX, view.height * 1f) }, dottedPaint)
        }

        // 损益线：上行用 risePaint，下行用 fallPaint。
        upLines.forEachIndexed { idx, line -> drawThickLine(canvas, line, upCurves.getOrNull(idx), risePaint, ::toPx) }
        downLines.forEachIndexed { idx, line -> drawThickLine(canvas, line, downCurves.getOrNull(idx), fallPaint, ::toPx) }

        // 交点处的外 / 内圆。
        for (pt in crossPoints) {
            // The circles come last, so they sit above every payoff line.
            val c = toPx(pt)
            canvas.drawCircle(c.x, c.y, 8.dpToPxInt() * 1f, outerCirclePaint)
            canvas.drawCircle(c.x, c.y, 4.dpToPxInt() * 1f, innerCirclePaint)
        }
    }
}
