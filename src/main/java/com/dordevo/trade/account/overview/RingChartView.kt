/*
 * Draws a donut chart of coloured segments separated by fixed angular gaps, with softened segment
 * ends. setData and setStyle store state and ask for a redraw or re-layout. onDraw gets one sweep
 * per segment from calculateRingSegmentAngles and walks clockwise from the top, filling each
 * segment as one closed Path. The path and both bounding rectangles are scratch objects, reset
 * before each segment is drawn.
 */
package com.dordevo.trade.account.overview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

class RingChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    data class Segment(val percentage: Float, val color: Int)

    private var segments: List<Segment> = emptyList()
    /**
     * Outer diameter in pixels; the band lies inside it, because the inner radius is half of this
     * minus strokeWidth.
     */
    private var diameter = dpToPx(72f)
    private var strokeWidth = dpToPx(14f)
    private val gapDegrees = 1.5f
    /**
     * Smallest sweep, in degrees, that calculateRingSegmentAngles tries to give each segment so
     * tiny shares stay visible.
     */
    private val minDegrees = 5f
    /**
     * Upper limit for the end rounding; drawRingSegment also caps it at a quarter of strokeWidth.
     */
    private val cornerRadius = dpToPx(2f)

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }
    private val path = Path()
    private val outerBounds = RectF()
    private val innerBounds = RectF()

    fun setData(segments: List<Segment>) {
        // Non-positive percentages are dropped, so a non-empty list always has a positive total
        // when its angles are calculated.
        this.segments = segments.filter { it.percentage > 0f }
        invalidate()
    }

    fun setStyle(diameter: Float, strokeWidth: Float) {
        this.diameter = diameter
        this.strokeWidth = strokeWidth
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The measure specs are ignored: the view is always a square of diameter plus strokeWidth,
        // e.g. 72dp + 14dp = 86dp with the defaults.
        val size = (diameter + strokeWidth).toInt()
        setMeasuredDimension(size, size)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (segments.isEmpty()) return

        val centerX = width / 2f
        val centerY = height / 2f
        val outerRadius = diameter / 2f
        val innerRadius = outerRadius - strokeWidth

        val angles = calculateRingSegmentAngles(
            segments = segments,
            gapDegrees = gapDegrees,
            minDegrees = minDegrees
        )

        // The y axis points down, so canvas angles grow clockwise; -90 is twelve o'clock and the
        // segments follow clockwise.
        var currentAngle = -90f // Start from the top

        segments.forEachIndexed { index, segment ->
            val sweepAngle = angles[index]
            paint.color = segment.color

            // Only a one-segment list yields 360; with two or more segments the gaps keep every
            // sweep below it.
            if (sweepAngle >= 360f) {
                drawFullRing(canvas, centerX, centerY, innerRadius, outerRadius)
            } else {
                drawRingSegment(
                    canvas,
                    centerX,
                    centerY,
                    innerRadius,
                    outerRadius,
                    currentAngle,
                    sweepAngle
                )
            }

            // The gap is also added after the last segment, so sweeps plus gaps total 360 and the
            // final gap sits between the last and first segments.
            currentAngle += sweepAngle + gapDegrees
        }
    }

    private fun drawFullRing(
        canvas: Canvas,
        centerX: Float,
        centerY: Float,
        innerRadius: Float,
        outerRadius: Float,
    ) {
        path.reset()
        outerBounds.set(
            centerX - outerRadius, centerY - outerRadius,
            centerX + outerRadius, centerY + outerRadius
        )
        innerBounds.set(
            centerX - innerRadius, centerY - innerRadius,
            centerX + innerRadius, centerY + innerRadius
        )
        // The inner oval is wound the other way, so under the default non-zero fill rule the
        // centre stays empty and only the band is painted.
        path.addOval(outerBounds, Path.Direction.CW)
        path.addOval(innerBounds, Path.Direction.CCW)
        canvas.drawPath(path, paint)
    }

    private fun drawRingSegment(
        canvas: Canvas,
        centerX: Float,
        centerY: Float,
        innerRadius: Float,
        outerRadius: Float,
        startAngle: Float,
        sweepAngle: Float,
    ) {
        path.reset()

        outerBounds.set(
            centerX - outerRadius, centerY - outerRadius,
            centerX + outerRadius, centerY + outerRadius
        )
        innerBounds.set(
            centerX - innerRadius, centerY - innerRadius,
            centerX + innerRadius, centerY + innerRadius
        )

        val startRad = Math.toRadians(startAngle.toDouble())
        val endAngle = startAngle + sweepAngle
        val endRad = Math.toRadians(endAngle.toDouble())

        // 内外角圆角半径（取较小值避免过大）
        val r = min(cornerRadius, strokeWidth / 4f)

        // 1. 计算外弧端点：起止角度各向内收缩 rAngle
        val midRadius = (outerRadius + innerRadius) / 2f
        // Turns half the corner radius into an angle at the mid radius: with defaults r = 2dp and
        // mid = 29dp, so 1/29 rad, about 1.98 degrees, is trimmed from each end.
        val rAngle = Math.toDegrees((0.5f * r / midRadius).toDouble()).toFloat()
        val startOuterAngle = startAngle + rAngle
        val startOuterRad = Math.toRadians(startOuterAngle.toDouble())
        val startOuterX = centerX + outerRadius * cos(startOuterRad).toFloat()
        val startOuterY = centerY + outerRadius * sin(startOuterRad).toFloat()

        val endOuterAngle = endAngle - rAngle
        val endOuterRad = Math.toRadians(endOuterAngle.toDouble())
        val endOuterX = centerX + outerRadius * cos(endOuterRad).toFloat()
        val endOuterY = centerY + outerRadius * sin(endOuterRad).toFloat()

        // 2. 计算内弧端点（与外弧相同的收缩角度）
        val startInnerX = centerX + innerRadius * cos(Math.toRadians(startOuterAngle.toDouble())).toFloat()
        // The inner corners use the same trimmed angles as the outer ones, so each end begins as a
        // radial cut.
        val startInnerY = centerY + innerRadius * sin(Math.toRadians(startOuterAngle.toDouble())).toFloat()

        val endInnerX = centerX + innerRadius * cos(Math.toRadians(endOuterAngle.toDouble())).toFloat()
        val endInnerY = centerY + innerRadius * sin(Math.toRadians(endOuterAngle.toDouble())).toFloat()

        // 3. 起始端圆角控制点：位于中间半径上
        val controlAngle1 = startAngle + (rAngle * 0.3f)
        // The control point sits closer to the untrimmed start angle, so the curve from the inner
        // to the outer corner bulges past the trimmed edge and rounds the end.
        val controlRad1 = Math.toRadians(controlAngle1.toDouble())
        val control1X = centerX + midRadius * cos(controlRad1).toFloat()
        val control1Y = centerY + midRadius * sin(controlRad1).toFloat()

        // 4. 终止端圆角控制点：位于中间半径上
        val controlAngle2 = endAngle - (rAngle * 0.3f)
        val controlRad2 = Math.toRadians(controlAngle2.toDouble())
        val control2X = centerX + midRadius * cos(controlRad2).toFloat()
        val control2Y = centerY + midRadius * sin(controlRad2).toFloat()

        // 5. 构建路径
        path.moveTo(startInnerX, startInnerY)

        // 起始端圆角：从内弧起点连接到外弧起点
        path.quadTo(
            control1X, control1Y,
            // 控制点
            startOuterX, startOuterY  // 外弧起点（收缩后）
        )

        // 外弧（从起始角度收缩 rAngle 到结束角度收缩 rAngle）
        val outerSweep = sweepAngle - 2 * rAngle
        // With forceMoveTo false, arcTo joins a line from the current point; the quadTo already
        // ends at the arc start. For a 5-degree segment with defaults this sweep is about 1.04
        // degrees.
        path.arcTo(outerBounds, startOuterAngle, outerSweep, false)

        // 终止端圆角：从外弧结束连接到内弧终点
        path.quadTo(
            control2X, control2Y,
            // 控制点
            endInnerX, endInnerY  // 内弧终点
        )

        // 内弧（从结束角度反向回到起始角度）
        path.arcTo(innerBounds, endOuterAngle, -outerSweep, false)

        // The reversed inner arc ends at the starting inner corner, so closing only seals the
        // contour for filling.
        path.close()
        canvas.drawPath(path, paint)
    }

    private fun dpToPx(dp: Float): Float {
        return dp * context.resources.displayMetrics.density
    }
}
