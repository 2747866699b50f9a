/*
 * Draws an order-book depth chart from bid and ask levels streamed by an activity-scoped DeepVM.
 * Once the view exists, chartFlow is collected while the view is at least STARTED and sampled at
 * DeepExchangeManager.REFRESH_INTERVAL_MS. Each sample goes to setOriginalData, which builds
 * cumulative-volume points for up to 40 bid and 40 ask levels on Dispatchers.Default and pads the
 * shorter side. Back on the main thread the result is drawn by setData only when both userVisible
 * and isVisibleToUser are true. Otherwise it waits in pendingBean until onVisibilityChanged
 * applies it. Background work runs in the fragment's own MainScope, which onDestroy cancels.
 */
package com.dordevo.quotes.ui.detail.deep

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import base.presenter.Presenter
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.UiUtil
import com.draledor.fragment.LazyFragment
import com.draledor.stock.bean.StockTradeBean
import com.draledor.stock.ext.setVisible
import com.draledor.stock.ext.toDouble
import com.draledor.stock.ui.market.ScrollStockUI
import com.draledor.stock.ui.quotes.com.NumberConfig
import com.draledor.stock.ui.widget.chart.data.NonuniformLineData
import com.draledor.stock.ui.widget.chart.entity.ChartEntry
import com.draledor.stock.ui.widget.chart.entity.ChartPadding
import com.draledor.stock.ui.widget.chart.view.SkinCompatLineView
import com.dordevo.quotes.R
import app.chart.dataset.CandleDataSet2
import app.chart.series.LineSeries
import format.DigitFormatter
import axis.AxisBase
import ui.scroll.ScrollableViewHost
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.sample

/**
 * 买卖盘深度图 Fragment。
 */
@FlowPreview
open class DeepChartFragment : LazyFragment<Presenter<IView>>(), CoroutineScope, ScrollableViewHost {

    /**
     * Backs coroutineContext, so the launch in setOriginalData runs here rather than in the view
     * lifecycle and stops only when onDestroy cancels it.
     */
    private val scope = MainScope()
    protected lateinit var chart: SkinCompatLineView
    private lateinit var mainView: View
    private lateinit var lineServer: DeepLineServer
    private val viewModelLazy = activityViewModels<DeepVM>()

    /**
     * Holds only the newest bean computed while the chart was not ready, because each new result
     * overwrites it.
     */
    private var pendingBean: DeepChartBean? = null
    /**
     * Starts true and is updated only by onVisibilityChanged; isChartReady also requires
     * isVisibleToUser.
     */
    private var userVisible = true

    /**
     * Two-slot array reused by fillPoint. Every call overwrites and returns this same instance, so
     * a caller must read it before the next call.
     */
    private val pointBuffer = DoubleArray(2)

    /**
     * These colors are resolved once, when the fragment instance is constructed, and are then
     * applied to the data sets on every setData call.
     */
    private var horizontalColor: Int = ResourceUtils.getColor(R.color.qt_deep_chart_hor_color)
    private var touchBackgroundColor: Int = ResourceUtils.getColor(R.color.qt_deep_touch_bg_color)
    private var buyGradientColor: Int = ResourceUtils.getColor(R.color.qt_deep_buy_color_gradient)
    private var transparentColor: Int = ResourceUtils.getColor(R.color.transparent)
    private var sellLineColor: Int = ResourceUtils.getColor(R.color.qt_deep_sell_color_line)
    private var sellGradientColor: Int = ResourceUtils.getColor(R.color.qt_deep_sell_color_gradient)
    private var buyLineColor: Int = ResourceUtils.getColor(R.color.qt_deep_buy_color_line)

    // ScrollableViewHost 实现
    override fun getScrollableViewIds(): IntArray =
        intArrayOf(R.id.scrollableLayout, R.id.scroll)

    /**
     * Returns the view of the activity's current fragment when the host is a ScrollStockUI. For
     * any other host, or when detached, it returns null.
     */
    override fun getScrollContainer(): View? {
        val activity = this.activity
        if (activity is ScrollStockUI) {
            return activity.getCurrentFragment().view
        }
        return null
    }

    // LazyFragment 可见性回调
    override fun onVisibilityChanged(visible: Boolean) {
        userVisible = visible
        // A bean is applied here only on becoming visible with isVisibleToUser also true. A false
        // flag leaves pendingBean in place for a later call.
        if (isChartReady()) {
            pendingBean?.let {
                setData(it)
                pendingBean = null
            }
        }
    }
    private fun isChartReady(): Boolean = userVisible && isVisibleToUser

    private fun createChartEntity(): ChartPadding {
        // The dp values become pixels: 8 on the left, 14 at the top and 20 on the right. The
        // bottom padding and indexHeight are zero.
        return ChartPadding().also { entity ->
            entity.paddingLeft = UiUtil.dipToPxInt(8).toFloat()
            entity.paddingTop = UiUtil.dipToPxInt(14).toFloat()
            entity.paddingRight = UiUtil.dipToPxInt(20).toFloat()
            entity.paddingBottom = 0f
            entity.indexHeight = 0f
        }
    }

