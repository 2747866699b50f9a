/*
 * Draws a market-depth chart of cumulative bid and ask quantity against price for the current
 * symbol. Order-book snapshots arrive from the activity's CryptoStallVM flow, sampled once per
 * refresh interval, and go to setOriginalData. That method builds cumulative points off the main
 * thread, pads both sides to equal length and records the price range. Back on the main thread it
 * either draws through setData or keeps the result in pendingData until onVisibilityChanged
 * reports the chart visible. onViewCreated must run first, because setData uses the lateinit
 * chart, mainView and lineServer.
 */
package com.hs.quotes.detail.stall.crypto

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.chart.dataset.CandleDataSet2
import app.chart.series.LineSeries
import base.presenter.Presenter
import com.hs.kmp.biz.cryptocurrency.CryptocurrencyUtil
import com.hs.kmp.biz.quote.biz.basic.priceShow
import com.hs.kmp.biz.quote.biz.stall.bean.StallBean
import com.hs.kmp.biz.quote.biz.stall.bean.StallDetailBean
import com.hs.quotes.detail.stall.quote.CryptoStallVM
import com.dordevo.quotes.R
import com.dordevo.quotes.ui.detail.deep.DeepChartBean
import com.dordevo.quotes.ui.detail.deep.DeepExchangeManager
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.UiUtil
import com.draledor.common.tools.doubleToPlainString
import com.draledor.common.tools.getDefault
import com.draledor.common.tools.parseAmount
import com.draledor.fragment.LazyFragment
import com.draledor.stock.ext.setVisible
import com.draledor.stock.ext.toDouble
import com.draledor.stock.ui.widget.chart.data.NonuniformLineData
import com.draledor.stock.ui.widget.chart.entity.ChartEntry
import com.draledor.stock.ui.widget.chart.entity.ChartPadding
import com.draledor.stock.ui.widget.chart.view.SkinCompatLineView
import format.DigitFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.sample
import axis.AxisBase
import share.ScreenshotHost
import ui.scroll.ScrollableViewHost
import kotlin.coroutines.CoroutineContext
import kotlin.math.max

/**
 * The fragment is its own CoroutineScope, backed by scope rather than the view lifecycle, so work
 * started with launch survives view recreation until onDestroy.
 */
@FlowPreview
open class CryptoChartFragment : LazyFragment<Presenter<IView>>(), CoroutineScope, ScrollableViewHost {

    /**
     * Lives for the whole fragment instance; setOriginalData launches through it and onDestroy
     * cancels it.
     */
    private val scope = MainScope()

    protected lateinit var chart: SkinCompatLineView
    private lateinit var mainView: View

    /**
     * Assigned in onViewCreated; setData hands each new series to it, so calling setData earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var lineServer: CryptoLineServer

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the jobs started by setOriginalData through this scope.
        cancel()
    }

    override fun getLayoutRes(): Int {
        return R.layout.qt_fragment_deep_chart
    }

    val viewModel by activityViewModels<CryptoStallVM>()

    private val touchValues = doubleArrayOf(0.0, 0.0)
    /**
     * Colours are resolved once, when the fragment instance is constructed.
     */
    private var horizontalColor = ResourceUtils.getColor(R.color.qt_deep_chart_hor_color)
    private var touchBackgroundColor = ResourceUtils.getColor(R.color.qt_deep_touch_bg_color)
    private var buyGradientColor = ResourceUtils.getColor(R.color.qt_deep_buy_color_gradient)
    private var transparentColor = ResourceUtils.getColor(R.color.transparent)
    private var sellLineColor = ResourceUtils.getColor(R.color.qt_deep_sell_color_line)
    private var sellGradientColor = ResourceUtils.getColor(R.color.qt_deep_sell_color_gradient)
    private var buyLineColor = ResourceUtils.getColor(R.color.qt_deep_buy_color_line)

    /**
     * Holds only the newest result computed while the chart was hidden; a later hidden result
     * overwrites it.
     */
    private var pendingData: DeepChartBean? = null
    private var visible: Boolean = true

    /**
     * Both the flag from onVisibilityChanged and LazyFragment's own visibility check must be true.
     */
    fun isChartVisible(): Boolean = visible && isVisibleToUser()

