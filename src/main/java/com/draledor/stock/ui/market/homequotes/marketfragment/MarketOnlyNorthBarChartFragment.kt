/*
 * Shows capital-flow statistics and a dual-axis time chart inside a MarketHsgChartTabFragment,
 * whose selected period tab decides whether minute or period history data is loaded. Loads start
 * from onFirstVisible, pull-to-refresh, the timer on the minute tab and refreshTabSelection; each
 * goes through requestData to HsFundViewModel. Results come back through the associationNorthZip
 * LiveData to onAssociationDataChanged, which keeps the current data in decorateBean and passes it
 * to renderChart. renderChart builds one SeriesDataSet per bottom legend tab for the
 * TimeAxisRenderer that draws lineView. Scrolling to the chart edge pages in older history, and
 * the requesting flag stops a second page from being asked for while one is loading.
 */
package com.draledor.stock.ui.market.homequotes.marketfragment

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.core.view.children
import androidx.fragment.app.viewModels
import com.hs.kmp.biz.stockconnect.bean.MarketNetBuyBean
import com.dordevo.common.utils.onMultiClick
import com.dordevo.quotes.R
import com.dordevo.widget.FontRadioButton
import com.dordevo.widget.manager.FontManager
import com.draledor.base.view.IView
import com.draledor.common.tools.NumberFormatter
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.base.LazyTimerFragment
import com.draledor.stock.ui.market.allstocks.MarketHsgChartTabFragment
import com.draledor.stock.ui.market.homequotes.marketfragment.server.HsFundUtil
import com.draledor.stock.ui.market.homequotes.marketfragment.server.MarketOnlyNorthMarkerView
import com.draledor.stock.ui.market.homequotes.marketfragment.vm.AssociationBean
import com.draledor.stock.ui.market.homequotes.marketfragment.vm.DecorateAssociationBean
import com.draledor.stock.ui.market.homequotes.marketfragment.vm.HsFundViewModel
import com.draledor.stock.ui.widget.chart.entity.BarEntry
import com.draledor.stock.ui.widget.chart.entity.ChartPadding
import app.binding8.MarketHsOnlyBinding
import app.chart.SeriesDataSet
import app.chart.DualAxisSeriesData
import app.chart.TimeAxisRenderer
import app.chart.dataset.CandleDataSet2
import format.DigitFormatter
import app.log.Logger
import base.presenter.Presenter
import axis.AxisConfig
import app.elroto.PageNavigator
import `in`.srain.cube.views.ptr.PtrRefresh
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 沪深港通页面 - 图表
 * */
class MarketOnlyNorthBarChartFragment : LazyTimerFragment<Presenter<IView>>(), PtrRefresh {

    companion object {
        /**
         * Sent as a string to the statistics query alongside dataType.
         */
        private const val TRADE_TYPE = 5
    }

    /**
     * Supplies both the statistics LiveData and the chart LiveData observed in onViewCreated.
     */
    private val viewModel by viewModels<HsFundViewModel>()
    /**
     * Created in onViewCreated, so renderChart and refreshTabSelection must not run before the
     * view exists.
     */
    private lateinit var server: TimeAxisRenderer<SeriesDataSet, BarEntry>
    private lateinit var binding: MarketHsOnlyBinding
    /**
     * Shares the renderer and the bottom legend layout so it can draw on lineView.
     */
    private lateinit var markerView: MarketOnlyNorthMarkerView

    /**
     * Read from argument key "1" in parseArgs, default 1; value 1 picks the buy-turnover titles,
     * any other value the capital-inflow titles, and it is also sent with every request.
     */
    private var dataType = 1

    //是否在请求历史数据
    private var requesting = false

    /**
     * Holds the last full response plus any history pages appended to it; the legend tabs redraw
     * from it and edge paging reads its oldest point.
     */
    private var decorateBean: DecorateAssociationBean? = null