    override fun getLayoutRes(): Int = R.layout.qt_fragment_deep_chart

    /**
     * Cancelling the scope stops calculations still running in setOriginalData. Their
     * withContext(Main) step then never resumes to reach setData.
     */
    override fun onDestroy() {
        super.onDestroy()
        cancel()
    }

    /**
     * The ViewModel is scoped to the activity, so any fragment of the same activity that asks for
     * DeepVM gets this instance.
     */
    fun getViewModel(): DeepVM = viewModelLazy.value

    /**
     * The chart, mainView and lineServer must be assigned before collection starts, because
     * setData writes to all three and they are lateinit.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainView = view
        chart = view.findViewById(R.id.chart)
        chart.setRequestDisallowInterceptTouchEvent(true)
        lineServer = DeepLineServer(null)
        chart.setBaseDrawServer(lineServer)
        chart.setStockChartEntity(createChartEntity())

        // 监听 chartFlow，按 chart_debounce 采样后刷新图表
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts when it returns.
            // sample then passes on at most the latest value per interval and drops the ones in
            // between.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                getViewModel().chartFlow
                    .sample(DeepExchangeManager.REFRESH_INTERVAL_MS.toLong())
                    .collect {
                        withContext(Dispatchers.Main) { setOriginalData(it) }
                    }
            }
        }
    }

    /**
     * 绑定图表数据（主线程）。
     */
    fun setData(bean: DeepChartBean) {
        // When both sides are empty, the whole view is hidden and the chart keeps its previous
        // data provider.
        val buyList = bean.buyLevelList
        val sellList = bean.sellLevelList
        if (buyList.isEmpty() && sellList.isEmpty()) {
            mainView.setVisible(false)
            return
        }
        mainView.setVisible(true)

        // The visible count is the list size, padding entries included, so both sets show the same
        // number of points after setOriginalData.
        val buyData = CandleDataSet2(buyList, "").apply {
            setDrawShadow(true)
            setUpColor(buyGradientColor)
            setDownColor(transparentColor)
            setVisibleCount(buyList.size)
            setColor(buyLineColor)
            setMinPadding(1f)
            setMaxPadding(1f)
            setFiniteOnly(true)
            setMode(CandleDataSet2.InOut.IN)
            setLabelCount(4)
            setValueFormatter(object : DigitFormatter(0) {
                override fun getFormattedValue(value: Double, axis: AxisBase): String =
                    NumberConfig.formatVolume(value.toString())
            })
            // The adjuster passes its first argument through fillPoint, so the range it returns is
            // that value paired with 0.0.
            setRangeAdjuster { top, bottom -> fillPoint(this@DeepChartFragment, top, bottom) }
            setApplyPadding(false)
        }

        // Configured like the buy set, but without the IN mode, the volume formatter and the range
        // adjuster.
        val sellData = CandleDataSet2(sellList, "").apply {
            setDrawShadow(true)
            setUpColor(sellGradientColor)
            setDownColor(transparentColor)
            setVisibleCount(sellList.size)
            setColor(sellLineColor)
            setMinPadding(1f)
            setMaxPadding(1f)
            setFiniteOnly(true)
            setLabelCount(4)
            setApplyPadding(false)
        }

        // 组装买卖两条曲线的图表数据
        val lineData = NonuniformLineData(arrayListOf(buyData, sellData)).apply {
            setLineWidth(2)
            setShowLine(false)
            setShowHighlight(false)
            // valueY receives the max price string and valueX the min, as parsed doubles.
            // setLabels receives them as strings.
            valueY = bean.max.toDouble()
            valueX = bean.min.toDouble()
            setLabels(bean.min, bean.max)
            setTouchColor(touchBackgroundColor)
            setGridColor(horizontalColor)
        }

        // Replaces the draw server's data, then asks the chart to redraw with it.
        @Suppress("UNCHECKED_CAST")
        lineServer.dataProvider = lineData as LineSeries<CandleDataSet2<ChartEntry>>
        chart.invalidate()
    }

