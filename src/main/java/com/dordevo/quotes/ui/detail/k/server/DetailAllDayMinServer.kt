/*
 * Draws the US all-day minute chart on top of TimeLineRenderer. The parent draws its content
 * first; drawContent then shades the extended-session regions, draws dashed boundary lines and
 * writes the time labels under the chart. Last, it has MinutePointController draw the shine point.
 * Session boundaries are bar indices passed to setTimePoints, and each becomes an x position of
 * rect.left + index * barWidth. The same list drives isBreakPoint, so the shading and the break
 * detection move together. fillPath, linePath and the color of touchTextPaint are shared and are
 * reset or reassigned for each region.
 */
package com.dordevo.quotes.ui.detail.k.server

import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Path
import android.graphics.RectF

import com.dordevo.quotes.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.UiUtil
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinsChartData
import com.draledor.stock.ui.widget.kChart.server.TouchEvent
import com.draledor.stock.ui.widget.kChart.server.TimeLineRenderer
import com.draledor.stock.ui.widget.kChart.utils.ChartPaintUtils
import com.draledor.stock.ui.widget.kChart.views.ShinePointView
import com.hs.kmp.biz.util.MarketTypeChecker
import app.chart5.ChartDimens
import app.chart5.ChartSizes

import java.util.ArrayList

/**
 * Only measured as a width template for centring labels; it is never drawn.
 */
private const val TAG_US_OVERNIGHT = "00:00"
private const val TAG_STANDARD = "09:30"
private const val TAG_AFTER_HOURS = "16:00"
private const val TAG_AFTER_HOURS_OPTION = "16:15"
private const val TAG_NIGHT = "20:00"
private const val TAG_PRE_MARKET = "04:00"

/**
 * 美股全天分时图服务
 *
 * 在 [TimeLineRenderer] 基础上添加以下功能：
 * - 按交易时段分界点绘制区域着色和底部时间标签
 * - 通过 [MinutePointController] 绘制光点
 *
 * 标签场景（由 [timePoints] 列表长度决定）：
 * - 1 个点 → 盘前 / 盘中
 * - 2 个点 → 盘前 / 盘中 / 盘后
 * - 3 个点 → 夜盘 / 盘前 / 盘中 / 盘后
 */