    /**
     * The default startTime is evaluated at each call, so a plain call always asks for history
     * ending at the current date as yyyyMMdd.
     */
    @SuppressLint("SimpleDateFormat")
    private fun requestData(
        isMore: Boolean = false,
        startTime: String = SimpleDateFormat("yyyyMMdd").format(Date())
    ) {
        // Parent tab 0 is the minute view; tags 2, 3, 4 and 12 from initTabs are sent as the
        // period argument of the history request.
        val tabType = getParentTabType()
        if (tabType == 0) {//分时
            // The minute request takes no start time or isMore, so a minute load always replaces
            // the chart.
            viewModel.listAhkMinutes("5", dataType.toString())
        } else {//日、周、月、年
            viewModel.fundCycleHistoryV2(
                "5",
                dataType.toString(),
                getParentTabType().toString(),
                startTime,
                isMore = isMore
            )
        }
    }

    /**
     * 图表时间周期点击
     * */
    private fun onChartTimeClick(v: View) {
        // Tags are the Int values set in initTabs: 0 minute, 2 day, 3 week, 4 month, and anything
        // else, in practice 12, is logged as year.
        val rb = (v as RadioButton)
        val tabID = when (rb.tag) {
            0 -> "分时"
            2 -> "日"
            3 -> "周"
            4 -> "月"
            else -> "年"
        }
        EventTracker2.logEventArgs(
            "chartTime_click",
            "沪深港通页面-图表时间周期点击",
            arrayOf("tabID", tabID)
        )
        // The parent owns the selected period; after storing it, the parent's refresh is expected
        // to reload this chart's data.
        val labelMode = rb.tag as Int
        val parentFragment = parentFragment as MarketHsgChartTabFragment
        parentFragment.setSelectedTab(labelMode)
        parentFragment.refreshChartData()
    }

    /**
     * The tapped legend item's tag, converted to a string, is passed to the parent.
     */
    private fun onChildViewClick(v: View) {
        val parent =
            (parentFragment as MarketHsgChartTabFragment)
        parent.refreshOnTabClickListenerChildView(v.tag.toString())
    }

    /**
     * Fills the update-time line shown by the parent and the three near-5, near-20 and near-60 day
     * figures.
     */
    private fun updateStatistics(bean: MarketNetBuyBean) {
        val parentFragment = parentFragment as MarketHsgChartTabFragment
        // orDoubleDash is applied to the joined trade day and label text.
        parentFragment.tv_update_time.text = TextFormatUtils.orDoubleDash(
            "${bean.tradeDay} ${ResourceUtils.getStringById(R.string.qt_structure_update)}"
        )
        // Each value is formatted with an explicit sign and 2 decimals, then passed to
        // getSpannableString with an argument of 18; a null result shows "--".
        binding.tvTitle1Sub.text = HsFundUtil.getSpannableString(
            NumberFormatter.formatWithSign(bean.nearly5Days, 2), 18
        ) ?: "--"
        // The text colour is chosen by setTextColorByRefer from the same raw value.
        binding.tvTitle1Sub.setTextColorByRefer(bean.nearly5Days)

        binding.tvTitle2Sub2.text = HsFundUtil.getSpannableString(
            NumberFormatter.formatWithSign(bean.nearly20Days, 2), 18
        ) ?: "--"
        binding.tvTitle2Sub2.setTextColorByRefer(bean.nearly20Days)

        binding.tvTitle3Sub3.text = HsFundUtil.getSpannableString(
            NumberFormatter.formatWithSign(bean.nearly60Days, 2), 18
        ) ?: "--"
        binding.tvTitle3Sub3.setTextColorByRefer(bean.nearly60Days)
    }

