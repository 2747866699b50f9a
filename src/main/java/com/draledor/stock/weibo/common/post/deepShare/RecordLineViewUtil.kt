/*
 * Draws a price series in a LineView from rows of time and value strings. It places up and down
 * markers at the points nearest to each order's time. setLineViewData must run on the main thread.
 * It builds the chart entries, maps each dot to an entry index, then sets up a KlineChartStyle,
 * LineSeries and KlineRenderer before handing the renderer to the view.
 */
package com.draledor.stock.weibo.common.post.deepShare

import android.graphics.Color
import android.os.Looper
import android.view.View
import app.chart3.KlineChartStyle
import app.chart3.KlineRenderer
import app.chart.series.LineSeries
import app.quotes.ThemeMode
import com.dordevo.community.R
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.common.tools.UiUtil
import com.draledor.stock.ui.widget.chart.entity.ChartEntry
import com.draledor.stock.ui.widget.chart.entity.ChartPadding
import com.draledor.stock.ui.widget.chart.view.LineView
import com.draledor.stock.weibo.common.post.deepShare.bean.DsRecordDotBean
import kotlin.math.abs

object RecordLineViewUtil {

    /**
     * Paddings are converted from dp to pixels, so the inset stays the same on any screen density.
     */
    private fun createChartStyle(): ChartPadding {
        val padding = ChartPadding()
        padding.paddingLeft = UiUtil.dipToPxInt(12).toFloat()
        padding.paddingTop = UiUtil.dipToPxInt(8).toFloat()
        padding.paddingRight = UiUtil.dipToPxInt(6).toFloat()
        padding.paddingBottom = UiUtil.dipToPxInt(6).toFloat()
        return padding
    }


    //最大值与最小值相等时上下各扩展1
    private fun adjustRange(minY: Double, maxY: Double): DoubleArray {
        var min = minY
        var max = maxY
        // For example, 5.0 and 5.0 become 4.0 and 6.0, which gives a flat series a non-zero
        // vertical range.
        if (min - max == 0.0) {
            min -= 1.0
            max += 1.0
        }
        return doubleArrayOf(min, max)
    }

    fun setLineViewData(listData: List<Array<String>>?, lineView: LineView, dots: List<DsRecordDotBean>, status: Int, dataType: String) {
        // Off the main thread it only shows a toast and returns, leaving the view unchanged.
        if (Looper.getMainLooper().thread != Thread.currentThread()) {
            ToastUtil.showShortText("请在主线程更新UI！")
            return
        }
        // Null or empty data hides the view and returns before the dots are looked at.
        if (listData == null || listData.isEmpty()) {
            lineView.visibility = View.GONE
            return
        } else {
            lineView.visibility = View.VISIBLE
        }

        //样式部分
        lineView.resetStockChartEntity(createChartStyle())

        lineView.setCanScroll(false)
        //数据部分
        val itemCount = listData.size
        val entries: ArrayList<ChartEntry> = ArrayList()
        for (i in 0 until itemCount) {
            val data: Array<String> = listData[i]
            val entry = ChartEntry()
            // Each row needs at least two elements: index 0 is the time string used as x, and
            // index 1 is the value used as y.
            entry.setX(data[0])
            entry.setY(data[1])
            entries.add(entry)
        }

        val highlight: ArrayList<Int> = ArrayList()
        val marker: ArrayList<Int> = ArrayList()
        for (i in 0 until dots.size) {
            val bean: DsRecordDotBean = dots[i]
            var ymd = "${bean.date} ${bean.entrustTime}"
            if (StockCodeUtils.isUsSymbol(dataType)) {
                // For US symbols, the order time is shifted from Shanghai to New York time before
                // it is matched against the chart's times.
                ymd = DateUtil2.convertShanghaiToNewYork("yyyy-MM-dd HH:mm:ss", ymd)
            }

            val realDate: Long = DateUtil2.parseMillis(ymd, "yyyy-MM-dd HH:mm")
            // Starting from Long.MAX_VALUE lets the first point win. Because the test is strictly
            // less-than, ties keep the earliest index, and the index falls back to 0 if no point
            // is closer.
            var minTimeInterval = Long.MAX_VALUE
            var targetPosition = 0
            var timeInterval: Long

            //找出与委托时间最接近的数据点
            for (j in 0 until itemCount) {
                val data: Array<String> = listData[j]
                // The x string is split on ';' and cut to its first 10 and first 5 characters, so
                // matching works to the minute. For example, an order at 10:07 is 2 minutes from a
                // point at 10:05 and 3 minutes from one at 10:10, so it picks 10:05.
                val timeTemp = data[0].split(";")
                val curDate = timeTemp[0].substring(0, 10)
                val curTime = timeTemp[1].substring(0, 5)
                val calDate: Long = DateUtil2.parseMillis("$curDate $curTime", "yyyy-MM-dd HH:mm")
                timeInterval = abs(realDate - calDate)
                if (timeInterval - minTimeInterval < 0) {
                    minTimeInterval = timeInterval
                    targetPosition = j
                }
            }

            // entrustBs 1 adds an up-marker index and 2 adds a down-marker index. Any other value,
            // or null, adds nothing. Several dots may share one index.
            if (bean.entrustBs == 1) {
                highlight.add(targetPosition)
            } else if (bean.entrustBs == 2) {
                marker.add(targetPosition)
            }
        }

        val dataSet = KlineChartStyle(entries, "")
        // Every entry is made visible at once, and since scrolling is off, the whole series fits
        // in the view.
        dataSet.visibleCount = entries.size
        dataSet.color = Color.parseColor("#007BEE")
        dataSet.setMaxPadding(1.0f)
        dataSet.setMinPadding(1.0f)
        dataSet.isDrawShadow = true
        dataSet.isAutoScale = false
        dataSet.setStartColor(Color.parseColor("#1700B2F8"))
        dataSet.setEndColor(Color.parseColor("#0000B2F8"))
        // With auto-scale off, adjustRange is applied to the y range so that equal minimum and
        // maximum values still get a span.
        dataSet.setRangeAdjuster { minY: Double, maxY: Double -> adjustRange(minY, maxY) }

        dataSet.upMarkerIndexes = highlight
        dataSet.downMarkerIndexes = marker

        // The marker drawables follow the current light or night theme.
        dataSet.downMarkerRes = if (ThemeMode.isLightTheme()) R.drawable.wb_icon_sell else R.drawable.wb_icon_sell_night
        dataSet.upMarkerRes = if (ThemeMode.isLightTheme()) R.drawable.wb_icon_buy else R.drawable.wb_icon_buy_night

        val series = LineSeries(dataSet)
        series.setShowAxis(false)
        series.setShowHighlight(false)
        series.lineWidth = 0
        series.setShowLine(false)
        series.setShowFill(false)
        val baseDraw = KlineRenderer(null)
        baseDraw.setDataProvider(series)
        lineView.setBaseDrawServer(baseDraw)
        lineView.clearDraw()

        lineView.setBackgroundColor(Color.TRANSPARENT)
        // A status of 0 draws the chart at 10% opacity; any other status draws it fully opaque.
        lineView.alpha = if (status == 0) 0.1f else 1f

    }

}
