/*
 * Draws a money-flow chart: one polyline of inflow and outflow values over the index area, grid
 * and border lines, y-axis labels, a vertical crosshair line and time labels under the chart. The
 * base ChartRenderer supplies the canvas, paints, rectangles and data provider, and this class
 * overrides its drawing hooks. drawOverlay hands off to drawXAxisLabels, which uses the market's
 * trading hours when the lookup finds them and otherwise falls back to fixed per-market label
 * layouts. Values are mapped to y with the data set's min and max, so positive and negative values
 * share one zero baseline when the minimum is at or below zero.
 */
package com.draledor.stock.ui.market.fragment.consult.server

import android.graphics.Canvas
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Typeface
import axis.AxisConfig
import app.chart5.ChartDimens
import app.chart5.ChartSizes
import com.dordevo.lib.basekit.utils.DimenUtils
import com.dordevo.quotes.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.stock.ext.parseDate
import com.draledor.stock.ui.widget.chart.entity.ChartEntry
import com.draledor.stock.ui.widget.chart.server.ChartRenderer
import app.chart.dataset.CandleDataSet2
import dimens.Dimens
import app.quotes.AppConfig
import app.elroto.PageNavigator
import app.quote.session.TradingHours

/**
 * 仅绘制资金流入、流出
 */