    /**
     * Handles every chart response; a non-empty list is stored and drawn, and an empty one only
     * ends a pending page.
     */
    private fun onAssociationDataChanged(bean: DecorateAssociationBean) {
        bean.associationBeanList.let {
            if (!it.isNullOrEmpty()) {
                // A non-minute response that arrives while the minute tab is selected is dropped,
                // and so is a page loaded for an earlier tab. If it was a history page, requesting
                // is cleared first so edge paging is not blocked for good.
                if (getParentTabType() == 0 && !bean.minute) {
                    if (bean.isMore) requesting = false
                    Logger.error("MarketOnlyNorthBarChartFragment", "data source no match")
                    return
                }
                // A history page is appended after the stored list, so later edge requests read
                // the first point of its last bean. If nothing is stored yet, only the chart receives
                // the page. The requesting flag is cleared here or on an empty response.
                if (bean.isMore) {//历史数据直接合并
                    requesting = false
                    decorateBean?.let { b ->
                        val newList = b.associationBeanList!!.toMutableList()
                        newList.addAll(bean.incrementalBeanList!!)
                        b.associationBeanList = newList
                    }
                } else {//覆盖
                    decorateBean = bean
                }
                binding.xStateController.showContent()
                // For a history page only the new beans are drawn, because renderChart merges them
                // into the renderer and does not replace its data.
                val data = if (bean.isMore) bean.incrementalBeanList else bean.associationBeanList
                renderChart(data, bean.isMore)
            } else {
                // An empty page also ends the in-flight history request. The empty image is shown
                // only when nothing has been stored, so an empty refresh keeps the chart already
                // on screen.
                requesting = false
                if (decorateBean == null) {
                    binding.xStateController.showEmptyImage()
                }
            }
        }
    }

