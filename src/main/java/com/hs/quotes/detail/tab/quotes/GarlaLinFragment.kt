/*
 * Loads a stock's capital flow split by order size and shows it as net amounts per tier,
 * proportional bars and a four-slice pie chart. Pull-to-refresh, refresh() and notifyVisible all
 * call loadData, which requests data on an IO coroutine. On success, distributeFundData runs on a
 * single-thread executor and builds a FundDistributionBeanPro and a PieData. applyFundDistribution
 * is then posted to the main thread: it binds both at once when visible, or parks them in
 * pendingPro/pendingData until onVisibilityChanged reports visibility. The pie starts as a
 * one-slice placeholder and is reset to it on request failure or when the pie total is not
 * positive.
 */
package com.hs.quotes.detail.tab.quotes

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.github.kittinunf.result.Result
import com.hs.kmp.biz.quote.biz.capital.bean.FundDistributionBean
import com.hs.kmp.biz.quote.biz.capital.util.CapitalNet
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.datacenter.util.globalScope
import com.hs.quotes.common.pool.SingleThreadPoolExecutor
import com.hs.quotes.detail.R
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.fragment.LazyFragment
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.tool.FormatUtil
import com.draledor.stock.ui.widget.chart.ChartColors
import com.draledor.stock.ui.widget.chart.entity.ChartEntry2
import com.draledor.stock.ui.widget.chart.entity.ChartPadding
import com.draledor.stock.ui.widget.chart.server.PieChartRenderer2
import app.chart.dataset.LabelDataSet
import app.chart.series.TotalSeries
import base.presenter.Presenter
import format.PrecisionFormatter
import `in`.srain.cube.views.ptr.PtrRefresh
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import quotes.binding.GarlaLinBinding
import handler.HandlerUtil
import share.ScreenshotHost
import ui.scroll.ScrollableViewHost
import kotlin.math.abs

/**
 * All three refresh entry points (PtrRefresh, Refreshable and notifyVisible) end up in the same
 * loadData request, so each one fetches everything again.
 */
