/*
 * Shows option capital-flow statistics for one stock code in two tabs: a real-time minute view on
 * tab 0 and a recent-ten-day view on the other tab. requestData picks the view-model query by
 * tabIndex. The staticsChange and tenDaysChanged LiveData feed onStaticsChanged and
 * onTenDaysChanged. These update the summary text, the time label and the ranking badge, then
 * build a LineSeries, hand it to realServer (the draw server of binding.lineView) and invalidate
 * the chart on a posted runnable. A 60-second timer re-queries only while tab 0 is selected.
 * realServer and markerView are created in onViewCreated, so the chart-building callbacks rely on
 * it having run first.
 */
package com.draledor.stock.ui.market.optionchain.changed

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.quotes.R
import com.draledor.common.tools.AppSettings
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.NumberFormatter
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.SpanTextUtils
import com.draledor.common.tools.UiUtil
import com.draledor.common.tools.parseIntValue
import com.draledor.stock.bean.market.StatisticsChanges
import com.draledor.stock.bean.market.StatisticsViewData
import com.draledor.stock.bean.quotation.TransferTenDaysChanged
import com.draledor.stock.ui.base.LazyTimerFragment
import com.draledor.stock.ui.market.optionchain.ChangeStatisticVM
import com.draledor.stock.ui.market.optionchain.OptionChainTabFragment
import com.draledor.stock.ui.market.optionchain.changed.server.ChangeStatisticsChartServer
import com.draledor.stock.ui.market.optionchain.changed.server.ChangeStatisticsMarkerView
import com.draledor.stock.ui.market.optionchain.util.OptionChangeInfo
import com.draledor.stock.ui.widget.SkinSmartTabLayout2
import com.draledor.stock.ui.widget.chart.entity.BarEntry
import com.draledor.stock.ui.widget.chart.entity.ChartEntry
import com.draledor.stock.ui.widget.chart.entity.ChartPadding
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import app.binding8.ChangedStatisticsBinding
import axis.AxisConfig
import app.chart.dataset.CandleDataSet2
import app.chart.dataset.YAxisDataSet
import app.chart.series.LineSeries
import app.etf.DecimalAxisFormatter
import app.quote.session.TradingHours
import theme.ThemeUtils
import base.presenter.Presenter
import java.util.concurrent.TimeUnit
import kotlin.math.abs

@Instrumented
class ChangeStatisticsFragment : LazyTimerFragment<Presenter<*>>() {
    /**
     * Set in onCreateView and read later by the LiveData callbacks and the posted invalidate
     * runnables.
     */
    private lateinit var binding: ChangedStatisticsBinding
    private val viewModel by viewModels<ChangeStatisticVM>()
    /**
     * Passed as-is, possibly null, to both view-model queries.
     */
    private var stockCode: String? = null
    /**
     * Raw minute-data timestamp in "yyyy-MM-dd HH:mm" form, shown only while tab 0 is selected.
     */
    private var updateTime: String? = null
    /**
     * Shown verbatim in the time label while the ten-day tab is selected.
     */
    private var tradeDate: String? = null
    /**
     * 0 means the real-time tab and any other value the ten-day tab; it decides which query runs,
     * whether timer ticks re-query, and which time field is displayed.
     */
    private var tabIndex = 0
    /**
     * Holds the last value passed to toggleOpen; true means contentLayout is hidden.
     */
    private var closed = false
    /**
     * AppSettings key under which toggleOpen stores the same flag it writes to closed.
     */
    private val needShowStaticsKey = "need_show_statics"
    /**
     * A single draw server is reused for every chart; each setup method or showEmptyChart replaces
     * its data provider.
     */
    private lateinit var realServer: ChangeStatisticsChartServer
    private lateinit var markerView: ChangeStatisticsMarkerView

    /**
     * Read from the arguments. While it is set and its changeIndex is not -1, the badge it
     * produced stays and minute responses do not overwrite it. updateStockCode clears it so the
     * badge follows fresh data.
     */
    private var optionChangeInfo: OptionChangeInfo? = null

