/*
 * Draws the vertical session dividers for an indicator grid. Data types that isFutureDataType
 * rejects go to IndicatorGridChart. For the others, resolveDataItem and resolveTimes look up the
 * session item and its time list. When FutureDataTypeUtil marks the data type as specific, both
 * are stored in historyCache under historyDate, so later redraws skip the lookup and the parsing.
 * drawAllLine uses points as the width scale and turns each session boundary into an x offset.
 */
package com.dordevo.kchart.biz.server

import android.graphics.RectF
import app.chartdata.ChartData2
import app.type.TypeChecker
import com.hs.kmp.biz.util.StockDataTypeItem
import com.draledor.stock.ext.parseDate
import com.draledor.stock.ext.toInt
import com.draledor.stock.tool.FutureDataTypeUtil
import com.draledor.stock.ui.widget.kChart.server.IndicatorGridChart
import com.draledor.stock.ui.widget.kChart.server.TouchEvent
import common.json.JsonParser

open class MinIndexServer(touchEvent: TouchEvent?, isLand: Boolean) : IndicatorGridChart(touchEvent, isLand) {


    private var cachedTimes: List<String>? = null
    private var cachedItem: StockDataTypeItem? = null

    private val historyCache = mutableMapOf<String, ChartData2>()

    fun resolveDataItem(): StockDataTypeItem? {
        // Non-specific types reuse cachedItem when it is set. Specific types reuse the
        // historyCache entry for historyDate. Everything else is fetched for the date. data must
        // be non-null here, or the !! throws.
        val item = if (cachedItem != null && !FutureDataTypeUtil.isSpecificDataType(data!!.dataType.toString())) {
            cachedItem
        } else if (FutureDataTypeUtil.isSpecificDataType(data!!
                .dataType.toString()) && !data?.historyDate.isNullOrEmpty() && historyCache[data?.historyDate!!] != null
        ) {
            historyCache[data?.historyDate!!]!!.stockDataTypeItem
        } else {
            FutureDataTypeUtil.getDataTypeItemForDate(data!!.dataType, data?.historyDate)?.also {
                if (FutureDataTypeUtil.isSpecificDataType(data!!.dataType.toString())) {
                    if (!data?.historyDate.isNullOrEmpty()) {
                        // Stores the parsed times with the item so resolveTimes can read them
                        // back. The axis list stays null because this class draws no labels.
                        historyCache[data?.historyDate!!] = ChartData2(it, JsonParser.parseArray(it.times, String::class.java), null)
                    }
                }
            }
        }
        return item
    }

    fun resolveTimes(): List<String>? {
        return if (!cachedTimes.isNullOrEmpty() && !FutureDataTypeUtil.isSpecificDataType(data!!.dataType.toString())) {
            cachedTimes
        } else if (FutureDataTypeUtil.isSpecificDataType(data!!
                .dataType.toString()) && !data?.historyDate.isNullOrEmpty() && historyCache[data?.historyDate!!] != null
        ) {
            historyCache[data?.historyDate!!]!!.timeList
        } else {
            // This fallback goes through resolveDataItem, which also seeds historyCache for a
            // specific type with a history date, so the next call takes the cached branch.
            resolveDataItem()?.let { JsonParser.parseArray(it.times, String::class.java) }
        }
    }

    private var currentIndex: Int = 1
    fun setCurrentIndex(index: Int) {
        currentIndex = index
    }

    override fun drawAllLine(borderRect: RectF, dataType: Int) {
        // When TypeChecker.is99 accepts currentIndex (set by setCurrentIndex, default 1), nothing
        // is drawn, not even the parent's lines.
        if (TypeChecker.is99(currentIndex)) return
        // 非期货分时类型交由父类绘制
        if (!FutureDataTypeUtil.isFutureDataType(dataType)) {
            super.drawAllLine(borderRect, dataType)
            return
        }
        val item = resolveDataItem() ?: return
        // 数据点数量(交易时段总分钟数)
        val totalMinutes = item.points.toInt()
        if (totalMinutes == 0) return
        // 每个交易时段的时间数组, 最后的值是结束时间
        val times = resolveTimes() ?: return
        val timeCount = times.size
        if (timeCount < 2) return
        // 首个时段为空时不绘制
        if (times.first().isEmpty()) return
        // 每分钟对应的像素值
        val pixelPerMin = candleRect.width() / totalMinutes

        // 交易时间片段的起始时间
        var startTimeMillis = times.first().parseDate("HH:mm")?.time ?: 0L
        // 今日的时间偏移总量(分钟)
        var todayOffset = 0L
        // 从时间数组的第一个交易时段开始绘制
        times.forEachIndexed { index, s ->
            val segment = s.split("/")
            // 每段的起始时间
            val startTime = segment.getOrNull(0)
            // 每段的结束时间
            val endTime = segment.last()
            if (startTime != null) {
                // 本段起始时间的毫秒数
                var segmentTimeMillis = startTime.parseDate("HH:mm")?.time ?: 0L
                // 相对上一时段的分钟偏移
                var todayOffsetMin = (segmentTimeMillis - startTimeMillis) / 1000 / 60
                if (todayOffsetMin < 0) {
                    // 跨天时补足一天的分钟数
                    todayOffsetMin += 24L * 60
                }
                // With "09:30", "11:30/13:00" and "15:00", the running offsets are 0, 120 and 240.
                // Dividers fall at 0 and 120 minutes, and the last entry gets none.
                todayOffset += todayOffsetMin
                // 分割时间线的起始点
                val startX = candleRect.left + (todayOffset * pixelPerMin)
                // 最后一个片段不绘制分割线
                if (index != timeCount - 1) {
                    // 绘制分割线
                    canvas.drawLine(startX, borderRect.top, startX, borderRect.bottom, gridPaint)
                }
                // 将下个时间段的起始时间赋值
                if (endTime != startTime) {
                    // For a two-part entry, the next offset counts from its last part. A one-part
                    // entry counts from itself.
                    segmentTimeMillis = endTime.parseDate("HH:mm")?.time ?: 0L
                }
                startTimeMillis = segmentTimeMillis
            }
        }
    }
}
