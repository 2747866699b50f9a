/*
 * Shows a stock's capital-flow chart in one of two modes, chosen by dayRange: 0 draws the intraday
 * flow series through a CapitalLineServer, and 60 draws daily net-flow bars plus a close-price
 * line through a GridStickChartRenderer. CapitalNet queries run on Dispatchers.IO in globalScope.
 * Each result is cached, turned into a LineSeries, and posted to the main thread. There it is
 * handed to the matching renderer at once, or parked in pendingLineData/pendingBarData until
 * onVisibilityChanged reports the fragment visible. Both renderers share lineView and the touch
 * readout views, and getting a renderer also installs it as lineView's draw server. The daily
 * query also refreshes the 5/10/20/60-day totals, whichever mode is showing.
 */
package com.hs.quotes.detail.tab.quotes

import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import axis.AxisConfig
import app.ui.click.SingleClickListener
import com.github.kittinunf.result.Result
import com.hs.kmp.biz.quote.biz.basic.priceShow
import com.hs.kmp.biz.quote.biz.capital.bean.FlowTimeSharingBean
import com.hs.kmp.biz.quote.biz.capital.bean.MultiFundDistributionBean
import com.hs.kmp.biz.quote.biz.capital.util.CapitalNet
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.datacenter.util.globalScope
import com.hs.quotes.detail.R
import com.dordevo.quotes.ui.detail.util.StockDetailTracker
import com.dordevo.quotes.util.DataTypeWidth
import com.draledor.activity.CommonActivity
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.DecimalUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.common.tools.doubleToPlainString
import com.draledor.controls.text.CustomTextView
import com.draledor.controls.text.RiseFallTextView
import com.draledor.fragment.LazyFragment
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.tool.FormatUtil
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.market.detail.CapitalHistoryFragment
import com.draledor.stock.ui.market.fragment.consult.pool.BarEntityPool
import com.draledor.stock.ui.market.fragment.consult.server.CapitalLineServer
import com.draledor.stock.ui.market.fragment.consult.server.GridStickChartRenderer
import com.draledor.stock.ui.widget.kChart.utils.ChartColors
import com.draledor.stock.ui.widget.chart.entity.BarEntity
import com.draledor.stock.ui.widget.chart.entity.BarEntry
import com.draledor.stock.ui.widget.chart.entity.ChartEntry
import com.draledor.stock.ui.widget.chart.entity.ChartPadding
import com.draledor.stock.ui.widget.chart.server.ChartRenderer
import com.draledor.stock.ui.widget.chart.view.LineView
import com.wq.controls.R as ControlsR
import app.quotes.AppConfig
import app.chart.dataset.CandleDataSet2
import app.chart.dataset.YAxisDataSet
import handler.HandlerUtil
import `in`.srain.cube.views.ptr.PtrRefresh
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import base.presenter.Presenter
import ui.scroll.ScrollableViewHost
import app.chart.series.LineSeries
import app.quote.session.TradingHours
import share.ScreenshotHost
import theme.ThemeUtils

/**
 * Every method that reads stockBaseInfo with !! needs parseArgs to have found it, and the view
 * fields are only non-null after onViewCreated has bound them.
 */