    /**
     * 获取涨跌标志
     * @param idx 从第1名算起，从索引0开始
     */
    private fun getRiseFallIcons(idx: Int) = when(idx) {
        // First is the red icon and second the green one; any idx outside 0..9, including -1,
        // yields null, and updateOrderIcon then hides the badge.
        0 -> R.drawable.qt_red_1 to R.drawable.qt_green_1
        1 -> R.drawable.qt_red_2 to R.drawable.qt_green_2
        2 -> R.drawable.qt_red_3 to R.drawable.qt_green_3
        3 -> R.drawable.qt_red_4 to R.drawable.qt_green_4
        4 -> R.drawable.qt_red_5 to R.drawable.qt_green_5
        5 -> R.drawable.qt_red_6 to R.drawable.qt_green_6
        6 -> R.drawable.qt_red_7 to R.drawable.qt_green_7
        7 -> R.drawable.qt_red_8 to R.drawable.qt_green_8
        8 -> R.drawable.qt_red_9 to R.drawable.qt_green_9
        9 -> R.drawable.qt_red_10 to R.drawable.qt_green_10
        else -> null
    }

    /**
     * Only stores the code and triggers no request, unlike updateStockCode.
     */
    public fun setStockCode(code: String?) {
        stockCode = code
    }

    /**
     * Re-queries for the current tab only when the code differs. Clearing optionChangeInfo lets
     * the next minute response decide the badge.
     */
    public fun updateStockCode(code: String?) {
        if (!TextUtils.equals(stockCode, code)) {
            // A null code clears a non-null one, since TextUtils.equals only treats
            // two nulls as equal.
            stockCode = code
            optionChangeInfo = null
            requestData()
        }
    }