    private fun createChartStyle(): ChartPadding {
        val style = ChartPadding()
        // Paddings are given in dp and converted to pixels, so the inset scales with screen
        // density.
        style.paddingLeft = UiUtil.dipToPxInt(8).toFloat()
        style.paddingTop = UiUtil.dipToPxInt(14).toFloat()
        style.paddingRight = UiUtil.dipToPxInt(20).toFloat()
        style.paddingBottom = 0f
        style.indexHeight = 0f
        return style
    }

    override fun getScrollableViewIds(): IntArray {
        return intArrayOf(
            R.id.scrollableLayout,
            R.id.scroll
        )
    }

    override fun getScrollContainer(): View? {
        // Returns the view of the host activity's current fragment when the activity implements
        // ScreenshotHost, otherwise null.
        val host = activity as? ScreenshotHost
        return host?.getCurrentFragment()?.view
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        visible = isVisible
        // Deferred data is drawn once the chart becomes visible and then cleared, so it is not
        // applied twice.
        if (isChartVisible()) {
            pendingData?.let {
                setData(it)
                pendingData = null
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mainView = view

        chart = view.findViewById(R.id.chart)
        chart.setRequestDisallowInterceptTouchEvent(true)
        // 1. 初始化引擎服务端
        val server = CryptoLineServer(null)
        server.priceScale =
            viewModel.getStockType().toString()
        server.priceUnit = viewModel.getStockCode()
        lineServer = server
        // 2. 注入引擎核心组件（服务端 + 样式配置）
        chart.setBaseDrawServer(server)
        chart.setStockChartEntity(createChartStyle())

        // repeatOnLifecycle stops collection when the view drops below STARTED and restarts it on
        // return; sample passes on at most the latest snapshot of each interval and drops the
        // rest.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.getChartFlow()
                    .sample(DeepExchangeManager.REFRESH_INTERVAL_MS.toLong())
                    .collect { chartEntity ->
                        withContext(Dispatchers.Main) {
                            setOriginalData(chartEntity)
                        }
                    }
            }
        }
    }

    fun setData(chartData: DeepChartBean) {
        val buyDetailList = chartData.buyLevelList
        val sellDetailList = chartData.sellLevelList
        // With no levels on either side the whole root view is hidden instead of drawing an empty
        // chart.
        if (buyDetailList.isEmpty() && sellDetailList.isEmpty()) {
            setVisible(mainView, false)
            return
        }
        setVisible(mainView, true)
        // Only the bid series gets the IN mode, the precision-truncating value formatter and the
        // range adjuster; the ask series sets none of these.
        val buyCandleDataSet = CandleDataSet2(buyDetailList, "").apply {
            setDrawShadow(true)
            setUpColor(buyGradientColor)
            setDownColor(transparentColor)
            // The visible count equals the list size; setOriginalData pads both lists to the same
            // length, so both series show the same number of points.
            setVisibleCount(buyDetailList.size)
            setColor(buyLineColor)
            setMinPadding(1f)
            setMaxPadding(1f)
            setFiniteOnly(true)
            mode = CandleDataSet2.InOut.IN
            labelCount = 4
            // Each axis value is converted to a plain decimal string, truncated to the base-asset
            // precision for the current symbol code, and passed through getDefault.
            setValueFormatter(object : DigitFormatter(0) {
                override fun getFormattedValue(value: Double, axis: AxisBase?): String {
                    return with(CryptocurrencyUtil) {
                        value.doubleToPlainString().truncateByBaseAssetPrecision(viewModel.getStockCode())
                    }.getDefault()
                }
            })
            // Reuses one array on every call: the first value comes from maxY and the second is
            // always reset to zero.
            setRangeAdjuster { maxY, _ -> touchValues[0] = maxY; touchValues[1] = 0.0; touchValues }
            setApplyPadding(false)
        }

        val sellCandleDataSet = CandleDataSet2(sellDetailList, "").apply {
            setDrawShadow(true)
            setUpColor(sellGradientColor)
            setDownColor(transparentColor)
            setVisibleCount(sellDetailList.size)
            setColor(sellLineColor)
            setMinPadding(1f)
            setMaxPadding(1f)
            setFiniteOnly(true)
            labelCount = 4
            setApplyPadding(false)
        }

        // Bid series first, then ask series; the highest price is assigned to valueY and the
        // lowest to valueX, and the labels are the low and high prices formatted by priceShow.
        val nonuniformLineData = ArrayList<CandleDataSet2<*>>().apply {
            add(buyCandleDataSet)
            add(sellCandleDataSet)
        }.let {
            NonuniformLineData(it).apply {
                setLineWidth(2)
                setShowFill(false)
                setDrawPoints(false)
                valueY = chartData.max.toDouble()
                valueX = chartData.min.toDouble()
                setLabels(
                    priceShow(
                        chartData.min,
                        viewModel.getStockType().toString(),
                        viewModel.getStockCode()
                    ),
                    priceShow(
                        chartData.max,
                        viewModel.getStockType().toString(),
                        viewModel.getStockCode()
                    )
                )
                setTouchColor(touchBackgroundColor)
                setGridColor(horizontalColor)
            }
        }

        // The chart draws from lineServer's data provider, so the new series only appears after
        // invalidate requests a redraw.
        lineServer.setDataProvider(nonuniformLineData as LineSeries<CandleDataSet2<ChartEntry>>)

        chart.invalidate()
    }

