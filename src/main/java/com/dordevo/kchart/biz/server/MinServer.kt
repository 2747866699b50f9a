/*
 * Draws the time-axis labels and session gridlines under a minute chart. drawTimeByDay picks one
 * of four paths: fixed labels for data type 20005, TradingHours labels, the parent's drawing, or
 * labels built from a StockDataTypeItem for types that isFutureDataType accepts. For the item
 * path, resolveDataItem and resolveTimes cache the item, the session times and the axis labels in
 * fields. When the data type is specific and a history date is set, they are also cached in
 * historyCache under that date. drawTimeByDay calls resolveTimes before it reads cachedAxisX,
 * because resolveTimes is what fills that field.
 */
package com.dordevo.kchart.biz.server

import android.graphics.Canvas
import android.graphics.RectF
import app.chartdata.ChartData2
import com.hs.kmp.biz.util.StockDataTypeItem
import com.draledor.stock.ext.parseDate
import com.draledor.stock.ext.toInt
import com.draledor.stock.tool.FutureDataTypeUtil
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinsChartData
import com.draledor.stock.ui.widget.kChart.server.TimeLineRenderer
import com.draledor.stock.ui.widget.kChart.server.TouchEvent
import app.chart5.ChartDimens
import app.chart5.ChartSizes
import common.json.JsonParser
import app.quote.session.TradingHours

