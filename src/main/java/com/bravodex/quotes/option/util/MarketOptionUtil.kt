/*
 * Renders an option's minute price series on a LineView as shaded columns. setData maps each trade
 * record to a ChartEntry and colours the set from the previous close versus the last price. It
 * places the set in a LineSeries with line, fill and highlight disabled. It then gives the view a
 * new ChartRenderer and padding through resetStockChartEntity before invalidating. adjustYRange is
 * registered as the set's range adjuster and is applied when the chart works out its vertical
 * bounds.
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

object MarketOptionUtil {

    /**
     * Produces padding of 10 at top and bottom and dipToPxInt(0) on each side.
     */
    private fun createDefaultChartEntity(): ChartPadding {
        return ChartPadding().also { it.paddingTop = 10f
            it.paddingBottom = 10f
            it.paddingLeft = UiUtil.dipToPxInt(0).toFloat()
            it.paddingRight = UiUtil.dipToPxInt(0).toFloat()
        }
    }


    /**
     * Gets the computed bounds and returns [yMin, yMax]. When min is exactly 0.0 the result is
     * 1000 and -1000. When the bounds match they are multiplied by 1.1 and 0.9, so 20 and 20 give
     * about 22 and 18.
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
        // Null or empty tradeData leaves the view exactly as it was.
        if (data.isNullOrEmpty()) return

        val entries = data.indices.map { i ->
            val dataBean = data[i].getMinTradeEntity(dataType)
            ChartEntry().apply { setY(dataBean.text) }
        }.toCollection(ArrayList())

        val closingPrice = minuteKBean.preClosePrice
        // Past the empty check lastOrNull cannot be null, so the final record always supplies
        // lastPrice.
        val lastKBean = data.lastOrNull()?.getMinTradeEntity(dataType)
        val lastPrice = lastKBean?.text
        val color = ColorUtils2.getCompareColor(AppGlobals.getContext(), closingPrice, lastPrice)

        val candleDataSet = CandleDataSet2(entries, "").apply {
            val width = DataTypeWidth.columnWidth(dataType)
            // The slot count is the larger of the column width and the point count. With width
            // 240, 100 points leave 140 empty slots, while 300 points show all 300.
            setVisibleCount(max(width, data.size)) // 设置显示数量
            setColor(color)
            setMinPadding(1.0f)
            setMaxPadding(1.0f)
            setAutoScale(false) // 关闭自动缩放
            setDrawShadow(true)
            setUpColor(ColorUtils.setAlphaComponent(color, (255 * 0.25f).roundToInt()))
            // Alpha is 64 (255 x 0.25 rounded) for the up colour and 13 (255 x 0.05 rounded) for
            // the down colour.
            setDownColor(ColorUtils.setAlphaComponent(color, (255 * 0.05f).roundToInt()))
            // 自定义范围算法
            setRangeAdjuster { min, max -> adjustYRange(min, max) }
        }

        val dataSets = arrayListOf(candleDataSet)
        val lineSeries = LineSeries(dataSets).apply {
            setLineWidth(0)    // 不绘制线
            setShowFill(false) // 不绘制填充
            setShowHighlight(false) // 不绘制高亮
        }

        val baseDraw = ChartRenderer<CandleDataSet2<ChartEntry>, ChartEntry>(null)
        baseDraw.setDataProvider(lineSeries)
        stockView.setBaseDrawServer(baseDraw)
        // Padding goes through resetStockChartEntity, and invalidate follows so the new renderer
        // and padding are drawn.
        stockView.resetStockChartEntity(createDefaultChartEntity())
        stockView.invalidate()
    }

}