    fun setOriginalData(chartEntity: StallBean) {
        // Snapshots arriving while hidden are dropped outright; pendingData only catches results
        // whose visibility changed while the background work ran.
        if (!isVisibleToUser()) return
        // Parsing and accumulation run on the IO dispatcher within this fragment's own scope.
        launch(Dispatchers.IO) {
            var buyStallBeanList: List<StallDetailBean?>? = chartEntity.bidLevelList
            var sellStallBeanList: List<StallDetailBean?>? = chartEntity.askLevelList
            // 筛选
            val mapBid = HashMap<String?, Double?>()
            val mapAsk = HashMap<String?, Double?>()
            var buyChartEntryList = mutableListOf<ChartEntry>()
            var sellChartEntryList = mutableListOf<ChartEntry>()
            // The point under construction; it is appended only when a different price arrives or
            // the side ends, so each price yields one point.
            var chartEntry: ChartEntry? = null
            // High and low start at "0": the first positive price always raises high, and low is
            // set directly from the first bid or ask.
            var high = "0"
            var low = "0"
            // 买方
            buyStallBeanList?.let { buyList ->
                var totalQuantityBid = 0.0
                var bidFirstTemp = 0.0

                // Only indexes 0 to 39 are plotted; for example with 50 bids, index 40 flushes the
                // pending point for index 39 and indexes 41 to 49 are ignored.
                buyList.forEachIndexed { index, bean ->
                    if (index >= 40) {
                        // 只取前 40 档，到第 40 档时补上最后一个点
                        if (index != 0 && index == 40) {
                            chartEntry?.let { buyChartEntryList.add(it) }
                        }
                        return@forEachIndexed
                    }

                    val priceStrings = bean?.price
                    val price = priceStrings.parseAmount()
                    // The first bid is the reference; later bids at or below 5% of it are skipped,
                    // e.g. with a first bid of 100 any bid at 5 or less is dropped, flushing the
                    // pending point if it is the last level.
                    if (index == 0) {
                        low = priceStrings ?: "0"
                        bidFirstTemp = price
                    } else {
                        // 低于 bidFirstTemp 的 5% 时跳过
                        if (price <= bidFirstTemp * 0.05) {
                            if (index != 0 && index == buyList.size - 1) {
                                chartEntry?.let { buyChartEntryList.add(it) }
                            }
                            return@forEachIndexed
                        }
                    }

                    if (high.toDouble() < price) high = priceStrings ?: "0"
                    if (low.toDouble() > price) low = priceStrings ?: "0"

                    // Quantities accumulate from the best bid outward, so each point's y is the
                    // total quantity up to that price.
                    val quantity = bean?.aggregateQuantity0.parseAmount()
                    val mapPrice = mapBid[priceStrings]
                    // A repeated price replaces the pending point instead of flushing it, e.g. 100
                    // with quantity 2 then 100 with quantity 3 gives one point x=100, y=5.
                    if (mapPrice != null) {
                        chartEntry =
                            ChartEntry().apply { x = priceStrings; totalQuantityBid += (quantity); y = totalQuantityBid.toString() }
                        if (index == buyList.size - 1) {
                            chartEntry?.let { buyChartEntryList.add(it) }
                        }
                    } else {
                        // A new price flushes the previous point first; on the last level the new
                        // point is flushed at once because no later level will.
                        chartEntry?.let { buyChartEntryList.add(it) }
                        chartEntry =
                            ChartEntry().apply { x = priceStrings; totalQuantityBid += (quantity); y = totalQuantityBid.toString() }
                        if (index == buyList.size - 1) {
                            chartEntry?.let { buyChartEntryList.add(it) }
                        }
                    }
                    mapBid[priceStrings ?: ""] = totalQuantityBid
                }
            }

            // Cleared so the ask loop cannot flush a leftover bid point into the ask list.
            chartEntry = null
            // 卖方
            sellStallBeanList?.let { sellList ->
                var sellTotalQuantity = 0.0
                var askFirstTemp = 0.0
                sellList.forEachIndexed { index, bean ->
                    if (index >= 40) {
                        // 只取前 40 档，到第 40 档时补上最后一个点
                        if (index != 0 && index == 40) {
                            chartEntry?.let { sellChartEntryList.add(it) }
                        }
                        return@forEachIndexed
                    }
                    val priceStrings = bean?.price
                    val price = priceStrings.parseAmount()

                    // The first ask sets low only when no bid set it, and becomes the reference
                    // price for the ask filter.
                    if (index == 0) {
                        // 若无买方，更新最低价
                        if (low.parseAmount() == 0.0) low = priceStrings ?: "0"
                        askFirstTemp = price
                    } else {
                        // Asks at ten times the first ask or more are skipped, e.g. with a first
                        // ask of 100 any ask of 1000 or above is dropped.
                        if (price >= askFirstTemp * 10) {
                            // 达到 askFirstTemp 的 10 倍时跳过
                            if (index != 0 && index == sellList.size - 1) {
                                chartEntry?.let { sellChartEntryList.add(it) }
                            }
                            return@forEachIndexed
                        }
                    }

                    if (high.parseAmount() < price) high = priceStrings ?: "0"
                    if (low.parseAmount() > price) low = priceStrings ?: "0"

                    val quantity = bean?.aggregateQuantity0.parseAmount()
                    val mapPrice = mapAsk[priceStrings]
                    if (mapPrice != null) {
                        chartEntry =
                            ChartEntry().apply { x = priceStrings; sellTotalQuantity += (quantity); y = sellTotalQuantity.toString() }
                        if (index == sellList.size - 1) {
                            chartEntry?.let { sellChartEntryList.add(it) }
                        }
                    } else {
                        chartEntry?.let { sellChartEntryList.add(it) }
                        chartEntry =
                            ChartEntry().apply { x = priceStrings; sellTotalQuantity += (quantity); y = sellTotalQuantity.toString() }
                        if (index == sellList.size - 1) {
                            chartEntry?.let { sellChartEntryList.add(it) }
                        }
                    }
                    mapAsk[priceStrings ?: ""] = sellTotalQuantity
                }
            }
            // 补齐
            val buyCharSize = buyChartEntryList.size
            val sellCharSize = sellChartEntryList.size
            // The shorter side is padded with empty entries, e.g. 30 bid points and 40 ask points
            // give 10 blank bid entries, so both series have equal length.
            val max = max(buyCharSize, sellCharSize)
            if (buyCharSize < max) {
                val remainder = max - buyCharSize
                repeat(remainder) {
                    buyChartEntryList.add(ChartEntry())
                }
            }
            if (sellCharSize < max) {
                val remainder = max - sellCharSize
                repeat(remainder) {
                    sellChartEntryList.add(ChartEntry())
                }
            }
            // The high and low price strings become the chart's max and min, used for the axis
            // values and labels in setData.
            val deepChartBean = DeepChartBean()
            deepChartBean.buyLevelList = buyChartEntryList
            deepChartBean.sellLevelList = sellChartEntryList
            deepChartBean.max = high
            deepChartBean.min = low
            // Visibility is checked again on the main thread because it may have changed while the
            // background work ran.
            withContext(Dispatchers.Main) {
                if (isChartVisible()) {
                    setData(deepChartBean)
                    pendingData = null
                } else {
                    pendingData = deepChartBean
                }
            }
        }
    }

    /**
     * Delegates to scope, so launch in setOriginalData and cancel in onDestroy share MainScope's
     * job.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
}