open class MinServer(touchEvent: TouchEvent?, isLand: Boolean) :
    TimeLineRenderer<MinsChartData>(touchEvent, isLand) {

    /**
     * Once set, these fields are returned for non-specific types on every later call.
     */
    private var cachedTimes: List<String>? = null
    private var cachedAxisX: List<String>? = null
    private var cachedItem: StockDataTypeItem? = null

    private val historyCache = LinkedHashMap<String, ChartData2>()

    fun resolveDataItem(): StockDataTypeItem? {
        // Non-specific types reuse cachedItem. Specific types with a history date reuse the
        // historyCache entry. Otherwise the item is fetched for historyDate. data must be
        // non-null, or the !! throws.
        val item = if (cachedItem != null && !FutureDataTypeUtil.isSpecificDataType(data!!.dataType.toString())) {
            cachedItem
        } else {
            if (FutureDataTypeUtil.isSpecificDataType(data!!.dataType.toString()) && !data?.historyDate.isNullOrEmpty() && historyCache[data?.historyDate] != null) {
                historyCache[data?.historyDate]!!.stockDataTypeItem
            } else {
                FutureDataTypeUtil.getDataTypeItemForDate(data!!.dataType, data?.historyDate)
                    ?.also {
                        // Setting cachedItem here makes later calls for non-specific types return
                        // this item directly.
                        this.cachedItem = it
                        // 加入缓存
                        if (FutureDataTypeUtil.isSpecificDataType(data!!.dataType.toString())) {
                            if (!data?.historyDate.isNullOrEmpty()) {
                                // Both times and axisX are parsed once, so resolveTimes can
                                // restore cachedTimes and cachedAxisX from this entry.
                                historyCache[data?.historyDate!!] =
                                    ChartData2(
                                        it,
                                        JsonParser.parseArray(it.times, String::class.java),
                                        JsonParser.parseArray(it.axisX, String::class.java)
                                    )
                            }
                        }
                    }
            }
        }
        return item
    }

    fun resolveTimes(): List<String>? {
        return if (!cachedTimes.isNullOrEmpty() && !FutureDataTypeUtil.isSpecificDataType(data!!.dataType.toString())) {
            cachedTimes
        } else if (FutureDataTypeUtil.isSpecificDataType(data!!.dataType.toString()) && !data?.historyDate.isNullOrEmpty() && historyCache[data?.historyDate] != null) {
            // Copies the cached lists into the fields, so cachedAxisX matches the date that
            // drawTimeByDay is about to draw.
            cachedTimes = historyCache[data?.historyDate]!!.timeList
            cachedAxisX = historyCache[data?.historyDate]!!.axisTimeList
            cachedTimes
        } else {
            // The axis list parsed here may be empty, in which case drawTimeLabels falls back to
            // times.
            resolveDataItem()?.let { item ->
                cachedAxisX =
                    JsonParser.parseArray(item.axisX, String::class.java)
                cachedTimes = JsonParser.parseArray(item.times, String::class.java)
                cachedTimes
            }
        }
    }

    override fun drawAllLine(borderRect: RectF?, dataType: Int) {
        // For futures types and types with TradingHours, drawTimeLabels draws the gridlines with
        // the labels, so the parent's lines are skipped.
        if (FutureDataTypeUtil.isFutureDataType(dataType) || TradingHours.getTradingHours(dataType) != null) return
        super.drawAllLine(borderRect, dataType)
    }

    override fun drawTimeByDay(canvas: Canvas, topBorder: RectF, dataType: Int) {
        if (dataType == 20005) {
            val usStockMaxShow = data?.maxShow == 406
            val labels = listOf("09:30", "11:00", "12:30", "14:00", if (usStockMaxShow) "16:15" else "16:00")
            val minutes = listOf(0, 90, 180, 270, if (usStockMaxShow) 405 else 390)
            val y = topBorder.bottom + ChartSizes.gridSpacing + ChartDimens.axisLabelSpacing
            // 按分钟比例放置标签, 并限制在边框内
            labels.forEachIndexed { index, label ->
                val textWidth = labelPaint.measureText(label)
                // Each label is centred at minutes[index] / last of the width. For example, with
                // last 390 and a 780 px border, "11:00" (90) centres at 180 px. coerceIn keeps the
                // first and last labels inside the border.
                canvas.drawText(
                    label,
                    (topBorder.left + topBorder.width() * minutes[index].toFloat() / minutes.last().toFloat() - textWidth / 2)
                        .coerceIn(topBorder.left, topBorder.right - textWidth),
                    y,
                    labelPaint,
                )
            }
            return
        }
        val tradingHours = TradingHours.getTradingHours(dataType)
        if (!FutureDataTypeUtil.isFutureDataType(dataType)) {
            // third is passed as the total minutes, first as the session times and second as the
            // axis labels.
            if (tradingHours != null) {
                drawTimeLabels(tradingHours.third, tradingHours.first, tradingHours.second, canvas)
            } else super.drawTimeByDay(canvas, topBorder, dataType)
            return
        }
        // A missing item or times list leaves the axis without labels.
        val item = resolveDataItem() ?: return
        val totalMinutes = item.points.toInt()
        val times = resolveTimes() ?: return
        drawTimeLabels(totalMinutes, times, cachedAxisX, canvas)
    }


    private fun drawTimeLabels(totalMinutes: Int, times: List<String>?, axisTimes: List<String>?, canvas: Canvas) {
        if (totalMinutes == 0 || times == null) return
        // Axis labels, when present, replace times for the loop and for the last-index check, but
        // times.first() still sets the starting clock time.
        val allTimes = if (axisTimes.isNullOrEmpty()) times else axisTimes
        val totalPractical = allTimes.size
        if (totalPractical < 2) return
        val y = candleRect.bottom + ChartSizes.gridSpacing + ChartDimens.axisLabelSpacing
        if (times.first().isEmpty()) return
        var startTimeMills = times.first().parseDate("HH:mm")?.time ?: 0L
        // For example, a 780 px area with 390 points gives 2 px per minute.
        val pixelsPerMin = candleRect.width() / (totalMinutes)
        var todayOffsetMin = 0L

        // 记录第二个标签的右边界
        var lastLabelRight: Float = 0f

        for ((index, time) in (if (allTimes.isNullOrEmpty()) times else allTimes).withIndex()) {
            val split = time.split("/")
            val start = split.getOrNull(0)
            val end = split.last()

            if (start != null) {
                var segmentTimeMills = start.parseDate("HH:mm")?.time ?: 0L
                var offsetMin = (segmentTimeMills - startTimeMills) / 1000 / 60
                // 跨天或与上一时段重合时补足一天的分钟数
                if (offsetMin < 0 || index != 0 && offsetMin == 0L) {
                    offsetMin += 24 * 60
                }
                todayOffsetMin += offsetMin

                val textWidth = labelPaint.measureText(time)
                val halfText = textWidth / 2

                // 标签中心点 x 坐标
                val labelCenterX = candleRect.left + pixelsPerMin * todayOffsetMin

                // 标签左右边界
                var startDrawX = labelCenterX - halfText
                var endDrawX = labelCenterX + halfText

                // 标签不得超出画布起始位置
                if (startDrawX < candleRect.left) {
                    startDrawX = candleRect.left
                }
                // 标签不得超出画布结束位置
                if (endDrawX > candleRect.right) {
                    startDrawX = candleRect.right - textWidth
                    // A label pushed back from the right edge also moves endDrawX, so the overlap
                    // check for the second label uses the shifted edge.
                    endDrawX = candleRect.right
                }

                if (index == 1) {
                    // The second label's right edge is kept so the third label can be dropped when
                    // the two would overlap.
                    lastLabelRight = endDrawX
                }

                // 第三个标签需判断是否与第二个标签重叠
                val isCenter = index == 2
                // Outside full screen, the third entry shows only its last part, centred on the
                // clamped label, and only if it starts right of the second label. Its gridline is
                // drawn either way unless it is the last entry.
                if (!fullScreen && isCenter) {
                    // 与上一个标签不重叠时才绘制文字
                    if (startDrawX > lastLabelRight) {
                        canvas.drawText(end, startDrawX + halfText - (labelPaint.measureText(end) / 2), y, labelPaint)
                    }
                    // 最后一个不画线条
                    if (index != totalPractical - 1) {
                        canvas.drawLine(labelCenterX, chartRect.top, labelCenterX, chartRect.bottom, gridPaint)
                    }
                } else {
                    // 绘制
                    canvas.drawText(time, startDrawX, y, labelPaint)
                    // 最后一个不画线条
                    if (index != totalPractical - 1 && labelCenterX != candleRect.left) {
                        // The left-edge check skips the line for an entry whose offset is 0, such
                        // as the first one.
                        canvas.drawLine(labelCenterX, chartRect.top, labelCenterX, chartRect.bottom, gridPaint)
                    }
                }

                if (end != start) {
                    // For a two-part entry, the next offset counts from its last part.
                    segmentTimeMills = (end.parseDate("HH:mm")?.time ?: 0L)
                }
                startTimeMills = segmentTimeMills
            }
        }
    }
}