    /**
     * Builds the five series by tradeType: "1", "3" and "5" on the left axis, "7" and "8" on the
     * right. A tradeType that is missing from data gets an empty series, so every legend tab
     * always has a data set.
     */
    private fun renderChart(data: List<AssociationBean>?, isMore: Boolean) {
        if (!data.isNullOrEmpty()) {
            // The minute view always reserves 242 slots. Other periods take the first bean's point
            // count, capped at 25: 40 points give 25, and 10 points give 10.
            val maxEntrySize = if (getParentTabType() == 0) {
                // 分时: 242 个点
                242
            } else {
                // 其他周期: 最多显示 25 个点
                data[0].minutesDataList!!.size.coerceAtMost(25)

            }
            // One 2-digit formatter is shared by the three left-axis series.
            val legendTextPaint = DigitFormatter(2)

            val registerHandler = data.find {
                it.tradeType == "1"
            }
            val legendDataSet = SeriesDataSet(
                registerHandler?.minutesDataList ?: mutableListOf<BarEntry>(), ""
            )
            legendDataSet.description = "1"
            legendDataSet.setHighlightEnabled(true)
            legendDataSet.setLabelCount(7)
            legendDataSet.setDrawUpFill(true)
            legendDataSet.setDrawDownFill(true)
            legendDataSet.setVisibleCount(maxEntrySize)
            legendDataSet.setBarWidth(5.0f)
            legendDataSet.setBarWidth(1.0f)
            legendDataSet.setHighlightLineWidth(1.0f)
            legendDataSet.setUpStrokeWidth(1.0f)
            legendDataSet.setDownStrokeWidth(1.0f)
            legendDataSet.setShowLabels(true)
            legendDataSet.setVisible(true)
            legendDataSet.setColor(ResourceUtils.getColor(R.color.transparent))
            legendDataSet.setDrawValues(false)
            legendDataSet.setValueFormatter(legendTextPaint)
            // The three left-axis series share every setting except description and the colour
            // given to setColors2.
            legendDataSet.setMode(CandleDataSet2.InOut.IN)
            legendDataSet.setAxisDependency(AxisConfig.AxisSide.LEFT)
            legendDataSet.setColors2(ResourceUtils.getColor(R.color.ff8200))

            val gjbRegisterHandler = data.find {
                it.tradeType == "3"
            }
            val northSourceDataSet =
                SeriesDataSet(gjbRegisterHandler?.minutesDataList ?: mutableListOf<BarEntry>(), "")
            northSourceDataSet.description = "3"
            northSourceDataSet.setHighlightEnabled(true)
            northSourceDataSet.setLabelCount(7)
            northSourceDataSet.setDrawUpFill(true)
            northSourceDataSet.setDrawDownFill(true)
            northSourceDataSet.setVisibleCount(maxEntrySize)
            northSourceDataSet.setBarWidth(5.0f)
            northSourceDataSet.setBarWidth(1.0f)
            northSourceDataSet.setHighlightLineWidth(1.0f)
            northSourceDataSet.setUpStrokeWidth(1.0f)
            northSourceDataSet.setDownStrokeWidth(1.0f)
            northSourceDataSet.setShowLabels(true)
            northSourceDataSet.setVisible(true)
            northSourceDataSet.setColor(ResourceUtils.getColor(R.color.transparent))
            northSourceDataSet.setDrawValues(false)
            northSourceDataSet.setValueFormatter(legendTextPaint)
            northSourceDataSet.setMode(CandleDataSet2.InOut.IN)
            northSourceDataSet.setAxisDependency(AxisConfig.AxisSide.LEFT)
            northSourceDataSet.setColors2(Color.parseColor("#FFFFD2AF"))


            val decorateHandler = data.find {
                it.tradeType == "5"
            }
            val registerFundInDataSet =
                SeriesDataSet(decorateHandler?.minutesDataList ?: mutableListOf<BarEntry>(), "")
            registerFundInDataSet.description = "5"
            registerFundInDataSet.setHighlightEnabled(true)
            registerFundInDataSet.setLabelCount(7)
            registerFundInDataSet.setDrawUpFill(true)
            registerFundInDataSet.setDrawDownFill(true)
            registerFundInDataSet.setVisibleCount(maxEntrySize)
            registerFundInDataSet.setBarWidth(5.0f)
            registerFundInDataSet.setBarWidth(1.0f)
            registerFundInDataSet.setHighlightLineWidth(1.0f)
            registerFundInDataSet.setUpStrokeWidth(1.0f)
            registerFundInDataSet.setDownStrokeWidth(1.0f)
            registerFundInDataSet.setShowLabels(true)
            registerFundInDataSet.setVisible(true)
            registerFundInDataSet.setColor(ResourceUtils.getColor(R.color.transparent))
            registerFundInDataSet.setDrawValues(false)
            registerFundInDataSet.setValueFormatter(legendTextPaint)
            registerFundInDataSet.setMode(CandleDataSet2.InOut.IN)
            registerFundInDataSet.setAxisDependency(AxisConfig.AxisSide.LEFT)
            registerFundInDataSet.setColors2(Color.parseColor("#FF4781FF"))

            val northMinutesDataList = data.find {
                it.tradeType == "7"
            }
            val northMinutesDataSet = SeriesDataSet(
                northMinutesDataList?.minutesDataList ?: mutableListOf<BarEntry>(), ""
            )
            northMinutesDataSet.description = "7"
            northMinutesDataSet.setHighlightEnabled(true)
            northMinutesDataSet.setLabelCount(7)
            // The right-axis series carry no fill settings and keep their own colour in all modes;
            // labels are off for both.
            northMinutesDataSet.setVisibleCount(maxEntrySize)
            northMinutesDataSet.setBarWidth(1.0f)
            northMinutesDataSet.setHighlightLineWidth(1.0f)
            northMinutesDataSet.setUpStrokeWidth(1.0f)
            northMinutesDataSet.setDownStrokeWidth(1.0f)
            northMinutesDataSet.setShowLabels(false)
            northMinutesDataSet.setVisible(true)
            northMinutesDataSet.setDrawValues(false)
            northMinutesDataSet.setMode(CandleDataSet2.InOut.IN)
            northMinutesDataSet.setAxisDependency(AxisConfig.AxisSide.RIGHT)
            northMinutesDataSet.setColor(Color.parseColor("#FF38C2C3"))
            // Returns the computed max and min unchanged, so the right axis uses the plain data
            // range.
            northMinutesDataSet.setRangeAdjuster { max, min ->
                doubleArrayOf(max, min)
            }

            val northCapitalInFlowDataSetMutableList =
                data.find { ml ->
                    ml.tradeType == "8"
                }
            val northCapitalInFlowDataSet = SeriesDataSet(
                northCapitalInFlowDataSetMutableList?.minutesDataList ?: mutableListOf<BarEntry>(), ""
            )
            northCapitalInFlowDataSet.description = "8"
            northCapitalInFlowDataSet.setHighlightEnabled(true)
            northCapitalInFlowDataSet.setLabelCount(7)
            northCapitalInFlowDataSet.setVisibleCount(maxEntrySize)
            northCapitalInFlowDataSet.setBarWidth(1.0f)
            northCapitalInFlowDataSet.setHighlightLineWidth(1.0f)
            northCapitalInFlowDataSet.setUpStrokeWidth(1.0f)
            northCapitalInFlowDataSet.setDownStrokeWidth(1.0f)
            northCapitalInFlowDataSet.setShowLabels(false)
            northCapitalInFlowDataSet.setVisible(true)
            northCapitalInFlowDataSet.setDrawValues(false)
            northCapitalInFlowDataSet.setMode(CandleDataSet2.InOut.IN)
            northCapitalInFlowDataSet.setAxisDependency(AxisConfig.AxisSide.RIGHT)
            northCapitalInFlowDataSet.setColor(Color.parseColor("#FFFD55C5"))
            northCapitalInFlowDataSet.setRangeAdjuster { max, min ->
                doubleArrayOf(max, min)
            }

            // In minute mode the left series get their visible colour and no labels. In period
            // modes their colour is transparent and labels are on, with the series colour kept in
            // setColors2.
            if (getParentTabType() == 0) {
                legendDataSet.setShowLabels(false)
                legendDataSet.setColor(ResourceUtils.getColor(R.color.ff8200))

                northSourceDataSet.setShowLabels(false)
                northSourceDataSet.setColor(Color.parseColor("#FFFFD2AF"))

                registerFundInDataSet.setShowLabels(false)
                registerFundInDataSet.setColor(Color.parseColor("#FF4781FF"))
            } else {
                legendDataSet.setShowLabels(true)
                legendDataSet.setColor(ResourceUtils.getColor(R.color.transparent))

                northSourceDataSet.setShowLabels(true)
                northSourceDataSet.setColor(ResourceUtils.getColor(R.color.transparent))

                registerFundInDataSet.setShowLabels(true)
                registerFundInDataSet.setColor(ResourceUtils.getColor(R.color.transparent))
            }
            // Only the series whose legend tab is selected are drawn, in the fixed order 1, 3, 5,
            // 7, 8.
            val evenDrawCapitalInFlows = mutableListOf<SeriesDataSet>()
            evenDrawCapitalInFlows.let { mList ->
                if (binding.llTabBottom1.isSelected) mList.add(legendDataSet)
                if (binding.llTabBottom2.isSelected) mList.add(northSourceDataSet)
                if (binding.llTabBottom3.isSelected) mList.add(registerFundInDataSet)
                if (binding.llTabBottom4.isSelected) mList.add(northMinutesDataSet)
                if (binding.llTabBottom5.isSelected) mList.add(northCapitalInFlowDataSet)
                //左轴没有选中项时加入隐藏的数据集
                if (!binding.llTabBottom1.isSelected &&
                    !binding.llTabBottom2.isSelected &&
                    !binding.llTabBottom3.isSelected
                ) {
                    // A hidden, unlabelled tradeType "1" series is still added when the left axis
                    // has nothing selected, so DualAxisSeriesData always gets a left-axis set;
                    // visible3, setVisible and setShowLabels are all turned off to keep it from
                    // drawing.
                    legendDataSet.visible3 = false
                    legendDataSet.setVisible(false)
                    legendDataSet.setShowLabels(false)
                    mList.add(legendDataSet)
                }
                //右轴没有选中项时加入隐藏的数据集
                if (!binding.llTabBottom4.isSelected && !binding.llTabBottom5.isSelected) {
                    // The right axis does the same with the tradeType "7" series. For example,
                    // with only tab4 selected the list is the visible "7" set plus the hidden "1"
                    // set.
                    northMinutesDataSet.visible3 = false
                    northMinutesDataSet.setVisible(false)
                    northMinutesDataSet.setShowLabels(false)
                    mList.add(northMinutesDataSet)
                }
            }
            val dataSets = evenDrawCapitalInFlows
            val priceMarketData = DualAxisSeriesData(
                *dataSets.toTypedArray()
            )
            priceMarketData.setTextColor(Color.WHITE)
            priceMarketData.setTextSize(9)
            priceMarketData.setLineWidth(7)
            priceMarketData.setShowLine(false)
            priceMarketData.setShowAxis(false)
            priceMarketData.setShowHighlight(true)
            priceMarketData.setDrawBorder(false)
            priceMarketData.setTouchColor(ResourceUtils.getColor(R.color.chart_touchline))
            // History pages are merged into the existing provider, and any other render replaces
            // it, including redraws caused by legend toggles.
            if (isMore) {
                server.mergeData(priceMarketData)
            } else {
                server.setDataProvider(priceMarketData)
            }
            // Posting the invalidate runs it on a later main-thread message, after the renderer
            // has taken the new provider.
            binding.lineView.post {
                invalidateChart()
            }
        } else {
            Logger.debug(
                "associationZip", "it.isEmpty()............................."
            )
        }
    }

