/*
 * Loads one instrument's kline data and shows it as a candle chart in a lazily loaded fragment.
 * parseArgs stores the stock info, and onViewCreated finds the chart view and starts
 * loadKlineData. That method calls queryKlineByLimit inside Coroutine.scope and passes the
 * converted body to showKlineChart. showKlineChart turns each trade record into a VolumeEntity,
 * attaches a fresh StickChartRenderer and padding to the view, and gives the renderer a LineSeries
 * holding one CandleDataSet.
 */
package com.draledor.stock.ui.market.detail.test

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.dordevo.quotes.R
import com.draledor.base.view.IView
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.UiUtil
import com.draledor.fragment.LazyFragment
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.coroutine.Coroutine
import com.draledor.stock.coroutine.convert
import com.draledor.stock.ui.widget.chart.entity.ChartPadding
import com.draledor.stock.ui.widget.chart.entity.VolumeEntity
import com.draledor.stock.ui.widget.chart.server.StickChartRenderer
import com.draledor.stock.ui.widget.chart.view.LineView
import com.draledor.stock.ui.widget.kChart.entity.basebean.KlineBean
import com.draledor.stock.ui.widget.kChart.entity.chartbean.StockQuote
import com.draledor.stock.ui.widget.kChart.utils.ChartDataUtils
import base.presenter.Presenter
import app.chart.dataset.CandleDataSet
import app.chart.series.ChartDataSet
import app.chart.series.LineSeries
import app.api.market.ApiLocator
import app.chart5.ChartDimens
import java.util.ArrayList

/**
 * 通用K线Fragment,用于测试
 */
class CommonCandleFragment : LazyFragment<Presenter<IView>>() {

    /**
     * Readable from outside but set only by parseArgs; loadKlineData needs it to be non-null.
     */
    var stockBaseInfo: StockBaseInfo? = null
        private set
    private var chartView: LineView? = null

    /**
     * 构建chart参数
     */
    private fun buildChartEntity(): ChartPadding {
        val chartEntity = ChartPadding()
        chartEntity.paddingTop = UiUtil.dipToPxInt(8)
        chartEntity.paddingLeft = UiUtil.dipToPxInt(8)
        chartEntity.paddingRight = UiUtil.dipToPxInt(8)
        chartEntity.paddingBottom = UiUtil.dipToPxInt(8)
        chartEntity.subChartHeight = UiUtil.dipToPxInt(60)
        chartEntity.titleHeight = UiUtil.dipToPxInt(20)
        chartEntity.chartSpace = UiUtil.dipToPxInt(10)
        chartEntity.spaceTop = UiUtil.dipToPxInt(10)
        chartEntity.spaceBottom = UiUtil.dipToPxInt(10)
        return chartEntity
    }

    private fun loadKlineData() {
        Coroutine.scope {
            val quoteService = ApiLocator.getFuturesApi()
            // stockBaseInfo!! throws when parseArgs found no "stock_base_info", so the fragment
            // depends on that argument.
            val call = quoteService.queryKlineByLimit(stockBaseInfo!!.stockCode, "2", "1", "", "0", 500, stockBaseInfo!!.dataType)
            // body!! throws when the conversion yields null, and the error is raised inside the
            // coroutine scope.
            val body: KlineBean? = call.convert()
            showKlineChart(body!!)
        }
    }

    private fun showKlineChart(body: KlineBean) {
        // With no trade records this returns before any renderer is attached to the view.
        if (CollectionUtils2.isEmpty(body.getTradeData()))
            return
        val values = ArrayList<VolumeEntity>()
        for (temp in body.getTradeData()) {
            val klineValue = VolumeEntity()
            // Each raw record is parsed into a StockQuote. setValues receives price, highPrice,
            // turnover, lowPrice and close price in that order, and the date becomes the entry's
            // x.
            val newValuses: StockQuote = ChartDataUtils.parseQuote(temp)
            klineValue.setValues(
                newValuses.price,
                newValuses.highPrice,
                newValuses.turnover,
                newValuses.lowPrice,
                newValuses.getClosePrice()
            )
            klineValue.setVolume(newValuses.getVolume().toString())
            klineValue.setX(newValuses.getDate())
            values.add(klineValue)
        }
        // A new renderer is made on every call; it receives the series only after the data set is
        // fully configured.
        val chartServer = StickChartRenderer<VolumeEntity?, VolumeEntity?>(null)
        chartView!!.setBaseDrawServer(chartServer)
        //设置参数
        chartView!!.setStockChartEntity(buildChartEntity())
        //回收
        chartView!!.clearDraw()

        val dataSet = CandleDataSet(values, "")
        // 60 is passed as the default count, while the request can return more records; value text
        // and max/min marks are off, highlighting is on.
        dataSet.setDefaultCount(60)
        dataSet.setBodyStrokeWidth(1f)
        dataSet.setShadowWidth(UiUtil.dipToPxInt(1).toFloat())
        dataSet.setLineWidth(1f)
        dataSet.setHighlightLineWidth(1f)
        dataSet.setShowMaxMin(false)
        dataSet.setDrawValues(false)
        dataSet.setIncreasingHollow(false)
        dataSet.setHighlightEnabled(true)
        dataSet.setValueTextSize(ChartDimens.SMALL_TEXT_SIZE)
        dataSet.setLabelInOut(ChartDataSet.InOut.IN)


        dataSet.setShowLastPoint(true)

        // One data set wrapped in a series with a white background, no legend, no grid and 0
        // decimals.
        val series = LineSeries(arrayOf(dataSet))
        series.setBackgroundColor(Color.WHITE)
        series.setTextSize(9f)
        series.setDecimalCount(0)
        series.setShowLegend(false)
        series.setShowGrid(false)

        chartServer.setLineSeries(series)
        //刷新Canvas
        chartView!!.clearDraw()
    }

    override fun getLayoutRes(): Int {
        return R.layout.qt_fragment_test_common_candle
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        chartView = view.findViewById(R.id.chart)
        // Loading starts only after the view is found, so chartView is already set when
        // showKlineChart dereferences it.
        loadKlineData()
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // Stores the parcelable under "stock_base_info" (null if absent), then defers to the base
        // class for the result.
        stockBaseInfo = args.getParcelable("stock_base_info")
        return super.parseArgs(context, args)
    }

}