class CapitalLineServer(whenIndexFirst0Callback: PageNavigator.EdgeListener?) :
    ChartRenderer<CandleDataSet2<ChartEntry>, ChartEntry>(whenIndexFirst0Callback) {

    /** 是否使用时间轴，false 时只绘制首尾标签 */
    private var useTimeAxis: Boolean = true

    /**
     * All grid and border lines use borderPaint, so its colour and 2px width are set once here.
     */
    init {
        borderPaint.color = ResourceUtils.getColor(R.color.chart_border_line)
        borderPaint.strokeWidth = 2f
    }

    /**
     * 绘制时间轴标签（适用于资金流向图表）
     * @param visibleCount 可见数据点数量
     * @param timeRange 时间范围列表
     * @param largeTimeRange 大时间范围列表（可选，优先使用）
     * @param canvas 画布
     */
    private fun drawTimeAxisLabels(
        visibleCount: Int,
        timeRange: List<String>?,
        largeTimeRange: List<String>?,
        canvas: Canvas
    ) {
        // Nothing is drawn without a visible count, which is also the divisor for itemWidth, or
        // without a base time range.
        if (visibleCount == 0 || timeRange == null) return

        // 优先使用大时间范围，如果没有则使用基本时间范围
        val allTimeRange = if (largeTimeRange != null && largeTimeRange.isNotEmpty()) {
            largeTimeRange
        } else {
            timeRange
        }

        val timeRangeCount = allTimeRange?.size ?: 0

        // 确保有足够的时间范围数据
        if (timeRangeCount < 2) {
            return
        }

        // Labels sit one grid spacing plus one label spacing below the index area.
        val dateLabelY = indexRect.bottom + ChartSizes.gridSpacing + ChartDimens.axisLabelSpacing
        // t below counts minutes, so each minute is given one itemWidth of horizontal space.
        val itemWidth = indexRect.width() / visibleCount

        // 确定显示哪些时间标签
        val displayRange = if (!largeTimeRange.isNullOrEmpty()) largeTimeRange else timeRange

        val firstTimeStr = timeRange.first()
        if (firstTimeStr.isEmpty()) {
            return
        }
        // lastT starts at the first base time, so the first label's offset is zero. An unparseable
        // time becomes 0.
        var lastT = parseDate(
            firstTimeStr, "HH:mm"
        )?.time ?: 0L
        // t is the running count of trading minutes from the first label, and the gap inside a
        // "start/end" label is left out of it.
        var t = 0L
        // For example, ["9:30","11:30/13:00","15:00"] with visibleCount 240 gives t = 0, 120, then
        // 240, because lastT jumps to 13:00 after the middle label. 15:00 therefore lands on the
        // right edge and is clamped to end there.
        displayRange?.forEachIndexed { index, s ->
            // 处理多个时间段的情况（如 "9:30/10:30"）
            val times = s.split("/")
            val start = times.getOrNull(0)
            val end = times.last()

            if (start != null) {
                val stime = parseDate(start, "HH:mm")?.time ?: 0L
                val offset = (stime - lastT) / 1000 / 60
                var offsetValue = offset

                // A negative offset, or a zero one after the first label, is taken as crossing
                // midnight and gets 1440 minutes added. For example, going from 23:00 to 01:00
                // gives -1320 + 1440 = 120.
                if (offsetValue < 0 || (index != 0 && offsetValue == 0L)) {
                    offsetValue += 1440
                }

                t += offsetValue
                val strW = this.labelPaint.measureText(s)
                // Each label is centred on its minute position, then clamped inside indexRect on
                // the left and on the right.
                val startX = t * itemWidth + indexRect.left - strW / 2
                val endX = startX + strW
                var finalStartX: Float = startX
                if (startX < indexRect.left) {
                    finalStartX = indexRect.left
                }

                val end2: Float = indexRect.right
                if (endX > end2) {
                    finalStartX = end2 - strW
                }
                // 绘制标签（只在特定位置显示，避免重叠）
                if (index == 0 || index == timeRangeCount / 2 || index == displayRange?.size?.minus(
                        1
                    )
                ) {
                    canvas.drawText(s, finalStartX, dateLabelY, labelPaint)
                }

                // 使用 end 时间更新 last
                if (end != start) {
                    lastT = parseDate(end, "HH:mm")?.time ?: 0L
                } else {
                    lastT = stime
                }
            }
        }
    }

    private fun drawXAxisLabels() {
        // Fallback labels sit below volumeRect.
        val roundDateY = volumeRect.bottom + ChartSizes.gridSpacing + ChartSizes.bottomMargin
        if (useTimeAxis) {
            // The getTextSize() result is used as the market key, both for the trading-hours
            // lookup and for the market checks below.
            val market = dataProvider.getTextSize()
            var tradingHours = TradingHours.getTradingHours(market)
            // A trading-hours triple takes priority (first is the base range, second the larger
            // range, third the visible count). The fixed layouts below are used only when the
            // lookup returns null.
            if (tradingHours != null) {
                // 使用统一的时间轴绘制方法，支持多时间段显示
                val visibleCount = tradingHours.third  // 可见数据点数量
                val timeRange = tradingHours.first
                val largeTimeRange = tradingHours.second
                drawTimeAxisLabels(visibleCount, timeRange, largeTimeRange, canvas)
                return
            }
            when {
                StockCodeUtils.isHkMarket(market) -> {

                    // 9:30–12:00 plus 13:00–16:00 is 5.5 hours, so the width is split into 5.5
                    // units and the break label is centred 2.5 units in. The end label is
                    // right-aligned to volumeRect.right.
                    val size = (volumeRect.width() / 5.5).toFloat()
                    canvas.drawText("9:30", volumeRect.left, roundDateY, labelPaint)
                    canvas.drawText(
                        "12:00/13:00",
                        (volumeRect.left + size * 2.5 - this.textPaint
                            .measureText("12:00/13:00") / 2).toFloat(),
                        roundDateY,
                        this.labelPaint
                    )
                    canvas.drawText(
                        "16:00",
                        volumeRect.right - this.textPaint.measureText(
                            "16:00"
                        ),
                        roundDateY,
                        this.labelPaint
                    )

                }
                StockCodeUtils.isThirdMarket(market) -> {
                    // Two 2-hour sessions make 4 units, so the break label is centred at 2 units,
                    // which is the middle of the width.
                    val halfWidth = volumeRect.width() / 4
                    canvas.drawText("9:30", volumeRect.left, roundDateY, labelPaint)
                    canvas.drawText(
                        "11:30/13:00",
                        volumeRect.left + halfWidth * 2 - this.textPaint
                            .measureText("11:30/13:00") / 2,
                        roundDateY,
                        this.labelPaint
                    )
                    canvas.drawText(
                        "15:00",
                        volumeRect.right - this.textPaint.measureText(
                            "15:00"
                        ),
                        roundDateY,
                        this.labelPaint
                    )
                }
                else -> {
                    // 9:30 to 16:00 is 6.5 hours, so 12:30 is centred 3 units from the left.
                    val size = (volumeRect.width() / 6.5).toFloat()
                    canvas.drawText("9:30", volumeRect.left, roundDateY, labelPaint)
                    canvas.drawText(
                        "12:30",
                        volumeRect.left + size * 3 - this.textPaint
                            .measureText("12:30") / 2,
                        roundDateY,
                        this.labelPaint
                    )
                    canvas.drawText(
                        "16:00",
                        volumeRect.right - this.textPaint.measureText(
                            "16:00"
                        ),
                        roundDateY,
                        this.labelPaint
                    )
                }
            }
        } else {
            // Without a time axis, only the x strings of the first and last visible entries are
            // drawn, left-aligned and right-aligned. This needs a first data set with at least one
            // visible entry.
            val set = dataProvider.getDataSets()[0] as CandleDataSet2<ChartEntry>
            val visibleEntries = set.getVisibleEntries()
            val firstLabel: String = visibleEntries[0].x
            val lastLabel: String = visibleEntries[visibleEntries.size - 1].x
            canvas.drawText(firstLabel, volumeRect.left, roundDateY, labelPaint)
            canvas.drawText(
                lastLabel,
                volumeRect.right - this.textPaint.measureText(lastLabel),
                roundDateY,
                this.labelPaint
            )

        }
    }
    /**
     * Draws lineCount evenly spaced horizontal grid lines across fullRect, then the content
     * border. With lineCount below 1 nothing is drawn, not even the border.
     */
    override fun drawHorizontalLine(topRect: RectF) {
        val lineCount = dataProvider.getLineWidth()
        if (lineCount < 1) return
        // n lines split the height into n + 1 bands. For example, a height of 300 with 2 lines
        // gives lines at top + 100 and top + 200.
        val space = topRect.height() / (lineCount + 1)
        var lineY: Float = topRect.top + space
        // All grid lines go into one path, so they are drawn in a single call.
        val path  = Path()
        for (i in 0 until lineCount) {
            path.moveTo(fullRect.left, lineY)
            path.lineTo(fullRect.right, lineY)
            lineY += space
        }
        canvas.drawPath(path, borderPaint)

        // 左右
        val leftX: Float = contentRect.left
        val rightX: Float = contentRect.right
        canvas.drawLine(leftX, contentRect.top, leftX, contentRect.bottom, borderPaint)
        canvas.drawLine(rightX, contentRect.top, rightX, contentRect.bottom, borderPaint)

        // 上下
        canvas.drawLine(fullRect.left, contentRect.top, this.fullRect.right, contentRect.top, borderPaint)
        canvas.drawLine(fullRect.left, contentRect.bottom, this.fullRect.right, contentRect.bottom, borderPaint)

    }


    /**
     * Builds a single path through the visible entries from left to right and strokes it. Blank
     * entries break the path.
     */
    override fun drawStickLine(set: CandleDataSet2<ChartEntry>) {
        // 初始化最大最小值
        var minY = set.getYMin2()
        var maxY = set.getYMax2()
        val entries = set.getVisibleEntries()

        // 计算宽度
        val count = getLastIndex()
        // The x step is the index width divided by getLastIndex(), so entries sit in fixed slots
        // rather than being stretched to fill the width.
        val width = indexRect.width() / count
        // 计算xy坐标
        var posX = indexRect.left
        var posY: Double
        val size = entries.size

        // 计算出0轴坐标位置
        if (size == 0) {
            // With no entries the range falls back to ±1000, so zeroY is still defined.
            maxY = 1000.0
            minY = -1000.0
        }
        var zeroY: Double = indexRect.top.toDouble()
        // When minY ≤ 0, zero is placed at maxY/(maxY − minY) of the height. For example, max 300,
        // min −100 and height 400 give zeroY = top + 300. When minY > 0, zeroY stays at the top.
        if (minY <= 0) {
            zeroY = indexRect.top + indexRect.height() * (maxY / (maxY - minY))
        }

        // 绘制资金流
        stickPaint.color = set.getColor()
        val stickPath = Path()
        var isFirst = true
        // 将数据点添加到路径
        entries.forEachIndexed { index, entry ->
            // 排除null和空数据
            if (entry == null || StringUtils2.isBlank(entry.y)) {
                // 更新posX
                posX += width
                // 重新画线
                isFirst = true
                return@forEachIndexed
            }

            // 转换实际y
            val y = StringUtils2.parseDoubleOrZero(entry.y)
            // All three branches follow the same linear scale. With the numbers above, y = 100
            // maps to top + 200 and y = −100 maps to top + 400, which is the bottom.
            when {
                y > 0 -> {
                    posY =
                        indexRect.top + indexRect.height() * (1f - (y - minY) / (maxY - minY))
                }
                y == 0.0 -> {
                    posY = zeroY
                }
                else -> {
                    // y < 0
                    posY = zeroY + (0 - y) / (maxY - minY) * indexRect.height()
                }
            }

            // Using moveTo after a blank entry starts a new segment instead of joining the line
            // across the gap.
            if (isFirst) {
                isFirst = false
                stickPath.moveTo(posX, posY.toFloat())
            } else {
                stickPath.lineTo(posX, posY.toFloat())
            }

            // 是最后一个点
            if (index == size - 1 && size < visibleCount) {
                stickPaint.style = Paint.Style.FILL
                canvas.drawCircle(posX, posY.toFloat(),5f, stickPaint)
                return@forEachIndexed
            }

            posX += width
        }

        // The style is reset to STROKE after the dot's FILL. The 0.5dp corner effect rounds the
        // joins of the line.
        stickPaint.style = Paint.Style.STROKE
        // 圆角
        stickPaint.pathEffect = CornerPathEffect(DimenUtils.dpToPx(0.5f))
        canvas.drawPath(stickPath, stickPaint)
    }

    /**
     * Labels are laid out bottom-up: the first text goes at the bottom of yCalculateRect plus half
     * an item padding, and each next one goes itemHeight higher. The list should therefore run
     * from the bottom value to the top value.
     */
    override fun drawY(dependency: AxisConfig.AxisSide, maxMinTextList: ArrayList<String>, side: CandleDataSet2.InOut) {
        val size = maxMinTextList.size
        // 坐标轴
        val rect = yCalculateRect
        val typeface = yTypeface

        labelPaint.typeface = typeface
        // There are size − 1 gaps between size labels. For example, 5 labels over 200px are 50px
        // apart.
        val itemHeight = rect.height() / (size - 1)
        var top = rect.bottom + Dimens.itemPadding / 2
        // 文字偏移
        val lOffset = yLabelOffset
        maxMinTextList.forEachIndexed { i, value ->
            val startX = fullRect.left + lOffset
            // The final y goes through adjustYLabelY with the index and count. All three branches
            // draw the same way, at fullRect.left + yLabelOffset.
            val startY = adjustYLabelY(top, i, maxMinTextList.size)
            when (i) {
                0 -> {
                    canvas.drawText(value, startX, startY, labelPaint)
                }
                maxMinTextList.size - 1 -> {
                    canvas.drawText(value, startX, startY, labelPaint)
                }
                else -> {
                    canvas.drawText(value, startX, startY, labelPaint)
                }
            }
            top -= itemHeight
        }
    }

    override fun getYTypeface(): Typeface {
        // Y-axis labels use the app's regular typeface.
        return AppConfig.typefaceRegular
    }


    override fun drawOverlay() {
        // The time labels are the only overlay this chart draws.
        drawXAxisLabels()
    }

    override fun onCrossDrawn(touchNum: Int, x: Float, y: Float) {
        // 画 十字线竖线
        val crossLinePath = Path()
        // x is relative to indexRect.left. Only the vertical crosshair line is drawn, spanning the
        // height of contentRect.
        crossLinePath.moveTo(indexRect.left + x, contentRect.top)
        crossLinePath.lineTo(indexRect.left + x, contentRect.bottom)
        canvas.drawPath(crossLinePath, crossPaint)
    }
}