    private fun invalidateChart() {
        binding.lineView.invalidate()
    }

    /**
     * Requires the parent fragment to be a MarketHsgChartTabFragment; any other parent throws on
     * the cast.
     */
    private fun getParentTabType(): Int {
        val parentFragment = parentFragment as MarketHsgChartTabFragment
        return parentFragment.getSelectedTab()
    }

    /**
     * Selection and opacity are always flipped together: selected is fully opaque, and deselected
     * is dimmed to 0.5.
     */
    private fun toggleTabSelection(layout: LinearLayout) {
        layout.isSelected = !layout.isSelected
        layout.alpha = if (layout.isSelected) 1f else 0.5f
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        viewModel.queryStatisticsInfiowsAndBuyCaptial(dataType.toString(), TRADE_TYPE.toString())
        requestData()
    }

    /**
     * Only the minute view refreshes on the timer; period history is loaded on demand.
     */
    override fun onTimingTick() {
        val selectedTab = getParentTabType()
        if (selectedTab == 0) {
            requestData()
        }
    }

    /**
     * Accessor used by the edge listener created in onViewCreated.
     */
    fun getDecorateBean(): DecorateAssociationBean? {
        return decorateBean
    }

    /**
     * Adds one radio button per period and stores the period code as its Int tag. Its view id is
     * the label's position in the map: minute 0, day 1, week 2, month 3, year 4.
     */
    fun initTabs() {
        val marketChartSelectItemSelector = binding.radioGroup
        // The map keeps insertion order, so the buttons appear in the order listed.
        val tabData = mapOf(
            Pair(ResourceUtils.getStringById(R.string.txt_minute_hour_1), 0),
            Pair(ResourceUtils.getStringById(R.string.day_short_1), 2),
            Pair(ResourceUtils.getStringById(R.string.week_short_1), 3),
            Pair(ResourceUtils.getStringById(R.string.month_short_1), 4),
            Pair(ResourceUtils.getStringById(R.string.year_short_1), 12),
        )
        val radioButtonWidth = 46.dpToPxInt()
        tabData.forEach { (key, value) ->
            val radioButton =
                layoutInflater.inflate(
                    R.layout.item_etf_head_textview,
                    marketChartSelectItemSelector,
                    false
                ) as RadioButton
            radioButton.minWidth = radioButtonWidth
            if (radioButton is FontRadioButton) {
                radioButton.setForbidFontChange(false)
            }
            radioButton.id = tabData.keys.indexOf(key)
            radioButton.text = key
            radioButton.tag = value
            // Each click goes to onChartTimeClick, which hands the tag to the parent.
            radioButton.onMultiClick { onChartTimeClick(it) }
            marketChartSelectItemSelector.addView(radioButton)
        }
        //tag和tab一致时选中
        for (index in 0 until marketChartSelectItemSelector.childCount) {
            val radioButton = marketChartSelectItemSelector.getChildAt(index) as RadioButton
            val selectedTab = getParentTabType()
            val isContains = radioButton.tag is Int && selectedTab == radioButton.tag
            if (isContains) {
                marketChartSelectItemSelector.check(radioButton.id)
                break
            }
        }
    }