    /**
     * 处理原始买卖盘数据（后台线程）。
     * 累计各档数量生成曲线数据，计算完成后切回主线程调用 setData。
     */
    fun setOriginalData(bean: StockTradeBean) {
        // Samples arriving while isVisibleToUser is false are dropped, not stored. Only results
        // finished while userVisible is false end up in pendingBean.
        if (!isVisibleToUser) return
        launch(Dispatchers.Default) {
            val bids = bean.bidLevelList
            val asks = bean.askLevelList

            val bidRecordMap = HashMap<String, Double>()
            val askRecordMap = HashMap<String, Double>()
            val bidList = ArrayList<ChartEntry>()
            val askList = ArrayList<ChartEntry>()

            var bidEntries: ChartEntry? = null
            var askEntries: ChartEntry? = null

            var totalBid = 0.0
            var totalAsk = 0.0
            var bidBasePrice = 0.0
            var askBasePrice = 0.0

            var maxPriceStr = "0"
            var minPriceStr = "0"

            // 买档数据：最多取前 40 档，价格不高于买一价 5% 的档位跳过
            for ((i, item) in bids.withIndex()) {
                // Only the first 40 levels are used. At index 40 the held entry is flushed,
                // because no later index among the used ones can trigger the last-item flush.
                if (i >= 40) {
                    if (i == 40) bidEntries?.let { bidList.add(it) }
                    continue
                }
                val priceStr = item.price
                val priceVal = priceStr.toDouble()
                if (i == 0) {
                    bidBasePrice = priceVal
                    minPriceStr = priceStr
                } else if (priceVal <= bidBasePrice * 0.05) {
                    if (i == bids.size - 1) bidEntries?.let { bidList.add(it) }
                    continue
                }
                // maxPriceStr starts at "0", so the first positive price replaces it. minPriceStr
                // was seeded from the first bid.
                if (maxPriceStr.toDouble() < priceVal) {
                    maxPriceStr = priceStr
                }
                if (minPriceStr.toDouble() > priceVal) {
                    minPriceStr = priceStr
                }
                val amount = item.getOriginalNumber()
                // A repeated price replaces the held entry without adding the previous one, so
                // duplicates collapse into one point. For example, 10.0×5, 9.9×3, 9.9×2 and 9.8×4
                // give (10.0,5), (9.9,10) and (9.8,14).
                if (bidRecordMap[priceStr] != null) {
                    bidEntries = ChartEntry().apply {
                        this.x = priceStr
                        totalBid += amount
                        this.y = totalBid.toString()
                    }
                    if (i == bids.size - 1) bidEntries?.let { bidList.add(it) }
                } else {
                    bidEntries?.let { bidList.add(it) }
                    bidEntries = ChartEntry().apply {
                        this.x = priceStr
                        totalBid += amount
                        this.y = totalBid.toString()
                    }
                    if (i == bids.size - 1) bidEntries?.let { bidList.add(it) }
                }
                // The map stores the running total per price, but only whether a key is present is
                // ever read.
                bidRecordMap[priceStr] = totalBid
            }

            bidEntries = null

            // 卖档数据：最多取前 40 档，价格不低于卖一价 10 倍的档位跳过
            for ((i, item) in asks.withIndex()) {
                if (i >= 40) {
                    if (i == 40) askEntries?.let { askList.add(it) }
                    continue
                }
                val priceStr = item.price
                val priceVal = priceStr.toDouble()
                if (i == 0) {
                    // If no bid set the minimum, the first ask price becomes the starting minimum.
                    if (minPriceStr.toDouble() == 0.0) {
                        minPriceStr = priceStr
                    }
                    askBasePrice = priceVal
                } else if (priceVal >= askBasePrice * 10) {
                    if (i == asks.size - 1) askEntries?.let { askList.add(it) }
                    continue
                }
                if (maxPriceStr.toDouble() < priceVal) {
                    maxPriceStr = priceStr
                }
                if (minPriceStr.toDouble() > priceVal) {
                    minPriceStr = priceStr
                }
                val amount = item.getOriginalNumber()
                if (askRecordMap[priceStr] != null) {
                    askEntries = ChartEntry().apply {
                        this.x = priceStr
                        totalAsk += amount
                        this.y = totalAsk.toString()
                    }
                    if (i == asks.size - 1) askEntries?.let { askList.add(it) }
                } else {
                    askEntries?.let { askList.add(it) }
                    askEntries = ChartEntry().apply {
                        this.x = priceStr
                        totalAsk += amount
                        this.y = totalAsk.toString()
                    }
                    if (i == asks.size - 1) askEntries?.let { askList.add(it) }
                }
                askRecordMap[priceStr] = totalAsk
            }

            // 补齐买卖档数量（保证对称）
            val bidSize = bidList.size
            val askSize = askList.size
            // Pads the shorter list with empty entries. With 3 bids and 5 asks, two blank entries
            // are appended to bidList.
            val maxSize = maxOf(bidSize, askSize)
            repeat(maxSize - bidSize) { bidList.add(ChartEntry()) }
            repeat(maxSize - askSize) { askList.add(ChartEntry()) }

            val chartBean = DeepChartBean().apply {
                buyLevelList = bidList
                sellLevelList = askList
                max = maxPriceStr
                min = minPriceStr
            }

            withContext(Dispatchers.Main) {
                // Readiness is checked again on the main thread, since visibility can change while
                // the background calculation runs.
                if (isChartReady()) {
                    setData(chartBean)
                    pendingBean = null
                } else {
                    pendingBean = chartBean
                }
            }
        }
    }

    private fun fillPoint(
        fragment: DeepChartFragment,
        lower: Double,
        upper: Double
    ): DoubleArray {
        // Called with (120.0, 80.0), this returns the shared buffer holding [120.0, 0.0]. The
        // second argument is ignored.
        return fragment.pointBuffer.apply {
            this[0] = lower
            this[1] = 0.0
        }
    }

    /**
     * Delegating to scope makes the plain launch calls in this class children of the MainScope.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
}
