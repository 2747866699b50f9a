/*
 * Draws a list of x/y string rows on a LineView and places buy and sell icons at the rows closest
 * in time to each order dot. setLineViewData must run on the main thread. It builds ChartEntry
 * points, matches each dot to its nearest row, then configures a KlineChartStyle, wraps it in a
 * LineSeries and a KlineRenderer, and hands that renderer to the view. The private helpers supply
 * the padding and a guard for the y range.
 */
package com.dordevo.platformview.deep.utils

import android.graphics.Color
import android.os.Looper
import android.view.View
import com.dordevo.platformview.R
import com.dordevo.platformview.deep.bean.DsRecordDotBean
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.common.tools.UiUtil
import com.draledor.stock.ui.widget.chart.entity.ChartEntry
import com.draledor.stock.ui.widget.chart.entity.ChartPadding
import com.draledor.stock.ui.widget.chart.view.LineView
import app.chart3.KlineChartStyle
import app.chart3.KlineRenderer
import app.chart.series.LineSeries
import app.quotes.ThemeMode
import kotlin.math.abs

object RecordLineViewUtil {

    // 创建图表配置实体
    private fun createStockChartEntity(): ChartPadding {
        val chartEntity = ChartPadding()
        chartEntity.paddingTop = UiUtil.dipToPxInt(12).toFloat()  // Top margin
        chartEntity.paddingBottom = UiUtil.dipToPxInt(8).toFloat()   // Bottom margin
        chartEntity.paddingLeft = UiUtil.dipToPxInt(6).toFloat()   // Left margin
        chartEntity.paddingRight = UiUtil.dipToPxInt(6).toFloat()    // Right margin
        return chartEntity
    }

    // 扩展y轴范围逻辑
    private fun expandRange(max: Double, min: Double): DoubleArray {
        var newMax = max
        var newMin = min
        // When the series is flat (max equals min), the range is widened by one on each side, so
        // 5..5 becomes 6 and 4 and the y span is never zero.
        if (newMax - newMin == 0.0) {
            newMax += 1.0
            newMin -= 1.0
        }
        return doubleArrayOf(newMax, newMin)
    }

    /**
     * 设置分时折线图图表数据
     *
     * @param listData 需要绘制的数据
     * @param lineView LineView对象
     */
    fun setLineViewData(listData: List<Array<String>>?, lineView: LineView, dots: List<DsRecordDotBean> = mutableListOf(), status: Int = -1, dataType: String = "0") {
        // Off the main thread it only shows a toast and returns, so the view is left untouched.
        if (Looper.getMainLooper().thread != Thread.currentThread()) {
            ToastUtil.showShortText("请在主线程更新UI！")
            return
        }
        // Null or empty data hides the view and skips all of the chart setup.
        if (listData == null || listData.isEmpty()) {
            lineView.visibility = View.GONE
        } else {
            lineView.visibility = View.VISIBLE
            // 图表配置个性化切换
            lineView.resetStockChartEntity(createStockChartEntity())
            lineView.setCanScroll(false)
            var drawPoints = ArrayList<ChartEntry>() // 绘制的物品列表

            // 复用对象，减少GC
            var splitDate: Array<String>
            var chartEntry: ChartEntry

            // Each row must have at least two fields, with index 0 used as x and index 1 as y; a
            // shorter row throws.
            for (i in listData.indices) {
                splitDate = listData[i]
                chartEntry = ChartEntry()
                chartEntry.x = splitDate[0]
                chartEntry.y = splitDate[1]
                drawPoints.add(chartEntry)
            }

            // 计算买卖点数据位置
            val buySellPointArr = ArrayList<Int>()
            val sellPointArr = ArrayList<Int>()
            dots.forEachIndexed { index, item ->
                var dateStr = "${item.date} ${item.entrustTime}"
                // For a US symbol, judged from dataType, the joined date and time of the order is
                // shifted from Shanghai to New York time before it is parsed to minute precision.
                if (StockCodeUtils.isUsSymbol(dataType)) {
                    dateStr = DateUtil2.convertShanghaiToNewYork(
                        "yyyy-MM-dd HH:mm:ss",
                        dateStr
                    )
                }
                val seconds =
                    DateUtil2.parseMillis(dateStr, "yyyy-MM-dd HH:mm")
                var nearestSecondsIndex = 0
                var nearSpaceValue = Long.MAX_VALUE
                // Linear search over every row for the smallest time distance. Row x values must
                // be two ';'-separated parts, the first at least 10 characters (date) and the
                // second at least 5 (hour and minute). Only a strictly smaller distance replaces
                // the best match, so a tie keeps the earlier row, and index 0 is the starting
                // choice.
                listData.forEachIndexed { i, qh ->
                    val hm = qh[0].split(";")
                    val hmStr = "${hm[0].substring(0, 10)} ${hm[1].substring(0,5)}"
                    val space =
                        abs(seconds - DateUtil2.parseMillis(hmStr, "yyyy-MM-dd HH:mm"))
                    val disparityValue = space - nearSpaceValue
                    if (disparityValue < 0) {
                        nearSpaceValue = space
                        nearestSecondsIndex = i
                    }
                }
                // entrustBs 1 adds an up (buy) marker and 2 adds a down (sell) marker; any other
                // value is dropped.
                when (item.entrustBs) {
                    1 -> {
                        buySellPointArr.add(nearestSecondsIndex)
                    }
                    2 -> {
                        sellPointArr.add(nearestSecondsIndex)
                    }
                    else -> {
                    }
                }
            }

            val style = KlineChartStyle(drawPoints, "")
            // All points are visible at once, and scrolling was turned off above, so the whole
            // series is shown without panning.
            style.visibleCount = drawPoints.size
            style.color = Color.parseColor("#007BEE")
            style.setMaxPadding(1f)
            style.setMinPadding(1f)
            style.isDrawShadow = true
            style.isAutoScale = false
            style.setStartColor(Color.parseColor("#1700B2F8"))
            style.setEndColor(Color.parseColor("#0000B2F8"))
            // With auto scaling off, the y range is passed through expandRange to guard against a
            // flat series.
            style.setRangeAdjuster { maxValue: Double, minValue: Double -> expandRange(maxValue, minValue) }
            style.upMarkerIndexes = buySellPointArr
            style.downMarkerIndexes = sellPointArr
            // The marker icons switch between light and night versions to match the theme.
            style.downMarkerRes =
                if (ThemeMode.isLightTheme()) R.drawable.wb_icon_sell else R.drawable.wb_icon_sell_night
            style.upMarkerRes =
                if (ThemeMode.isLightTheme()) R.drawable.wb_icon_buy else R.drawable.wb_icon_buy_night
            val drawableSeries = LineSeries(style)
            drawableSeries.setShowAxis(false)
            drawableSeries.setShowHighlight(false)
            drawableSeries.lineWidth = 0
            drawableSeries.setShowLine(false)
            drawableSeries.setShowFill(false)
            val klineRenderer = KlineRenderer(null)
            klineRenderer.setDataProvider(drawableSeries)
            lineView.setBaseDrawServer(klineRenderer)
            lineView.clearDraw()
            lineView.setBackgroundColor(Color.TRANSPARENT)
            // Status 0 draws the chart almost transparent (alpha 0.1); any other status, including
            // the default -1, is fully opaque.
            lineView.alpha = if (status == 0) 0.1f else 1f
        }
    }
}