class CapitalDistributedFragment : LazyFragment<Presenter<*>>(), PtrRefresh, Refreshable,
    ScrollableViewHost {

    /**
     * Rise/fall labels for the 10-, 20- and 60-day summed net flow; fiveDaysView is declared
     * further down.
     */
    private var tenDaysView: RiseFallTextView?=null
    private var twentyDaysView: RiseFallTextView?=null
    private var sixtyDaysView: RiseFallTextView?=null
    /**
     * Last successful intraday result, replayed at once when the real-time tab is tapped, before
     * the new query returns.
     */
    private var flowTimeSharingList: List<FlowTimeSharingBean>? = null
    /**
     * Last daily result; renderMultiFund pads this same list in place, so it holds at least 60
     * rows after the first render and later replays add no more padding.
     */
    private var multiFundList: MutableList<MultiFundDistributionBean>? = null

    override fun getLayoutRes() = R.layout.qt_detail_fragment_capital_scattered

    /**
     * Series built while the fragment was hidden, one per mode; onVisibilityChanged applies the
     * one matching dayRange and then clears it.
     */
    private var pendingLineData: LineSeries<CandleDataSet2<ChartEntry>>? = null
    private var pendingBarData: LineSeries<YAxisDataSet<BarEntry>>? = null
    private var stockBaseInfo: StockBaseInfo?=null;

    /**
     * Created lazily by getCapitalRealLineServer / getMultiBarServer and reused afterwards.
     */
    private var capitalLineServer: CapitalLineServer? = null
    private var multiBarServer: GridStickChartRenderer? = null
    /**
     * 0 means the intraday mode and 60 the daily mode. It decides which render results reach the
     * screen and is also the visible count for the daily data sets.
     */
    private var dayRange = 0

    /**
     * The StockBaseInfo comes from the "stock_base_info" entry, and the same arguments Bundle is
     * later passed on to the history screen.
     */
    override fun parseArgs(context: Context, args: Bundle): Boolean {
        this.stockBaseInfo = args.getParcelable("stock_base_info")
        return super.parseArgs(context, args)
    }

    /**
     * Binds every view, then starts in intraday mode because dayRange begins at 0.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        lineView = view.findViewById(R.id.multiLineView)
        titleView = view.findViewById(R.id.multi_tittle)
        valueView = view.findViewById(R.id.multi_value)
        dateView = view.findViewById(R.id.multi_date)
        netInView = view.findViewById(R.id.multi_net_in)
        touchView = view.findViewById(R.id.touch)
        closeTitleView = view.findViewById(R.id.tittle_close)
        closeView = view.findViewById(R.id.multi_close)
        fiveDaysView = view.findViewById(R.id.five_days)
        tenDaysView = view.findViewById(R.id.ten_days)
        twentyDaysView = view.findViewById(R.id.twenty_days)
        sixtyDaysView = view.findViewById(R.id.sixty_days)

        // The padding entity must be set on lineView before any renderer draws into it.
        lineView?.setStockChartEntity(getLineChartEntity())

        tabLayout = view.findViewById(R.id.layoutTabCapital)
        realTimeTab = view.findViewById(R.id.tvRealTime)
        sixDayTab = view.findViewById(R.id.tvSixDay)

        realTimeTab?.setOnClickListener(object : SingleClickListener() {
            override fun onMultiClick(v: View) {
                // dayRange must change before rendering, because renderFlowTimeSharing drops its
                // series unless dayRange is 0.
                dayRange = 0
                titleView?.setText(ResourceUtils.getStringById(R.string.capital_net_in))
                selectTimeTab(realTimeTab)
                lineView?.setStockChartEntity(getLineChartEntity())

                // Replaying the cache gives an immediate chart; the network query right after
                // replaces it when it succeeds.
                if (flowTimeSharingList?.isNotEmpty() == true) {
                    renderFlowTimeSharing(flowTimeSharingList)
                }

                queryFundFlowTimeSharing()
            }
        })

        sixDayTab?.setOnClickListener(object : SingleClickListener() {
            override fun onMultiClick(v: View) {
                // Switching to daily mode first, so renderMultiFund does not return early and
                // discard the replayed series.
                dayRange = 60
                titleView?.setText(ResourceUtils.getStringById(R.string.capital_sixty_net))
                selectTimeTab(sixDayTab)
                lineView?.setStockChartEntity(getBarChartEntity())

                // The cached list is already padded to 60 rows, so replaying it adds no more blank
                // rows.
                multiFundList?.let {
                    renderMultiFund(it)
                }

                queryMultiFundFlow(60)
            }
        })

        bindHistoryClick(view)
    }

    /**
     * Pull-to-refresh runs the full reload: intraday if that mode is active, plus the daily query.
     */
    override fun onPtrRefresh() {
        reloadCapitalData(false)
    }

    /**
     * A silent refresh only re-queries intraday data and does nothing while the daily tab is
     * shown.
     */
    override fun refresh() {
        reloadCapitalData(true)
    }

    /**
     * With isTimeTrick false the daily query always runs, even in intraday mode, because the
     * 5/10/20/60-day labels come from it. Example: dayRange 0 and isTimeTrick false send both
     * queries; dayRange 60 and isTimeTrick true send none.
     */
    private fun loadCapitalData(isTimeTrick: Boolean) {

        if (dayRange == 0) {
            queryFundFlowTimeSharing()
        }

        if (!isTimeTrick) {
            queryMultiFundFlow(60)
        }
    }
    private fun reloadCapitalData(silent: Boolean) {
        loadCapitalData(silent)

    }
    /**
     * Called on the IO thread after a query, or on the main thread from a tab click; it touches
     * views only inside the runOnMainThread block or through showEmptyRealLine.
     */
    private fun renderFlowTimeSharing(data: List<FlowTimeSharingBean>?) {

        // The pool slot is flipped before any entry is obtained, and this also happens on the
        // empty path.
        BarEntityPool.flipActiveSlot()

        if (data.isNullOrEmpty()) {
            showEmptyRealLine()
            return
        }

        val dataSet = ArrayList<ChartEntry>()

        val size = data.size

        for (position in 0 until size) {
            val bean = data[position]

            // The parsed value only picks the entry colour; the raw string, or "0" when it is
            // null, stays the entry's value, so a null flow is drawn as zero.
            val doubleValue = TextFormatUtils.parseDoubleOrZero(bean.fundFlowIn)

            dataSet.add(
                BarEntityPool.obtain(
                    position,
                    bean.keyTime ?: "",
                    bean.fundFlowIn ?: "0",
                    ChartColors.colorFor(activity, doubleValue)
                )
            )
        }

        if (dataSet.isEmpty()) {
            showEmptyRealLine()
            return
        }

        val lineDataSet = CandleDataSet2(dataSet, "")
        // The visible count comes from the third element of the trading-hours result for this data
        // type, or falls back to a per-type column width when there is none.
        val tradingHours = TradingHours.getTradingHours(stockBaseInfo!!.dataType)
        if (tradingHours != null) {
            lineDataSet.setVisibleCount(tradingHours.third)
        } else {
            lineDataSet.setVisibleCount(DataTypeWidth.columnWidth(stockBaseInfo!!.dataType))
        }
        lineDataSet.setColors(ResourceUtils.getColor(R.color.hs_font_color_4A90E2))
        lineDataSet.setMinPadding(1f)
        lineDataSet.setMaxPadding(1f)
        lineDataSet.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))

        lineDataSet.setValueFormatter { n, i ->
            FormatUtil.formatDoubleWithMinusSign(n,2,stockBaseInfo?.dataType,stockBaseInfo?.stockCode)
        }

        // Keeps zero centred, with a 5% margin on each side. Example: max 300 and min -100 become
        // ±300, diff = 600 × 0.05 = 30, result 330/-330.
        lineDataSet.setRangeAdjuster { maxV, minV ->

            var finalMaxV = maxV
            var finalMinV = minV

            if (finalMaxV >= abs(finalMinV)) {
                finalMinV = -finalMaxV
            } else {
                finalMaxV = -finalMinV
            }

            val diff = (finalMaxV - finalMinV) * 0.05
            finalMaxV += diff
            finalMinV -= diff

            // An all-zero series gives 0/0 even after the margin step, so a fixed ±1000 range
            // stands in to keep the axis from collapsing.
            if(finalMaxV==0.0){
                finalMaxV=1000.0
                finalMinV=-1000.0
            }

            doubleArrayOf(finalMaxV, finalMinV)
        }

        val lineSeries = LineSeries(arrayListOf(lineDataSet))

        lineSeries.lineWidth = 3

        lineSeries.isShowFill = false

        lineSeries.isShowLine = false

        lineSeries.isShowAxis = false

        // If the user switched to the daily tab while the query was in flight, this intraday
        // series is dropped.
        if (dayRange != 0) {
            return
        }

        // isLive() is checked on the main thread because the post can run after the fragment's
        // view is gone.
        HandlerUtil.runOnMainThread {
            if (isLive()) {

                // The headline value is the last entry's y, that is, the newest point in the list.
                val y = if (dataSet.isNotEmpty()) {
                    dataSet[dataSet.size - 1].y
                } else {
                    ""
                }
                val value=FormatUtil.formatDoubleWithMinusSign(y,2,stockBaseInfo?.dataType,stockBaseInfo?.stockCode)
                // A zero value is shown as "0.00" rather than the formatter's "+0.00".
                valueView!!.setText(if (TextUtils.equals(value, "+0.00")) "0.00" else value)
                valueView!!.setTextColor(
                    ColorUtils2.getTextColor(
                        activity,
                        y
                    )
                )

                lineSeries.setTextSize(stockBaseInfo!!.dataType)
                // The series is pushed to the renderer only when both the host-driven visible flag
                // and isVisibleToUser() hold; otherwise it waits in pendingLineData.
                if (visible && isVisibleToUser()) {
                    capitalLineServer = getCapitalRealLineServer()
                    capitalLineServer!!.setDataProvider(lineSeries)
                    lineView!!.clearDraw()
                } else {
                    pendingLineData = lineSeries
                }
            }
        }
    }

    /**
     * Opens CapitalHistoryFragment in a CommonActivity with this fragment's own arguments, so it
     * receives the same stock_base_info, and then reports the module click.
     */
    private fun bindHistoryClick(view: View) {

        val historyTxt = view.findViewById<View>(R.id.history)

        historyTxt.setOnClickListener(object : SingleClickListener() {
            override fun onMultiClick(v: View) {
                CommonActivity.ActivityBuilder()
                    .setTargetClass(CapitalHistoryFragment::class.java)
                    .setBundle(arguments)
                    .setTitleBar(true)
                    .start(activity)

                StockDetailTracker.reportStockModuleClick(
                    stockBaseInfo,
                    "盘口位",
                    "资金流向"
                )
            }

        })
    }

    /**
     * Runs in globalScope on IO, so it is not cancelled with the fragment. A Failure changes
     * nothing, and the previous chart and cache stay as they were.
     */
    private fun queryFundFlowTimeSharing() {

        globalScope.launch(Dispatchers.IO) {

            when (val result = CapitalNet.fundFlowTimeSharing(stockBaseInfo!!.stockCode,stockBaseInfo!!.dataType.toString())) {

                is Result.Success -> {
                    val data = result.value

                    // The cache is written before rendering, so a tab switch that happens
                    // mid-render still replays the newest data.
                    flowTimeSharingList = data

                    renderFlowTimeSharing(data)
                }

                is Result.Failure -> {
                    result.error
                }
            }
        }
    }

    /**
     * Always called with 60, and that limit is sent as a string. The result is copied into a
     * mutable list because renderMultiFund inserts padding rows into it.
     */
    private fun queryMultiFundFlow(limit: Int) {

        globalScope.launch(Dispatchers.IO) {

            when (val result = CapitalNet.multiFundFlow(stockBaseInfo!!.stockCode,stockBaseInfo!!.dataType.toString(),limit.toString(),"0")) {

                is Result.Success -> {
                    val data = result.value.toMutableList()
                    multiFundList = data

                    renderMultiFund(data)
                }

                is Result.Failure -> {
                    result.error
                }
            }
        }
    }

    /**
     * Each child of tabLayout is cast to CustomTextView, so any other child type there would
     * throw. The selected tab, matched by identity, gets the rounded background, primary colour
     * and bold face, and the rest are reset.
     */
    private fun selectTimeTab(selectTextView: CustomTextView?) {
        for (i in 0 until tabLayout!!.childCount) {
            val childAt = tabLayout!!.getChildAt(i) as CustomTextView
            if (childAt === selectTextView) {
                childAt.background = ResourceUtils.getDrawable(
                    context,
                    R.drawable.cm_card_bg_r8
                )
                childAt.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
                childAt.setTextFontType(AppConfig.typefaceBold)
            } else {
                childAt.background = null
                childAt.setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
                childAt.setTextFontType(AppConfig.typefaceLight)
            }
        }
    }

    /**
     * Draws a single "0" placeholder entry so the intraday chart still renders with no data. It
     * installs the intraday renderer directly, without checking dayRange or visibility.
     */
    private fun showEmptyRealLine() {
        HandlerUtil.runOnMainThread {
            if (isLive()) {
                valueView!!.setText("0.00")
                valueView!!.setTextColor(ColorUtils2.getTextColor(activity, "0.00"))

                val dataSet = ArrayList<ChartEntry>()
                dataSet.add(BarEntity("", "0"))

                val lineDataSet = CandleDataSet2(dataSet, "")
                val lineSeries = LineSeries(lineDataSet)
                lineSeries.lineWidth = 3
                lineSeries.setTextSize(stockBaseInfo!!.dataType)
                capitalLineServer = getCapitalRealLineServer()
                capitalLineServer!!.setDataProvider(lineSeries)

                lineView!!.clearDraw()
            }
        }
    }

    /**
     * Walks from the newest row (the last index) backwards, keeping one running sum in
     * sixtyDaysNet and copying it when the index reaches size-5, size-10 and size-20. Example:
     * with 60 rows, i = 55 copies the sum of rows 59 to 55, the five newest.
     */
    private fun updateDayChanges(data: List<MultiFundDistributionBean>) {
        var fiveDaysNet = ""
        var tenDaysNet = ""
        var twentyDaysNet = ""
        var sixtyDaysNet = ""

        val size = data.size
        for (i in size - 1 downTo 0) {
            val bean = data[i]

            // Blank rows, such as the padding added by renderMultiFund, are skipped. A window made
            // only of blank rows keeps "" and is shown as "--".
            if (!TextUtils.isEmpty(bean.fundFlow)) {
                val sum = (TextFormatUtils.parseDoubleOrZero(sixtyDaysNet) + TextFormatUtils.parseDoubleOrZero(
                    bean.fundFlow
                )).doubleToPlainString()
                sixtyDaysNet = sum ?: ""
            }

            when (i) {
                // With fewer than 5, 10 or 20 rows, these indices are never reached and the label
                // stays "--"; after padding to 60 they are always reached.
                size - 5 -> fiveDaysNet = sixtyDaysNet
                size - 10 -> tenDaysNet = sixtyDaysNet
                size - 20 -> twentyDaysNet = sixtyDaysNet
            }
        }

        // Called from the IO thread; setRiseFallValue moves each update onto the main thread.
        setRiseFallValue(fiveDaysNet, fiveDaysView)

        setRiseFallValue(tenDaysNet, tenDaysView)

        setRiseFallValue(twentyDaysNet, twentyDaysView)

        setRiseFallValue(sixtyDaysNet, sixtyDaysView)
    }

    /**
     * Mutates its argument. When fewer than 60 rows arrive, blank beans are inserted at the front
     * so the newest data stays at the right edge. Example: 45 rows get 15 blanks at index 0.
     */
    private fun renderMultiFund(data: MutableList<MultiFundDistributionBean>) {
        val size = data.size

        if (data.size < 60) {
            val empty = 60 - size

            for (i in 0 until empty) {
                val bean = MultiFundDistributionBean()
                bean.date = ""
                bean.fundFlow = ""
                bean.close = ""
                data.add(0, bean)
            }
        }

        // The summary labels update before the dayRange check below, so they refresh in intraday
        // mode too.
        updateDayChanges(data)

        var count = 0.0
        val dataSet = ArrayList<BarEntry>()
        val closeEntries = ArrayList<BarEntry>()
        var firstDate = ""
        var lastDate = ""
        for (i in data.indices) {

            val fundFlow = data[i].fundFlow

            // count is the sum of every row's flow, with blank rows parsing as 0, and becomes the
            // daily-mode headline.
            count += DecimalUtils.sum(TextFormatUtils.parseDoubleOrZero(fundFlow))

            val bean = data[i]

            val value = bean.fundFlow

            // The bean is attached to each bar because getMultiBarServer's touch listener casts
            // entry.data back to MultiFundDistributionBean.
            val barEntry = BarEntry().apply {
                x = bean.date
                y = value
                z = value
                this.data = bean
            }

            dataSet.add(barEntry)

            val closeEntry = BarEntry().apply {
                x = bean.date
                y = bean.close
            }
            barEntry.z = value
            barEntry.data = bean

            closeEntries.add(closeEntry)

            // After front padding the first row is blank, so firstDate is "" whenever fewer than
            // 60 rows came back.
            if (i == 0) {
                firstDate = bean.date ?: ""
            }

            if (i == data.size - 1) {
                lastDate = bean.date ?: ""
            }
        }

        // The flow bars use the left axis and are kept zero-based and symmetric, with values
        // formatted the same way as the headline.
        val lineDataSet = YAxisDataSet(dataSet, "")
        lineDataSet.setColor(ResourceUtils.getColor(R.color.transparent))
        lineDataSet.setColors2(
            ColorUtils2.getRiseColor(),
            ColorUtils2.getRiseColor(),
            ColorUtils2.getFallColor()
        )
        // In daily mode this is 60, matching the padded row count.
        lineDataSet.setVisibleCount(dayRange)
        lineDataSet.setZeroBased(true)
        lineDataSet.setSymmetric(true)
        lineDataSet.setShowLabels(true)
        lineDataSet.setVisible(true)
        lineDataSet.setHighlightEnabled(false)
        lineDataSet.setAxisDependency(AxisConfig.AxisSide.LEFT)
        lineDataSet.setMaxPadding(1f)
        lineDataSet.setMinPadding(1f)
        lineDataSet.setMaxPaddingRatio(1.05f)
        lineDataSet.setMinPaddingRatio(1.05f)

        lineDataSet.setOffset(0.5f)
        lineDataSet.setLabelCount(3)

        lineDataSet.setApplyPadding(false)
        lineDataSet.setMode(CandleDataSet2.InOut.IN)
        lineDataSet.setFiniteOnly(true)

        lineDataSet.setSelectedIndex(0)
        lineDataSet.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
        lineDataSet.setValueFormatter { n, i -> FormatUtil.formatDoubleWithMinusSign(n,2,stockBaseInfo?.dataType,stockBaseInfo?.stockCode) }

        // Same symmetric range rule as the intraday chart: ±max(|max|, |min|) plus 5%, and ±1000
        // when all values are zero.
        lineDataSet.setRangeAdjuster { maxV, minV ->

            var finalMaxV = maxV
            var finalMinV = minV

            if (finalMaxV >= abs(finalMinV)) {
                finalMinV = -finalMaxV
            } else {
                finalMaxV = -finalMinV
            }

            val diff = (finalMaxV - finalMinV) * 0.05
            finalMaxV += diff
            finalMinV -= diff


            if(finalMaxV==0.0){
                finalMaxV=1000.0
                finalMinV=-1000.0
            }


            doubleArrayOf(finalMaxV, finalMinV)
        }

        // The close-price line uses the right axis with its own labels hidden, so its scale does
        // not follow the flow bars.
        val closeLineDataSet = YAxisDataSet(closeEntries, "")
        closeLineDataSet.setColor(ResourceUtils.getColor(R.color.broker_volume))
        closeLineDataSet.setVisibleCount(dayRange)
        closeLineDataSet.setShowLabels(false)
        closeLineDataSet.setAxisDependency(AxisConfig.AxisSide.RIGHT)
        closeLineDataSet.setMaxPadding(1f)
        closeLineDataSet.setMinPadding(1f)
        closeLineDataSet.setMaxPaddingRatio(1.05f)
        closeLineDataSet.setMinPaddingRatio(1.05f)

        closeLineDataSet.setLabelCount(3)
        closeLineDataSet.setMode(CandleDataSet2.InOut.IN)
        closeLineDataSet.setFiniteOnly(true)
        closeLineDataSet.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))

        // Only crypto data types get a priceShow-based formatter for the close axis; other types
        // keep the data set's default formatting.
        if(MarketTypeChecker.isCrypto(stockBaseInfo?.dataType.toString())){
            closeLineDataSet.setValueFormatter { n,i->
                val s = n.doubleToPlainString()
                priceShow(s,stockBaseInfo?.dataType.toString(),stockBaseInfo?.stockCode)
            }
        }

        // Plain 5% margin with no centring. Example: max 110, min 90 gives diff 1, range 111/89.
        closeLineDataSet.setRangeAdjuster { maxV, minV ->
            val diff = (maxV - minV) * 0.05
            val finalMaxV = maxV + diff
            val finalMinV = minV - diff
            doubleArrayOf(finalMaxV, finalMinV)
        }

        val lineSeries = LineSeries(lineDataSet, closeLineDataSet)
        lineSeries.setIndexAll(-1)
        lineSeries.setValueAll(9f)
        lineSeries.setLabels(firstDate, lastDate)
        lineSeries.lineWidth = 3
        lineSeries.isShowFill = false
        lineSeries.isShowLine = false
        lineSeries.isShowAxis = false

        // In intraday mode only the summary labels above take effect; the bar series is dropped.
        if (dayRange == 0) {
            return
        }

        HandlerUtil.runOnMainThread {

            valueView!!.setText(
                FormatUtil.formatDoubleWithMinusSign(count.toString(),2,stockBaseInfo?.dataType,stockBaseInfo?.stockCode)
            )

            valueView!!.setTextColor(
                ColorUtils2.getTextColor(
                    activity,
                    count.toString()
                )
            )

            // Visible now: the renderer is installed and fed. Hidden: the series waits in
            // pendingBarData for onVisibilityChanged.
            if (visible && isVisibleToUser()) {

                multiBarServer = getMultiBarServer()
                multiBarServer!!.setDataProvider(lineSeries)
                lineView!!.clearDraw()

            } else {
                pendingBarData = lineSeries
            }
        }
    }

    /**
     * Called from both the main and the IO thread, so the update runs directly on the main looper
     * and is posted otherwise. An empty value shows "--".
     */
    private fun setRiseFallValue(
        value: String, tv: RiseFallTextView?
    ) {

        val applyValue = {

            tv!!.setTextColorByRefer(value)

            tv.setText(
                if(TextUtils.isEmpty(value)){
                    "--"
                }else{
                    FormatUtil.formatDoubleWithMinusSign(value,2,stockBaseInfo?.dataType,stockBaseInfo?.stockCode)
                }
            )
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            applyValue()
        } else {
            HandlerUtil.runOnMainThread { applyValue() }
        }
    }

    /**
     * Each time the fragment becomes visible it runs a full reload, including the daily query, and
     * logs the page events.
     */
    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        reloadCapitalData(false)

        EventTracker2.logContextEvent(activity, "Stock_Money", "个股详情页-资金")
        EventTracker2.logStart("Tradeelement_evar", "资金图表")
        EventTracker2.logStart("Collectelement_evar", "资金图表")
    }

    private var touchView: View? = null
    private var tabLayout: LinearLayout?=null
    private var titleView: TextView? = null
    private var valueView: TextView? = null
    private var dateView: TextView? = null
    private var netInView: TextView? = null
    private var closeTitleView: TextView? = null
    private var closeView: TextView? = null
    private var realTimeTab: CustomTextView? = null
    private var sixDayTab: CustomTextView? = null
    private var fiveDaysView: RiseFallTextView?=null
    private var lineView: LineView? = null

    /**
     * Kept by onVisibilityChanged and always read together with isVisibleToUser() before a series
     * is pushed to a renderer.
     */
    private var visible = true

    /**
     * Applies only the pending series of the current mode and clears it; the other mode's pending
     * series stays parked.
     */
    override fun onVisibilityChanged(newVisibility: Boolean) {
        visible = newVisibility
        if (visible && isVisibleToUser()) {
            if (dayRange == 0) {
                if (pendingLineData != null) {
                    capitalLineServer = getCapitalRealLineServer()
                    capitalLineServer!!.setDataProvider(pendingLineData)
                    lineView!!.clearDraw()

                    pendingLineData = null
                }
            } else {
                if (pendingBarData != null) {
                    multiBarServer = getMultiBarServer()
                    multiBarServer!!.setDataProvider(pendingBarData)
                    lineView!!.clearDraw()

                    pendingBarData = null
                }
            }
        }
    }


    /**
     * Each call sets the touch listener again and installs this renderer as lineView's draw
     * server, so calling it also switches the view to intraday drawing. lineView must already be
     * bound.
     */
    fun getCapitalRealLineServer(): CapitalLineServer {
        if (capitalLineServer == null) {
            capitalLineServer = CapitalLineServer(null)
        }
        capitalLineServer!!.setTouchListener(object :
            ChartRenderer.TouchListener<ChartEntry> {
            override fun onTouched(touchedData: java.util.ArrayList<ChartEntry>) {
                // Only the first touched entry drives the readout. The close views are hidden
                // because intraday entries carry no close price.
                val data = touchedData[0]

                dateView!!.setText(data.x)
                closeTitleView!!.setVisibility(View.GONE)
                closeView!!.setVisibility(View.GONE)

                val realData = data.y
                val netInText=FormatUtil.formatDoubleWithMinusSign(realData,2,stockBaseInfo?.dataType,stockBaseInfo?.stockCode)
                // A leading "-" means outflow and gets the fall colour. A value that parses as
                // zero shows "--" when blank or "0.00" otherwise, in grey; anything else gets the
                // rise colour.
                if (realData!!.startsWith("-")) { //净流出
                    netInView!!.setText(netInText)
                    netInView!!.setTextColor(ThemeUtils.getAttrColor(activity, ControlsR.attr.fallTextColor))
                } else {
                    if (TextFormatUtils.parseDoubleOrZero(realData) == 0.0) {
                        if (TextFormatUtils.isBlank(realData)) {
                            netInView!!.setText("--")
                        } else {
                            netInView!!.setText("0.00")
                        }
                        netInView!!.setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
                    } else {
                        netInView!!.setText(netInText)
                        netInView!!.setTextColor(
                            ThemeUtils.getAttrColor(
                                activity,
                                ControlsR.attr.riseTextColor
                            )
                        )
                    }
                }
                touchView!!.setVisibility(View.VISIBLE)
            }

            override fun onNothingTouched() {
                touchView!!.setVisibility(View.GONE)
            }
        })
        lineView!!.setBaseDrawServer(capitalLineServer)
        return capitalLineServer!!
    }


    /**
     * Padding in dp: 16 left, 34 top, 40 right and 40 bottom, the same values as
     * getBarChartEntity.
     */
    protected fun getLineChartEntity(): ChartPadding {
        val chartEntity = ChartPadding()
        chartEntity.paddingLeft = UiUtil.dipToPxInt(16).toFloat()
        chartEntity.paddingTop = UiUtil.dipToPxInt(34).toFloat()
        chartEntity.paddingRight = UiUtil.dipToPxInt(40).toFloat()
        chartEntity.paddingBottom = UiUtil.dipToPxInt(40).toFloat()
        return chartEntity
    }


    /**
     * Same pattern as getCapitalRealLineServer: created once, then on each call the touch listener
     * is set again and the renderer is installed on lineView.
     */
    fun getMultiBarServer(): GridStickChartRenderer {
        if (multiBarServer == null) {
            multiBarServer = GridStickChartRenderer(null)
        }
        multiBarServer!!.setTouchListener(object :
            ChartRenderer.TouchListener<BarEntry> {
            override fun onTouched(touchedData: java.util.ArrayList<BarEntry>) {
                val data = touchedData[0]
                // The cast relies on renderMultiFund having stored the bean in every BarEntry's
                // data field.
                val baseInfo = data.data as MultiFundDistributionBean

                dateView!!.setText(data.x)
                closeTitleView!!.setVisibility(View.VISIBLE)
                closeView!!.setVisibility(View.VISIBLE)

                val close = baseInfo.close
                closeView!!.setText(
                   priceShow(close,stockBaseInfo?.dataType.toString(),stockBaseInfo?.stockCode)
                )

                val realData = baseInfo.fundFlow
                // Padding rows have a blank fundFlow and show "--", so touching the empty left
                // part of a short history shows no value.
                if (TextFormatUtils.isBlank(realData)) {
                    netInView!!.setText("--")
                    netInView!!.setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
                } else {
                    val netInText=FormatUtil.formatDoubleWithMinusSign(realData,2,stockBaseInfo?.dataType,stockBaseInfo?.stockCode)
                    if (realData?.startsWith("-") == true) { //净流出
                        netInView!!.setText(netInText)
                        netInView!!.setTextColor(
                            ThemeUtils.getAttrColor(
                                activity,
                                ControlsR.attr.fallTextColor
                            )
                        )
                    } else {
                        if (TextFormatUtils.parseDoubleOrZero(realData) == 0.0) {
                            netInView!!.setText("0.00")
                            netInView!!.setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
                        } else {
                            netInView!!.setText(netInText)
                            netInView!!.setTextColor(
                                ThemeUtils.getAttrColor(
                                    activity,
                                    ControlsR.attr.riseTextColor
                                )
                            )
                        }
                    }
                }
                touchView!!.setVisibility(View.VISIBLE)
            }

            override fun onNothingTouched() {
                touchView!!.setVisibility(View.GONE)
            }

        })
        lineView!!.setBaseDrawServer(multiBarServer)
        return multiBarServer!!
    }

    protected fun getBarChartEntity(): ChartPadding {
        val chartEntity = ChartPadding()
        chartEntity.paddingLeft = UiUtil.dipToPxInt(16).toFloat()
        chartEntity.paddingTop = UiUtil.dipToPxInt(34).toFloat()
        chartEntity.paddingRight = UiUtil.dipToPxInt(40).toFloat()
        chartEntity.paddingBottom = UiUtil.dipToPxInt(40).toFloat()
        return chartEntity
    }

    /**
     * The ids come from the com.dordevo.quotes resources, not this module's R.
     */
    override fun getScrollableViewIds(): IntArray {
        return intArrayOf(
            com.dordevo.quotes.R.id.scrollableLayout,
            com.dordevo.quotes.R.id.scroll
        )
    }

    /**
     * A container is returned only when the host activity implements ScreenshotHost: the root view
     * of its current fragment, or null when that fragment is null.
     */
    override fun getScrollContainer(): View? {
        return when (val activity = activity) {
            is ScreenshotHost -> {
                activity.currentFragment?.view
            }
            else -> null
        }
    }
}