    override fun parseArgs(context: Context?, bundle: Bundle): Boolean {
        // Kept so onViewCreated can draw the ranking badge before any data arrives.
        optionChangeInfo = bundle.getParcelable("option_change_info")
        return super.parseArgs(context, bundle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ChangedStatisticsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The badge from the arguments is shown at once; later minute responses replace it only
        // under the rule in onStaticsChanged.
        optionChangeInfo?.let {
            updateOrderIcon(binding, it.changed, it.changeIndex)
        }

        binding.tabLayout.setTabs(getString(R.string.capital_real_time), getString(R.string.recent_10_days))
        binding.tabLayout.setOnTabClickListener {
            onTabSelected(binding.tabLayout, binding, it)
        }

        binding.orderTxt.onMultiClickWithDefaults {
            onOrderClick(this)
        }

        binding.iconShow.setOnClickListener {
            onToggleClick(binding, it)
        }

        // The marker view is attached to the server and the server to the chart before the
        // observers are registered, because every observer callback ends up calling
        // realServer.setDataProvider.
        realServer = ChangeStatisticsChartServer(null)
        markerView = ChangeStatisticsMarkerView(activity, R.layout.qt_fragment_change_marker_view)
        markerView.chartView = binding.lineView
        realServer.setMarkerView(markerView)
        // Padding is given in dp and converted to pixels; the larger bottom padding leaves room
        // below the plot.
        binding.lineView.setStockChartEntity(ChartPadding().apply {
            paddingTop = UiUtil.dipToPxInt(2).toFloat()
            paddingBottom = UiUtil.dipToPxInt(20).toFloat()
            paddingLeft = UiUtil.dipToPxInt(16).toFloat()
            paddingRight = UiUtil.dipToPxInt(16).toFloat()
        })
        binding.lineView.setBaseDrawServer(realServer)

        // Observers are bound to viewLifecycleOwner, so callbacks stop once the view is destroyed
        // and never touch a dead binding.
        viewModel.staticsChange.observe(viewLifecycleOwner) {
            onStaticsChanged(binding, it)
        }
        viewModel.tenDaysChanged.observe(viewLifecycleOwner) {
            onTenDaysChanged(binding, it)
        }
    }

    /**
     * Tab 0 hides the last price, tags and message, and every other tab shows them. tabIndex is
     * assigned before requestData and updateTimeText so both act on the newly selected tab.
     */
    private fun onTabSelected(tabLayout: SkinSmartTabLayout2, binding: ChangedStatisticsBinding, position: Int) {
        tabLayout.selectTab(position)
        val visibility = if (position == 0) View.GONE else View.VISIBLE
        binding.lastPrice.visibility = visibility
        binding.layoutTags.visibility = visibility
        binding.tvMsg.visibility = visibility
        tabIndex = position
        requestData()
        updateTimeText(binding)
    }
    override fun getTimerInterval(): Long {
        // 60 seconds, i.e. 60000 ms between ticks.
        return TimeUnit.SECONDS.toMillis(60)
    }

    override fun onTimingTick() {
        // Ten-day data is fetched only on tab selection or a code change, never on a tick.
        if (tabIndex == 0) {
            requestData()
        }
    }

    private fun onOrderClick(fragment: ChangeStatisticsFragment) {
        // Opens the option-chain screen with argument 0 and a "checked_tab" value of 4.
        OptionChainTabFragment.start(fragment.activity, 0, bundleOf(
            "checked_tab" to 4
        ))
    }

    @SensorsDataInstrumented
    private fun onToggleClick(binding: ChangedStatisticsBinding, view: View) {
        MethodInfo.onClickEventEnter(view, ChangeStatisticsFragment::class.java)
        toggleOpen(binding, !closed)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        MethodInfo.onClickEventEnd()
    }

    private fun onStaticsChanged(binding: ChangedStatisticsBinding, changed: StatisticsChanges?) {
        // The time label is refreshed even when the response is empty, so a stale time does not
        // linger.
        updateTime = changed?.updateTime
        updateTimeText(binding)
        // A null response or an empty list clears the chart and the summary text and stops there.
        if (changed?.list.isNullOrEmpty()) {
            showEmptyChart()
            binding.tenDaysAmount.text = ""
            return
        }
        changed?.let {
            // The last element is treated as the latest minute. Its netAmountType of 1 marks a
            // rise and drives the badge, the label and the colour.
            val lastElement = changed.list[changed.list.size - 1]
            val optionChange = lastElement.optionChangeMinute
            val isRise = optionChange.netAmountType == 1
            val option = optionChangeInfo
            // The response sets the badge only when no argument info exists or its changeIndex is
            // -1.
            if (option == null || (option.changeIndex == -1)) {
                updateOrderIcon(binding, isRise, optionChange.indexNum)
            }
            // The amount is formatted without sign to 2 decimals; direction is carried by the
            // bullish/bearish label and the colour instead.
            val value = NumberFormatter.formatAbsolute("${optionChange.netAmount}", 2)
            val flowString =
                (if (isRise) getString(R.string.qt_bullish_flow) else getString(R.string.qt_bearish_flow)) + "： " + value
            // "1" or "-1" is passed as a signed string so the colour helper picks the rise or fall
            // text colour.
            val color = ColorUtils2.getTextColor(activity, if (isRise) "1" else "-1")
            binding.tenDaysAmount.text =
                SpanTextUtils.highlightFirst(color, flowString, value)
            val entries = mutableListOf<BarEntry>()

            it.list.orEmpty().forEach { data ->
                val entry = BarEntry()
                entry.x = data.minutePoint
                // Only type 2 gets a minus sign, so outflows plot below zero. For example,
                // netAmount 1.5 with type 2 becomes "-1.5", while any other type stays "1.5".
                val valuePrefix = if (data.optionChangeMinute.netAmountType == 2) "-" else ""
                val entryValue = "${valuePrefix}${data.optionChangeMinute.netAmount}"
                entry.y = entryValue
                entry.data = StatisticsViewData(
                    true,
                    entryValue,
                    entryValue
                )
                entries.add(entry)
            }

            // The minute entries are wrapped in the ten-day container with an empty modulesAmount
            // list; setupRealChart reads only modulesClose.
            val data = TransferTenDaysChanged(modulesClose = entries, modulesAmount = arrayListOf(), tradeDate = null)
            setupRealChart(data, it.dataType)
        }
    }

    private fun onTenDaysChanged(binding: ChangedStatisticsBinding, changed: TransferTenDaysChanged?) {
        tradeDate = changed?.tradeDate
        updateTimeText(binding)
        // Both lists must be non-empty, since setupTenDaysChart builds one dataset from each.
        if (changed?.modulesAmount.isNullOrEmpty() || changed?.modulesClose.isNullOrEmpty()) {
            showEmptyChart()
            binding.tenDaysAmount.text = ""
            return
        }
        changed?.let {
            val totalNetAmount = NumberFormatter.formatSignedPlus(it.totalNetAmount, 2)
            val text = getString(R.string.qt_10_day_flows)
            val nameText = String.format(text, totalNetAmount)
            // The colour is chosen from the sign of totalNetAmount, matching the signed figure
            // that gets highlighted.
            val color = ColorUtils2.getTextColor (activity,  changed.totalNetAmount)
            binding.tenDaysAmount.text =
                SpanTextUtils.highlightFirst(color, nameText, totalNetAmount)
            setupTenDaysChart(changed)
        }
    }

    private fun setupTenDaysChart(changed: TransferTenDaysChanged) {
        // The visible count equals the number of days, so the points span the full chart width.
        val numberOfDays = changed.modulesAmount.size
        // The amount dataset is drawn transparent on the right axis and serves only for labels and
        // scale: 5 labels, zero-based and symmetric around zero.
        val vol = YAxisDataSet(changed.modulesAmount, "")
        vol.isVisible = true
        vol.setLabelCount(5)
        vol.isZeroBased = true
        vol.isSymmetric = true
        vol.setVisibleCount(numberOfDays)
        vol.axisWidth = 5f
        vol.setMaxPadding(1f)
        vol.setMinPadding(1f)
        vol.maxPaddingRatio = 1f
        vol.minPaddingRatio = 1f
        vol.isShowLabels = true
        vol.isVisible = true
        vol.color = ResourceUtils.getColor(R.color.transparent)
        vol.isDrawShadow = false
        vol.setValueFormatter(DecimalAxisFormatter(2))
        vol.mode = CandleDataSet2.InOut.IN
        vol.axisDependency = AxisConfig.AxisSide.RIGHT
        vol.setColors2(ResourceUtils.getColor(R.color.transparent))
        vol.setRangeAdjuster { low, high ->
            calcYAxisRange(low, high)
        }

        // The close dataset is the visible orange line on the left axis, with labels hidden.
        val index = YAxisDataSet(changed.modulesClose, "")
        index.isVisible = true
        index.setLabelCount(2)
        index.setVisibleCount(numberOfDays)
        index.setMaxPadding(1f)
        index.setMinPadding(1f)
        index.maxPaddingRatio = 1f
        index.minPaddingRatio = 1f
        index.isShowLabels = false
        index.mode = CandleDataSet2.InOut.IN
        index.axisDependency = AxisConfig.AxisSide.LEFT
        index.color = Color.parseColor("#FF6600")

        val series = LineSeries(index, vol)
        series.setGridColor(Color.WHITE)
        series.setTextSize(9)
        series.setLineWidth(5)
        series.isShowFill = false
        series.setShowHighlight(true)
        series.setShowAxis(false)
        series.setTouchColor(ResourceUtils.getColor(R.color.chart_touchline))

        realServer.setDataProvider(series)

        // The invalidate is posted so it runs on the view's message queue after the new provider
        // is in place.
        binding.lineView.post {
            refreshTenDaysChart()
        }
    }

    // Symmetric range around zero, sized by the larger absolute bound
    private fun calcYAxisRange(low: Double, high: Double): DoubleArray {
        // For example, low -3 and high 2 give value 3 and the range [3, -3], with the maximum
        // first and the minimum second, so zero stays centred.
        val value = abs(low).coerceAtLeast(abs(high))
        return doubleArrayOf(value, -value)
    }

    private fun refreshTenDaysChart() {
        binding.lineView.invalidate()
    }

    private fun setupRealChart(changed: TransferTenDaysChanged, dataType: String?) {
        changed.let {
            val index = YAxisDataSet(changed.modulesClose, "")
            index.isVisible = true
            index.setLabelCount(5)
            // The visible point count comes from the third field of the trading-hours entry for
            // the parsed dataType. When no entry exists it falls back to 391, so a session still
            // in progress fills only the left part of the axis.
            val tradingHoursInfo = TradingHours.getTradingHours(dataType.parseIntValue())
            val numberOfDays = tradingHoursInfo?.third ?: 391
            index.setVisibleCount(numberOfDays)
            index.setMaxPadding(1f)
            index.setMinPadding(1f)
            index.maxPaddingRatio = 1f
            index.minPaddingRatio = 1f
            index.setValueFormatter(DecimalAxisFormatter(2))
            index.isShowLabels = false
            index.mode = CandleDataSet2.InOut.IN
            index.axisDependency = AxisConfig.AxisSide.RIGHT
            index.color = Color.parseColor("#007BEE")
            // Same symmetric rule as calcYAxisRange, written inline.
            index.setRangeAdjuster { low, high ->
                val value = abs(low).coerceAtLeast(abs(high))
                doubleArrayOf(value, -value)
            }

            val series = LineSeries(index)
            series.setGridColor(Color.WHITE)
            series.setTextSize(9)
            series.setLineWidth(5)
            series.isShowFill = false
            series.setShowHighlight(true)
            series.setShowAxis(false)
            series.setTouchColor(ResourceUtils.getColor(R.color.chart_touchline))

            realServer.setDataProvider(series)
            realServer.setTradeDate(dataType)

            binding.lineView.post {
                refreshRealChart()
            }
        }
    }

    private fun refreshRealChart() {
        binding.lineView.invalidate()
    }

    private fun showEmptyChart() {
        // An empty dataset replaces the previous provider, so lines from an earlier tab or code
        // disappear.
        val series = LineSeries(YAxisDataSet<BarEntry>(arrayListOf(), ""))
        series.setGridColor(Color.WHITE)
        series.setTextSize(9)
        series.setLineWidth(5)
        series.isShowFill = false
        series.setShowHighlight(true)
        series.setShowAxis(false)
        realServer.setDataProvider(series)

        binding.lineView.post {
            refreshEmptyChart()
        }
    }

    private fun refreshEmptyChart() {
        binding.lineView.invalidate()
    }

    /**
     * Chooses the view-model query from tabIndex; the result comes back through the matching
     * LiveData observer, not as a return value.
     */
    private fun requestData() {
        if (tabIndex == 0) {
            viewModel.queryStatisticsChanges(stockCode)
        } else {
            viewModel.queryTenDaysStatisticsChanges(stockCode)
        }
    }

    /**
     * Any idx outside 0..9 hides the badge; otherwise it shows the rise or fall caption with the
     * ranked icon.
     */
    private fun updateOrderIcon(binding: ChangedStatisticsBinding, isRise: Boolean, idx: Int) {
        val resIds = getRiseFallIcons(idx)
        if (resIds == null) {
            binding.orderTxt.visibility = View.GONE
            return
        }
        binding.orderTxt.visibility = View.VISIBLE
        binding.orderTxt.setText(if (isRise) {
            R.string.qt_change_rise_order
        } else {
            R.string.qt_change_fall_order
        })
        // The theme swaps which colour means rise. In dark mode a rise uses the red icon; in light
        // mode it uses the green one. For example, idx 2 with a rise in light mode shows
        // qt_green_3.
        val resId = if (ThemeUtils.isDarkMode()) {
            if (isRise) resIds.first else resIds.second
        } else {
            if (isRise) resIds.second else resIds.first
        }
        binding.orderTxt.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, resId, 0)
    }
    private fun toggleOpen(binding: ChangedStatisticsBinding, open: Boolean) {
        // Passing true hides contentLayout and shows the down arrow. The same value is then
        // written to closed and persisted under needShowStaticsKey.
        if (open) {
            binding.iconShow.setImageResource(R.drawable.down_arrow)
            binding.contentLayout.visibility = View.GONE
        } else {
            binding.iconShow.setImageResource(R.drawable.up_arrow)
            binding.contentLayout.visibility = View.VISIBLE
        }
        closed = open
        AppSettings.putValue(needShowStaticsKey, open)
    }

    private fun updateTimeText(binding: ChangedStatisticsBinding) {
        val timeStr = if (tabIndex == 0) {
            // Tab 0 shows the minute timestamp reformatted to "HH:mm:ss"; other tabs show
            // tradeDate unchanged. A null or blank result is shown as "--".
            DateUtil2.reformatDate(updateTime, "yyyy-MM-dd HH:mm", "HH:mm:ss")
        } else {
            tradeDate
        }
        if (timeStr.isNullOrBlank()) {
            binding.updateTime.text = "--"
        } else {
            val text = getString(R.string.update_time)
            val updateText = String.format(text, timeStr)
            binding.updateTime.text = updateText
        }
    }
}