class DetailAllDayMinServer(touchEvent: TouchEvent?, isLand: Boolean) :
    TimeLineRenderer<MinsChartData>(
        touchEvent,
        isLand
    ), MinutePointController.PointListener {

    /**
     * Enabled and disabled through onEnable/onDisable; its point view comes from
     * setMinutePointView.
     */
    private val pointAnimator = MinutePointController()

    // 虚线画笔（绘制区域边界线）
    private var dashPaint = ChartPaintUtils.createStrokePaint(ResourceUtils.getColor(R.color.qt_k_all_day_effect)).apply {
        strokeWidth = 1f
        // Dashes of 3dp drawn, 3dp gap, starting at phase 0.
        pathEffect = DashPathEffect(floatArrayOf(UiUtil.dipToPxFloat(3f), UiUtil.dipToPxFloat(3f)), 0f)
    }

    // 区域背景色
    private var areaColor: Int = ResourceUtils.getColor(R.color.qt_k_all_day_area)
    /**
     * Used only for the leftmost night region in the three-boundary case.
     */
    private var areaColorAlt: Int = ResourceUtils.getColor(R.color.qt_k_all_day_area2)

    // 复用的 Path 对象
    private var fillPath = Path()
    private var linePath = Path()
    // 时间点集合（由外部传入）
    private var timePoints: ArrayList<Int>? = null

    /**
     * 设置交易时段分界点
     *
     * 用于在图表中绘制区域着色和底部时间标签。
     * 传入的列表长度决定标签类型：
     * - 1 → 盘前 / 盘中
     * - 2 → 盘前 / 盘中 / 盘后
     * - 3 → 夜盘 / 盘前 / 盘中 / 盘后
     */
    fun setTimePoints(points: ArrayList<Int>?) {
        // Keeps the caller's list itself, so later changes to that list show up on the next draw
        // and in isBreakPoint.
        this.timePoints = points
    }

    /**
     * Left empty so the parent's own lines are not drawn for this chart.
     */
    override fun drawAllLine(chartRect: RectF, dataType: Int) {
        // 不绘制
    }

    /**
     * Left empty so the parent's per-day time axis does not overlap the session labels.
     */
    override fun drawTimeByDay(canvas: Canvas, topBorder: RectF, dataType: Int) {
        // 时间标签由 drawTimeLabels 绘制
    }

    /**
     * Shading and labels are painted after the parent content, so they sit over it. Without data
     * nothing extra is drawn, not even the point.
     */
    override fun drawContent() {
        super.drawContent()
        if (!hasData()) return
        val rect = chartRect
        drawTimeLabels(rect)
        pointAnimator.drawPoint(
            canvas,
            quotaView,
            data,
            candleRect,
            barWidth,
            99,
            isNightSession,
            false
        )
    }

    private fun drawTimeLabels(rect: RectF) {
        // A null list draws no shading or labels. A size other than 1, 2 or 3 matches no branch
        // and draws nothing.
        val bp = timePoints ?: return

        // 时间标签行的 Y 坐标
        val tagY = chartRect.bottom + ChartSizes.gridSpacing + ChartDimens.axisLabelSpacing

        when (bp.size) {
            1 -> {
                // ── 盘前 + 盘中 ──
                val bp1 = bp.first()
                // Example: rect.left = 10, bp1 = 120, barWidth = 2 gives startX = 10 + 240 = 250.
                val startX = rect.left + bp1 * barWidth

                // Only its width is used, so each centred label is shifted left by half the width
                // of a fixed "00:00" rather than by its own width.
                val tagInterval = "00:00"

                // 盘前着色
                touchTextPaint.color = areaColor
                // touchTextPaint is reused as the fill paint and keeps areaColor after this call.
                // Both paths must be reset, or this region would append to the shapes from the
                // previous draw.
                fillPath.reset()
                linePath.reset()
                fillPath.moveTo(rect.left, rect.bottom)
                fillPath.lineTo(rect.left, rect.top)
                fillPath.lineTo(startX, rect.top)
                fillPath.lineTo(startX, rect.bottom)
                canvas.drawPath(fillPath, touchTextPaint)
                linePath.moveTo(startX, rect.top)
                linePath.lineTo(startX, rect.bottom)
                canvas.drawPath(linePath, dashPaint)
                val dataType = data?.dataType?.toString()
                // Two option market types end at the later option close label; every other type
                // ends at the normal after-hours label.
                val endTag = if (MarketTypeChecker.isUsOptionRg(dataType) ||
                    MarketTypeChecker.isUsOptionR(dataType)
                ) {
                    TAG_AFTER_HOURS_OPTION
                } else {
                    TAG_AFTER_HOURS
                }

                val intervalWidth = labelPaint.measureText(tagInterval)
                // The first label is inset from the left edge by pointRadius. The last is
                // right-aligned by subtracting its measured width and the same inset.
                canvas.drawText(TAG_PRE_MARKET, chartRect.left + ChartDimens.pointRadius, tagY, labelPaint)
                canvas.drawText(TAG_STANDARD, startX - intervalWidth / 2, tagY, labelPaint)
                canvas.drawText(
                    endTag,
                    chartRect.right - labelPaint.measureText(endTag) - ChartDimens.pointRadius,
                    tagY,
                    labelPaint
                )
            }

            2 -> {
                // ── 盘前 + 盘中 + 盘后 ──
                val bp1 = bp.first()
                // With exactly two boundaries, last() is the second one.
                val bp2 = bp.last()
                val interval1X = rect.left + bp1 * barWidth
                val interval2X = rect.left + bp2 * barWidth

                val tagInterval = "00:00"

                // 盘前着色
                touchTextPaint.color = areaColor
                fillPath.reset()
                linePath.reset()
                fillPath.moveTo(rect.left, rect.bottom)
                fillPath.lineTo(rect.left, rect.top)
                fillPath.lineTo(interval1X, rect.top)
                fillPath.lineTo(interval1X, rect.bottom)
                canvas.drawPath(fillPath, touchTextPaint)
                linePath.moveTo(interval1X, rect.top)
                linePath.lineTo(interval1X, rect.bottom)
                canvas.drawPath(linePath, dashPaint)

                // 盘后着色
                fillPath.reset()
                linePath.reset()
                fillPath.moveTo(interval2X, rect.bottom)
                fillPath.lineTo(interval2X, rect.top)
                fillPath.lineTo(rect.right, rect.top)
                fillPath.lineTo(rect.right, rect.bottom)
                canvas.drawPath(fillPath, touchTextPaint)
                linePath.moveTo(interval2X, rect.top)
                linePath.lineTo(interval2X, rect.bottom)
                canvas.drawPath(linePath, dashPaint)

                // A single template width is used for both centred labels.
                val tagWidth = labelPaint.measureText(tagInterval)
                canvas.drawText(
                    TAG_PRE_MARKET,
                    chartRect.left + ChartDimens.pointRadius,
                    tagY,
                    labelPaint
                )
                canvas.drawText(TAG_STANDARD, interval1X - tagWidth / 2, tagY, labelPaint)
                canvas.drawText(TAG_AFTER_HOURS, interval2X - tagWidth / 2, tagY, labelPaint)
                // The right edge is labelled with the night start time in this case.
                canvas.drawText(
                    TAG_NIGHT,
                    chartRect.right - labelPaint.measureText(TAG_NIGHT) - ChartDimens.pointRadius,
                    tagY,
                    labelPaint
                )
            }

            // Shading goes left to right: night, pre-market, then after-hours. The regular session
            // between interval2X and interval3X is left unshaded.
            3 -> {
                // ── 夜盘 + 盘前 + 盘中 + 盘后 ──
                val bp1 = bp.first()
                val bp2 = bp[1]
                val bp3 = bp.last()
                val interval1X = rect.left + bp1 * barWidth
                val interval2X = rect.left + bp2 * barWidth
                val interval3X = rect.left + bp3 * barWidth

                // 夜盘着色
                touchTextPaint.color = areaColorAlt
                fillPath.reset()
                linePath.reset()
                fillPath.moveTo(rect.left, rect.bottom)
                fillPath.lineTo(rect.left, rect.top)
                fillPath.lineTo(interval1X, rect.top)
                fillPath.lineTo(interval1X, rect.bottom)
                canvas.drawPath(fillPath, touchTextPaint)
                linePath.moveTo(interval1X, rect.top)
                linePath.lineTo(interval1X, rect.bottom)
                canvas.drawPath(linePath, dashPaint)

                // 盘前着色
                touchTextPaint.color = areaColor
                fillPath.reset()
                linePath.reset()
                fillPath.moveTo(interval1X, rect.bottom)
                fillPath.lineTo(interval1X, rect.top)
                fillPath.lineTo(interval2X, rect.top)
                fillPath.lineTo(interval2X, rect.bottom)
                canvas.drawPath(fillPath, touchTextPaint)
                linePath.moveTo(interval2X, rect.top)
                linePath.lineTo(interval2X, rect.bottom)
                canvas.drawPath(linePath, dashPaint)

                // 盘后着色
                fillPath.reset()
                linePath.reset()
                fillPath.moveTo(interval3X, rect.bottom)
                fillPath.lineTo(interval3X, rect.top)
                fillPath.lineTo(rect.right, rect.top)
                fillPath.lineTo(rect.right, rect.bottom)
                canvas.drawPath(fillPath, touchTextPaint)
                linePath.moveTo(interval3X, rect.top)
                linePath.lineTo(interval3X, rect.bottom)
                canvas.drawPath(linePath, dashPaint)

                val tagWidth = labelPaint.measureText(TAG_US_OVERNIGHT)
                // The night label appears twice, at the far left and at the far right, because the
                // chart starts and ends in the night session.
                canvas.drawText(
                    TAG_NIGHT,
                    chartRect.left + ChartDimens.pointRadius,
                    tagY,
                    labelPaint
                )
                // Pre-market starts at the first boundary and is centred on it.
                canvas.drawText(
                    TAG_PRE_MARKET,
                    interval1X - tagWidth / 2,
                    tagY,
                    labelPaint
                )
                canvas.drawText(TAG_STANDARD, interval2X - tagWidth / 2, tagY, labelPaint)
                canvas.drawText(TAG_AFTER_HOURS, interval3X - tagWidth / 2, tagY, labelPaint)
                canvas.drawText(
                    TAG_NIGHT,
                    chartRect.right - labelPaint.measureText(TAG_NIGHT) - ChartDimens.pointRadius,
                    tagY,
                    labelPaint
                )
            }
        }
    }

    override fun onEnable() {
        pointAnimator.setEnabled(true)
    }

    fun setMinutePointView(view: ShinePointView) {
        pointAnimator.setPointView(view)
    }

    override fun onDisable() {
        pointAnimator.setEnabled(false)
    }

    /**
     * Reports the index just before each boundary as a break point. For example, timePoints [120,
     * 510] makes indices 119 and 509 return true. A null list or any other index returns false.
     */
    override fun isBreakPoint(index1: Int): Boolean {
        timePoints?.forEach { bp ->
            // 时段分界点的前一个索引视为断点
            if (index1 == bp - 1) {
                return true
            }
        }
        return false
    }
}