    /**
     * Read by the edge listener, and set through setRequesting just before a history page is asked
     * for.
     */
    fun isRequesting(): Boolean {
        return requesting
    }

    /**
     * 刷新tab选中
     * */
    fun refreshTabSelection() {
        val marketChartSelectItemSelector = binding.radioGroup
        // Clearing first leaves no stale check when the parent's tab matches no button.
        marketChartSelectItemSelector.clearCheck()
        for (index in 0 until marketChartSelectItemSelector.childCount) {
            val radioButton = marketChartSelectItemSelector.getChildAt(index) as RadioButton
            val selectedTab = getParentTabType()
            val isContains = radioButton.tag is Int && selectedTab == radioButton.tag
            if (isContains) {
                radioButton.isChecked = true
                break
            }
        }
        // The renderer's labelMode is set to the new period before the request is sent. Edge
        // triggering is switched on again only after the request has been sent.
        server.labelMode = getParentTabType()
        requestData()
        server.config.edgeTriggered = true
    }

    /**
     * Paired with isRequesting; onAssociationDataChanged clears the flag on every history page and
     * on every empty response.
     */
    fun setRequesting(q: Boolean) {
        requesting = q
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = MarketHsOnlyBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Pull-to-refresh reloads both the statistics and the chart; with default arguments this
     * replaces the chart and does not append history.
     */
    override fun onPtrRefresh() {
        Logger.debug(
            MarketOnlyNorthBarChartFragment::class.java.simpleName, "onPtrRefresh()"
        )
        viewModel.queryStatisticsInfiowsAndBuyCaptial(dataType.toString(), TRADE_TYPE.toString())
        requestData()
    }


    /**
     * Each tag flips one legend tab and redraws from the stored data; an unknown tag does nothing.
     */
    fun onTabBottomClickListener(tag: String) {
        when (tag) {
            "tab1" -> {
                toggleTabSelection(binding.llTabBottom1)
                // With decorateBean still null, renderChart gets null and only logs.
                renderChart(decorateBean?.associationBeanList, false)
            }

            "tab2" -> {
                toggleTabSelection(binding.llTabBottom2)
                renderChart(decorateBean?.associationBeanList, false)
            }

            "tab3" -> {
                toggleTabSelection(binding.llTabBottom3)
                renderChart(decorateBean?.associationBeanList, false)
            }

            "tab4" -> {
                // tab4 and tab5 are both right-axis series. Selecting one deselects the other,
                // while deselecting one leaves the other as it is.
                toggleTabSelection(binding.llTabBottom4)
                //tab4 和 tab5 互斥
                if (binding.llTabBottom4.isSelected) {
                    if (binding.llTabBottom5.isSelected) {
                        toggleTabSelection(binding.llTabBottom5)
                    }
                }
                renderChart(decorateBean?.associationBeanList, false)
            }

            "tab5" -> {
                toggleTabSelection(binding.llTabBottom5)
                //tab4 和 tab5 互斥
                if (binding.llTabBottom5.isSelected) {
                    if (binding.llTabBottom4.isSelected) {
                        toggleTabSelection(binding.llTabBottom4)
                    }
                }
                renderChart(decorateBean?.associationBeanList, false)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scrolling to the edge loads older history, but never on the minute tab. The requesting
        // flag allows only one page in flight. The start time comes from the x value of the first
        // point of the last stored bean, which belongs to the oldest page loaded.
        server = TimeAxisRenderer(object : PageNavigator.EdgeListener {
            override fun onEdgeReached() {
                val selectedTab = getParentTabType()
                if (selectedTab != 0 && !isRequesting()) {
                    // Stored lists are never empty, because decorateBean is only assigned from a
                    // non-empty response, so a last bean exists.
                    getDecorateBean()?.associationBeanList?.let {
                        val minutesList = it.last().minutesDataList
                        minutesList?.get(0)?.x?.let { o ->
                            setRequesting(true)
                            requestData(
                                true,
                                HsFundUtil.decorateStartTime(o)
                            )
                        }
                    }
                }
            }
        })
        // The marker view is given the renderer, the legend layout and the chart view so its
        // readouts follow the same data.
        markerView = MarketOnlyNorthMarkerView(
            activity,
            R.layout.qt_fragment_market_only_north_marker_view
        )
        server.setMarkerView(markerView)
        // setSessionType is called with 1.
        server.setSessionType(1)
        markerView.marketOnlyBarChartServer = server
        markerView.layout = binding.llLayout
        markerView.setChartView(binding.lineView)
        // initTabs reads the parent's selected tab, so the parent must already be attached.
        initTabs()
        if (dataType == 1) {
            binding.tvTitle1.text = ResourceUtils.getStringById(R.string.qt_buy_turnover5)
            binding.tvTitle2.text = ResourceUtils.getStringById(R.string.qt_buy_turnover20)
            binding.tvTitle3.text = ResourceUtils.getStringById(R.string.qt_buy_turnover60)
        } else {
            binding.tvTitle1.text = ResourceUtils.getStringById(R.string.qt_cap_inflow5)
            binding.tvTitle2.text = ResourceUtils.getStringById(R.string.qt_cap_inflow20)
            binding.tvTitle3.text = ResourceUtils.getStringById(R.string.qt_cap_inflow60)
        }

        val mChartPadding = ChartPadding()
        mChartPadding.paddingTop = UiUtil.dipToPxFloat(30f)
        mChartPadding.paddingBottom = UiUtil.dipToPxFloat(20f)
        mChartPadding.paddingLeft = UiUtil.dipToPxFloat(15f)
        mChartPadding.paddingRight = UiUtil.dipToPxFloat(15f)
        // Padding is 30dp top, 20dp bottom and 15dp left and right, converted to pixels.
        binding.lineView.setStockChartEntity(mChartPadding)
        // The renderer must be attached before the LiveData observers below can deliver data to
        // renderChart.
        binding.lineView.setBaseDrawServer(server)

        /**默认选中*/
        binding.llTabBottom1.isSelected = true
        toggleTabSelection(binding.llTabBottom1)
        binding.llTabBottom2.isSelected = true
        toggleTabSelection(binding.llTabBottom2)
        binding.llTabBottom3.isSelected = true
        binding.llTabBottom4.isSelected = true
        binding.llTabBottom5.isSelected = true
        toggleTabSelection(binding.llTabBottom5)
        // Every child of the legend layout forwards its click, with its tag, to the parent.
        binding.llLayout.children.forEach { item ->
            item.onMultiClick { onChildViewClick(it) }
        }

        viewModel.statisticsInfiowsAndBuyCaptial.observe(viewLifecycleOwner) {
            updateStatistics(it)
        }

        // Loading shows until a response arrives. After that, an empty response switches to the
        // empty image only if no data has ever been stored.
        binding.xStateController.showLoading()
        viewModel.associationNorthZip.observe(viewLifecycleOwner) { bean ->
            onAssociationDataChanged(bean)
        }
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // The argument key is the string "1", and a missing key falls back to 1.
        dataType = args.getInt("1", 1)
        FontManager.changeAllQuoteFragment(this)
        return super.parseArgs(context, args)
    }

}