class GarlaLinFragment : LazyFragment<Presenter<*>?>(),
    PtrRefresh, Refreshable,ScrollableViewHost {
    /**
     * Assigned in onCreateView, so every method that touches views needs the view to exist before
     * it runs.
     */
    private lateinit var binding: GarlaLinBinding
    private var stockBaseInfo: StockBaseInfo? = null
    /**
     * Created in onViewCreated before the first refreshLineChart call; refreshLineChart and
     * updatePieChart both depend on it being initialized.
     */
    private lateinit var garlaLinServer: PieChartRenderer2<LabelDataSet<ChartEntry2>, ChartEntry2>

    /**
     * Results that arrived while the fragment was hidden; they are always set together and cleared
     * together, and only the newest pair is kept.
     */
    private var pendingPro: FundDistributionBeanPro? = null
    private var pendingData: PieData? = null

    /**
     * One cache per order-size tier, so a bar is only re-laid out when its own max, value or color
     * changes.
     */
    val max = ProgressState()
    val large = ProgressState()
    val mid = ProgressState()
    val small = ProgressState()

    /**
     * Colors are read once when the fragment is constructed and used for both the legend swatches
     * and the pie slices.
     */
    private val riseColor = ChartColors.riseColor()
    private val primaryTextColor = ChartColors.primaryTextColor()
    private val fallColor = ChartColors.fallColor()
    private val flatColor = ChartColors.flatColor()
    private val secondaryTextColor = ChartColors.secondaryTextColor()
    private val accentColor = ChartColors.accentColor()

    /**
     * Mirrors the last onVisibilityChanged value; it starts true, so results that arrive before
     * any callback bind at once if the inherited isVisibleToUser check also passes.
     */
    private var isVisible = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = GarlaLinBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onPtrRefresh() {
        loadData()
    }

    /**
     * Fills the texts first, then scales each bar against the largest absolute tier value. Text
     * colors are chosen from the string form of each net value.
     */
    @SuppressLint("SetTextI18n")
    private fun bindFundDistributionBean(viewBinding: GarlaLinBinding, fd: FundDistributionBeanPro) {
        //资金分布
        binding.tvMainForceFlowToday.apply {
            // The main-force figure is the extra-large plus large net; for example, extra 300 and
            // big -100 give 200.
            text = formatValue(fd.extraValue + fd.bigValue)
            setTextColorByRefer((fd.extraValue + fd.bigValue).toString())
        }
        viewBinding.tvMaxLargeHighAndLow.apply {
            text = fd.extraText
            setTextColorByRefer(fd.extraValue.toString())
        }
        viewBinding.tvLargeHighAndLow.apply {
            text = fd.bigText
            setTextColorByRefer(fd.bigValue.toString())
        }
        viewBinding.tvMiddleHighAndLow.apply {
            text = fd.midText
            setTextColorByRefer(fd.midValue.toString())
        }
        viewBinding.tvSmallHighAndLow.apply {
            text = fd.smallText
            setTextColorByRefer(fd.smallValue.toString())
        }

        val items = listOf(
            kotlin.math.abs(fd.extraValue),
            kotlin.math.abs(fd.bigValue),
            kotlin.math.abs(fd.midValue),
            kotlin.math.abs(fd.smallValue)
        )
        // 找个最大值用于比例
        val max = items.sortedDescending()[0]

        // 设置超大单资金进度
        if (!this.max.updateIfChanged(max, fd.extraValue, fd.extraColor)) {
            val progress = viewBinding.tvMaxLargeProgress
            val progressBlank = viewBinding.tvMaxLargeProgressBlank
            updateProgressBar(progress, progressBlank, max, fd.extraValue, fd.extraColor)
        }

        // 设置大单资金进度
        if (!large.updateIfChanged(max, fd.bigValue, fd.bigColor)) {
            val progress = viewBinding.tvLargeProgress
            val progressBlank = viewBinding.tvLargeProgressBlank
            updateProgressBar(progress, progressBlank, max, fd.bigValue, fd.bigColor)
        }

        // 设置中单资金进度
        if (!mid.updateIfChanged(max, fd.midValue, fd.midColor)) {
            val progress = viewBinding.tvMiddleProgress
            val progressBlank = viewBinding.tvMiddleProgressBlank
            updateProgressBar(progress, progressBlank, max, fd.midValue, fd.midColor)
        }

        // 设置小单资金进度
        if (!small.updateIfChanged(max, fd.smallValue, fd.smallColor)) {
            val progress = viewBinding.tvSmallProgress
            val progressBlank = viewBinding.tvSmallProgressBlank
            updateProgressBar(progress, progressBlank, max, fd.smallValue, fd.smallColor)
        }
    }

    /**
     * A zero value in a non-crypto market is shown as a literal "0.00". Any other value goes to
     * FormatUtil with two decimals. If stockBaseInfo is null, isCrypto receives the string "null".
     */
    private fun formatValue(value: Double): String {
        if (value != 0.0 || MarketTypeChecker.isCrypto(stockBaseInfo?.dataType.toString())) {
            return FormatUtil.formatDoubleWithMinusSign(
                value, 2,
                stockBaseInfo?.dataType, stockBaseInfo?.stockCode
            )
        } else {
            return "0.00"
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tapping the capital image opens the distribution dialog for the same stock.
        onMultiClickWithDefaults (binding.capitalImage) { v ->
            showDistributeDialog(this, v)
        }
        // All four paddings are zero, so the pie uses the whole chart view.
        binding.mChartView.apply {
            val entity = ChartPadding()
            entity.paddingLeft = dpToPxInt(0).toFloat()
            entity.paddingTop = dpToPxInt(0).toFloat()
            entity.paddingRight = dpToPxInt(0).toFloat()
            entity.paddingBottom = dpToPxInt(0).toFloat()
            setStockChartEntity(entity)
        }
        // The renderer is attached and the placeholder drawn right away, so the chart is not blank
        // while the first request is in flight.
        garlaLinServer = PieChartRenderer2<LabelDataSet<ChartEntry2>, ChartEntry2>()
        binding.mChartView.setBaseDrawServer(garlaLinServer)
        refreshLineChart()
    }

    /**
     * The same "stock_base_info" key is used again when arguments are passed to the dialog.
     */
    override fun parseArgs(context: Context, args: Bundle): Boolean {
        stockBaseInfo = args.getParcelable("stock_base_info")
        return super.parseArgs(context, args)
    }

    override fun refresh() {
        loadData()
    }

    private fun loadData() {
        requestFundDistribution()
    }


    /**
     * The dialog receives this fragment's stock info and is shown on the activity's fragment
     * manager, not a child manager.
     */
    private fun showDistributeDialog(fragment: GarlaLinFragment, v: View) {
        val dialog = CapitalDistributeDialog()
        val args = Bundle()
        args.putParcelable("stock_base_info", fragment.stockBaseInfo)
        dialog.arguments = args
        val transaction = fragment.requireActivity().supportFragmentManager.beginTransaction()
        dialog.show(transaction, "CapitalDistributeDialog")
    }


    /**
     * This needs stockBaseInfo from parseArgs, because the !! operator throws when it is null.
     */
    private fun requestFundDistribution() {
        globalScope.launch(Dispatchers.IO) {
            val result = CapitalNet.fundDistribution(
                stockBaseInfo!!.stockCode,
                stockBaseInfo!!.dataType.toString()
            )
            when (result) {
                is Result.Success -> {
                    val bean = result.value
                    // Parsing and formatting are moved to the single-thread executor, so
                    // successive results are processed one at a time in the order they were
                    // submitted.
                    SingleThreadPoolExecutor.execute { distributeFundData(bean, this@GarlaLinFragment) }

                }
                is Result.Failure -> {
                    val ex = result.error
                }
            }

            //刷新资金流向
            when (result) {
                is Result.Success -> {
                    val result = result.value
                }

                // Exception
                is Result.Failure -> {
                    val exception: HsNetworkException = result.error
                    HandlerUtil.post {
                        this@GarlaLinFragment.refreshLineChart()
                    }
                }
            }
        }

    }

    /**
     * Builds a single slice of value "1" in the empty color, a full placeholder ring. It uses the
     * same rotation, offset and formatter as updatePieChart, so switching between the two keeps
     * the layout the same.
     */
    private fun refreshLineChart() {
        val dataList: ArrayList<ChartEntry2> = ArrayList()
        dataList.add(ChartEntry2("1", "", false))

        val colors: ArrayList<Int> = ArrayList()
        colors.add(ChartColors.emptyColor())

        val labelDataSet: LabelDataSet<ChartEntry2> = LabelDataSet(dataList, "DataSet 1")
        labelDataSet.setRotation(-90)
        labelDataSet.setOffsetX(dpToPxInt(40).toFloat())
        labelDataSet.setValueFormatter(PrecisionFormatter(0))
        labelDataSet.setColors(colors)
        val series = TotalSeries<LabelDataSet<ChartEntry2>>(labelDataSet)
        garlaLinServer.setData(series)
        binding.mChartView.invalidate()
    }

    /**
     * The bar and its blank partner split a horizontal weight of 1. Because maxValue is the
     * largest absolute tier, the weight stays between 0 and 1; for example, cur -100 and max 300
     * give 0.333 and 0.667. A zero max returns before the color or weights change. The parent must
     * be a ConstraintLayout, or the cast throws.
     */
    private fun updateProgressBar(
        progress: View,
        progressBlank: View,
        maxValue: Double,
        curValue: Double,
        curColor: Int
    ) {
        if (maxValue == 0.0) return
        progress.setBackgroundColor(curColor)
        val weight = (abs(curValue) / maxValue).toFloat()
        val layout = progress.parent as ConstraintLayout
        val set = ConstraintSet()
        // The existing constraints are cloned so that applyTo changes only the two weights and
        // keeps everything else in the layout.
        set.clone(layout)
        set.setHorizontalWeight(progress.id, weight)
        set.setHorizontalWeight(progressBlank.id, 1 - weight)
        set.applyTo(layout)
    }

    /**
     * The legend colors are set on every call, even when the total is not positive and the
     * placeholder is shown. In that case titles, numbers and percentages keep their previous
     * values.
     */
    private fun updatePieChart(viewBinding: GarlaLinBinding, pieData: PieData) {
        val dataList = mutableListOf<ChartEntry2>()
        val total =
            pieData.buyExtraLargeValue + pieData.buyMidValue + pieData.sellExtraLargeValue + pieData.sellMidValue
        viewBinding.vMainFlowColor.setBackgroundColor(riseColor)
        viewBinding.tvMainFlowNumber.setTextColor(primaryTextColor)
        viewBinding.vSanhuFlowColor.setBackgroundColor(fallColor)
        viewBinding.tvSanhuFlowNumber.setTextColor(primaryTextColor)
        viewBinding.vSanhuComeColor.setBackgroundColor(flatColor)
        viewBinding.tvSanhuComeNumber.setTextColor(secondaryTextColor)
        viewBinding.vMainComeColor.setBackgroundColor(accentColor)
        viewBinding.tvMainComeNumber.setTextColor(secondaryTextColor)
        if (total<=0) {
            refreshLineChart()
            return
        }
        val colors = mutableListOf<Int>()
        // The slice order is sell extra, sell mid, buy mid, buy extra, and each share is
        // value/total*100 to two decimals. For example, 200, 100, 50 and 150 give a total of 500
        // and shares of 40.00, 20.00, 10.00 and 30.00.
        dataList.add(ChartEntry2(pieData.sellExtraLargeValue.toString(), "", false))
        colors.add(riseColor) // 主力外流颜色
        viewBinding.apply {
            tvMainFlowTitle.text = ResourceUtils.getStringById(R.string.qt_detail_main_flow)
            tvMainFlowNumber.text = pieData.sellExtraLargeText
            tvMainFlowPer.text = TextFormatUtils.doubleWithPercent(pieData.sellExtraLargeValue.div(total)*100,2)
        }
        dataList.add(ChartEntry2(pieData.sellMidValue.toString(), "", false))
        colors.add(fallColor) // 散户外流颜色
        viewBinding.apply {
            tvSanhuFlowTitle.text = ResourceUtils.getStringById(R.string.qt_detail_sanhu_flow)
            tvSanhuFlowNumber.text = pieData.sellMidText
            tvSanhuFlowPer.text = TextFormatUtils.doubleWithPercent(pieData.sellMidValue.div(total)*100,2)
        }
        dataList.add(ChartEntry2(pieData.buyMidValue.toString(), "", false))
        colors.add(flatColor) // 散户涌入颜色
        viewBinding.apply {
            tvSanhuComeTitle.text =
                ResourceUtils.getStringById(R.string.qt_detail_sanhu_comeing)
            tvSanhuComeNumber.text = pieData.buyMidText
            tvSanhuComePer.text = TextFormatUtils.doubleWithPercent(pieData.buyMidValue.div(total)*100,2)
        }
        dataList.add(ChartEntry2(pieData.buyExtraLargeValue.toString(), "", false))
        colors.add(accentColor) // 主力涌入颜色
        viewBinding.apply {
            tvMainComeTitle.text =
                ResourceUtils.getStringById(R.string.qt_detail_main_comeing)
            tvMainComeNumber.text = pieData.buyExtraLargeText
            tvMainComePer.text = TextFormatUtils.doubleWithPercent(pieData.buyExtraLargeValue.div(total)*100,2)
        }

        if (dataList.isEmpty()){
            refreshLineChart()
            return
        }
        // The configuration matches refreshLineChart, so only the entries and colors differ from
        // the placeholder.
        val labelDataSet = LabelDataSet<ChartEntry2>(dataList, "DataSet 1").apply {
            setValueFormatter(PrecisionFormatter(0))
            setRotation(-90)
            setOffsetX(dpToPxInt(40).toFloat())
            setColors(colors)
        }
        val series = TotalSeries<LabelDataSet<ChartEntry2>>(labelDataSet)
        garlaLinServer.setData(series)
        binding.mChartView.invalidate()
    }

    /**
     * This reloads on every visibility notice, not only the first.
     */
    override fun notifyVisible(firstVisible: Boolean) {
        super.notifyVisible(firstVisible)
        loadData()
    }

    /**
     * These ids come from another module's R class, so they must exist in the layouts this
     * fragment inflates.
     */
    override fun getScrollableViewIds(): IntArray =
        intArrayOf(
            com.dordevo.quotes.R.id.scrollableLayout,
            com.dordevo.quotes.R.id.scroll
        )

    /**
     * Returns the root view of the host activity's current fragment, which may not be this one. It
     * returns null when the host is not a ScreenshotHost or has no current fragment.
     */
    override fun getScrollContainer(): View? {
        val act = activity
        if (act is ScreenshotHost) {
            // 取宿主 Activity 的当前 Fragment
            val fragment = act.currentFragment
            return fragment?.view
        }
        return null
    }
    /**
     * Exposes the isVisible flag for the check in applyFundDistribution.
     */
    val isVisibleToUser2: Boolean
        get() = isVisible

    /**
     * Pending data is flushed only when both parts are present and both visibility checks pass. It
     * is cleared afterwards, so later visibility changes do not bind it again.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        isVisible = visible
        val pro = pendingPro
        val pie = pendingData
        if (visible && isVisibleToUser&& pro != null && pie != null) {
            bindFundDistributionBean(binding, pro)
            updatePieChart(binding, pie)
            pendingPro = null
            pendingData = null
        }
    }
    /**
     * Net amount per tier, plus a color and display text derived from that net amount in
     * distributeFundData.
     */
    class FundDistributionBeanPro(
        val extraValue :Double,
        val bigValue :Double,
        val midValue :Double,
        val smallValue :Double,
        val extraColor :Int,
        val bigColor :Int,
        val midColor :Int,
        val smallColor :Int,
        val  extraText :String,
        val  bigText :String,
        val  midText :String,
        val  smallText :String
    )
    /**
     * Filled by distributeFundData with sums of two tiers each. The values size the slices and the
     * texts appear in the legend.
     */
    class PieData(
        val buyExtraLargeValue:Double,
        val buyMidValue:Double,
        val sellExtraLargeValue:Double,
        val sellMidValue:Double,
        val buyExtraLargeText :String,
        val buyMidText:String,
        val sellExtraLargeText :String,
        val sellMidText:String
    )
    /**
     * All fields start null, so the first updateIfChanged call always returns false and draws the
     * bar.
     */
    class ProgressState {
        private var maxValue: Double? = null
        private var curValue: Double? = null
        private var curColor: Int? = null

        /** 返回 true 表示 “值没变”，可跳过更新；否则执行更新并缓存新值 */
        fun updateIfChanged(maxValue: Double, curValue: Double, curColor: Int): Boolean {
            // Doubles are compared exactly, so any change in the fetched amount counts as changed.
            return if (maxValue == this.maxValue && curValue == this.curValue && curColor == this.curColor) {
                true
            } else {
                this.maxValue = maxValue
                this.curValue = curValue
                this.curColor = curColor
                false
            }
        }
    }

    /**
     * Runs on the main thread. When hidden, it overwrites any earlier pending pair with the newest
     * one.
     */
    private fun applyFundDistribution(fragment: GarlaLinFragment, pro: FundDistributionBeanPro, pie: PieData) {
        if (fragment.isVisibleToUser2 && fragment.isVisibleToUser) {
            fragment.bindFundDistributionBean(fragment.binding, pro)
            fragment.updatePieChart(fragment.binding, pie)
            fragment.pendingPro = null
            fragment.pendingData = null
        } else {
            fragment.pendingPro = pro
            fragment.pendingData = pie
        }
    }

    /**
     * Runs on the executor thread. parseDoubleOrZero turns missing or unparsable amounts into 0;
     * for example, buyExtraLarge "500" and sellExtraLarge "200" give valueA 300.
     */
    private fun distributeFundData(bean: FundDistributionBean,fragment: GarlaLinFragment) {
        // 超大单净额 = 超大单买入 - 超大单卖出
        val valueA = (TextFormatUtils.parseDoubleOrZero(bean.buyExtraLarge) - TextFormatUtils.parseDoubleOrZero(bean.sellExtraLarge))
        // 大单净额 = 大单买入 - 大单卖出
        val valueB = (TextFormatUtils.parseDoubleOrZero(bean.buyBig) - TextFormatUtils.parseDoubleOrZero(bean.sellBig))
        // 中单净额 = 中单买入 - 中单卖出
        val valueC = (TextFormatUtils.parseDoubleOrZero(bean.buyMid) - TextFormatUtils.parseDoubleOrZero(bean.sellMid))
        // 小单净额 = 小单买入 - 小单卖出
        val valueD = (TextFormatUtils.parseDoubleOrZero(bean.buySmall) - TextFormatUtils.parseDoubleOrZero(bean.sellSmall))

        // 颜色值计算
        val extraColor = ColorUtils2.getTextColor(fragment.context, "" + valueA)
        val bigColor  = ColorUtils2.getTextColor(fragment.context, "" + valueB)
        val midColor  = ColorUtils2.getTextColor(fragment.context, "" + valueC)
        val smallColor = ColorUtils2.getTextColor(fragment.context, "" + valueD)

        // 格式化显示文本
        val extraText =fragment.formatValue( valueA)
        val bigText  = fragment.formatValue( valueB)
        val midText  = fragment.formatValue( valueC)
        val smallText = fragment.formatValue( valueD)

        val fd = FundDistributionBeanPro(
            valueA,
            valueB,
            valueC,
            valueD,
            extraColor,
            bigColor,
            midColor,
            smallColor,
            extraText,
            bigText,
            midText,
            smallText
        )
        // Buy extra-large plus buy big fill the buyExtraLargeValue slot, and buy mid plus buy
        // small fill the buyMidValue slot; the sell side is split the same way. For example, 500
        // and 100 give 600.
        val totalInflowBuy =
            (TextFormatUtils.parseDoubleOrZero(bean.buyExtraLarge) + TextFormatUtils.parseDoubleOrZero(bean.buyBig))
        val totalOutflowBuy =
            (TextFormatUtils.parseDoubleOrZero(bean.buyMid) + TextFormatUtils.parseDoubleOrZero(bean.buySmall))

        val totalInflowSell =
            (TextFormatUtils.parseDoubleOrZero(bean.sellExtraLarge) + TextFormatUtils.parseDoubleOrZero(bean.sellBig))
        val totalOutflowSell =
            (TextFormatUtils.parseDoubleOrZero(bean.sellMid) + TextFormatUtils.parseDoubleOrZero(bean.sellSmall))
        // These texts call FormatUtil directly instead of formatValue, so a zero total is not
        // forced to "0.00".
        val totalInflowSellText = FormatUtil
            .formatDoubleWithMinusSign(
                totalInflowSell,
                2,
                fragment.stockBaseInfo?.dataType,
                fragment.stockBaseInfo?.stockCode
            )
        val totalOutflowSellText = FormatUtil
            .formatDoubleWithMinusSign(
                totalOutflowSell,
                2,
                fragment.stockBaseInfo?.dataType,
                fragment.stockBaseInfo?.stockCode
            )
        val totalOutflowBuyText = FormatUtil
            .formatDoubleWithMinusSign(
                totalOutflowBuy,
                2,
                fragment.stockBaseInfo?.dataType,
                fragment.stockBaseInfo?.stockCode
            )
        val totalInflowBuyText = FormatUtil
            .formatDoubleWithMinusSign(
                totalInflowBuy,
                2,
                fragment.stockBaseInfo?.dataType,
                fragment.stockBaseInfo?.stockCode
            )
        val pieData = PieData(
            totalInflowBuy,
            totalOutflowBuy,
            totalInflowSell,
            totalOutflowSell,
            totalInflowBuyText,
            totalOutflowBuyText,
            totalInflowSellText,
            totalOutflowSellText
        )
        // Posting back to the main thread means all view binding in applyFundDistribution happens
        // on the UI thread.
        HandlerUtil.post {
            applyFundDistribution(fragment,fd, pieData)

        }
    }
}
