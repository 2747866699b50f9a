/*
 * Draws a crypto quote's minute price series into a LineView as translucent columns only. setData
 * turns each trade record into a ChartEntry and picks a colour by comparing the previous close
 * with the last price. It puts the entries in a CandleDataSet2 inside a LineSeries whose line,
 * fill and highlight are switched off. It then installs a new ChartRenderer and padding on the
 * view and invalidates it. adjustYRange is handed to the data set as its range adjuster, so it
 * runs when the chart computes bounds, not during setData.
 */
package com.bravodex.quotes.option.util

import androidx.core.graphics.ColorUtils
import app.chart.dataset.CandleDataSet2
import app.chart.series.LineSeries
import com.dordevo.kchart.biz.ext.getMinTradeEntity
import com.dordevo.quotes.util.DataTypeWidth
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.UiUtil
import com.draledor.stock.global.AppGlobals
import com.draledor.stock.ui.widget.chart.entity.ChartEntry
import com.draledor.stock.ui.widget.chart.entity.ChartPadding
import com.draledor.stock.ui.widget.chart.server.ChartRenderer
import com.draledor.stock.ui.widget.chart.view.LineView
import com.draledor.stock.ui.widget.kChart.entity.basebean.MinsDataBean
import kotlin.math.max
import kotlin.math.roundToInt

object MarketCryptoUtil {


    /**
     * Top and bottom padding are 10, and each side comes from dipToPxInt(0).
     */
    private fun createDefaultChartEntity(): ChartPadding =
        ChartPadding().apply {
            paddingTop = 10f
            paddingBottom = 10f
            paddingLeft = UiUtil.dipToPxInt(0).toFloat()
            paddingRight = UiUtil.dipToPxInt(0).toFloat()
        }


    /**
     * Takes the min and max the data set computed and returns them as [yMin, yMax]. A min of
     * exactly 0.0 is replaced by 1000 and -1000, whatever max was. Equal bounds are scaled apart,
     * so 50 and 50 become about 55 and 45.
     */
    private fun adjustYRange(min: Double, max: Double): DoubleArray {
        var yMin = min
        var yMax = max
        if (yMin == 0.0) {
            yMin = 1000.0
            yMax = -1000.0
        }
        if (yMin == yMax) {
            yMin *= 1.1f
            yMax *= 0.9f
        }
        return doubleArrayOf(yMin, yMax)
    }

    fun setData(dataType: Int, minuteKBean: MinsDataBean.MinsData, stockView: LineView) {
        val data = minuteKBean.tradeData
        // A null or empty tradeData returns before the view is touched, so the previous chart
        // stays on screen.
        if (data.isNullOrEmpty()) return

        val entries = data.indices.map { i ->
            val dataBean = data[i].getMinTradeEntity(dataType)
            ChartEntry().apply { setY(dataBean.text) }
        }.toCollection(ArrayList())

        val closingPrice = minuteKBean.preClosePrice
        // data is non-empty here, so lastOrNull always yields the last record and lastPrice comes
        // from it.
        val lastKBean = data.lastOrNull()?.getMinTradeEntity(dataType)
        val lastPrice = lastKBean?.text
        val color = ColorUtils2.getCompareColor(AppGlobals.getContext(), closingPrice, lastPrice)



        val candleDataSet = CandleDataSet2(entries, "").apply {
            val width = DataTypeWidth.columnWidth(dataType)
            // width is an Int, so width/5 truncates. With width 242 that gives 48: 30 points leave
            // 18 empty slots, and 60 points show all 60.
            val maxSize = max(width/5,data.size)
            setVisibleCount(maxSize) // 设置显示数量
            setColor(color)
            setMinPadding(1.0f)
            setMaxPadding(1.0f)
            setAutoScale(false) // 关闭自动缩放
            setDrawShadow(true)
            // 255 x 0.25 rounds to alpha 64 for the up colour and 255 x 0.05 rounds to 13 for the
            // down colour, both tints of the same compare colour.
            setUpColor(ColorUtils.setAlphaComponent(color, (255 * 0.25f).roundToInt()))
            setDownColor(ColorUtils.setAlphaComponent(color, (255 * 0.05f).roundToInt()))
            // 自定义范围算法
            setRangeAdjuster { min, max ->
                 adjustYRange(min, max)
            }
        }

        val dataSets = arrayListOf(candleDataSet)
        val lineSeries = LineSeries(dataSets).apply {
            setLineWidth(0)    // 不绘制线
            setShowFill(false) // 不绘制填充
            setShowHighlight(false) // 不绘制高亮
        }

        // A fresh renderer is built on every call and replaces the one the view had.
        val baseDraw = ChartRenderer<CandleDataSet2<ChartEntry>, ChartEntry>(null)
        baseDraw.setDataProvider(lineSeries)
        stockView.setBaseDrawServer(baseDraw)
        stockView.setStockChartEntity(createDefaultChartEntity())
        stockView.invalidate()
    }

}
