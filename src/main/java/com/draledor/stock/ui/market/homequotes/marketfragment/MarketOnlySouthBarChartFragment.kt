/*
 * Shows a bar chart of up to four series loaded through HsFundViewModel. Above the chart is a row
 * of time-period radio buttons; below it are four toggle tabs that choose which series are drawn.
 * The selected period is stored in the parent MarketHsgChartTabFragment. Period 0 loads minute
 * data through listAhkMinutes, and every other period loads history from a start date. Results
 * reach the associationSouthZip observer, which stores them in decorateBean or appends them and
 * then calls setChartData. setChartData builds the datasets and either replaces or merges the data
 * in the TimeAxisRenderer. When the renderer reaches its edge, it pages in older data, and the
 * isLoadingMore flag stops a second page request while one is still pending.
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
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.quotes.R
import com.dordevo.widget.FontRadioButton
import com.dordevo.widget.manager.FontManager
import com.draledor.base.view.IView
import com.draledor.common.tools.NumberFormatter
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.common.tools.UiUtil
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.base.LazyTimerFragment
import com.draledor.stock.ui.market.allstocks.MarketHsgChartTabFragment
import com.draledor.stock.ui.market.homequotes.marketfragment.server.HsFundUtil
import com.draledor.stock.ui.market.homequotes.marketfragment.server.MarketOnlySouthMarkerView
import com.draledor.stock.ui.market.homequotes.marketfragment.vm.AssociationBean
import com.draledor.stock.ui.market.homequotes.marketfragment.vm.DecorateAssociationBean
import com.draledor.stock.ui.market.homequotes.marketfragment.vm.HsFundViewModel
import com.draledor.stock.ui.widget.chart.entity.BarEntry
import com.draledor.stock.ui.widget.chart.entity.ChartPadding
import app.chart.DualAxisSeriesData
import app.chart.SeriesDataSet
import app.chart.TimeAxisRenderer
import app.chart.dataset.CandleDataSet2
import app.elroto.PageNavigator
import app.log.Logger
import app.binding8.MarketHsOnlyBinding
import base.presenter.Presenter
import axis.AxisConfig
import format.DigitFormatter
import `in`.srain.cube.views.ptr.PtrRefresh
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Every call to parentFragment casts it to MarketHsgChartTabFragment without a check. Hosting this
 * fragment under any other parent throws ClassCastException the first time the period is read or a
 * click is forwarded.
 */
class MarketOnlySouthBarChartFragment : LazyTimerFragment<Presenter<IView>>(), PtrRefresh {
    private lateinit var binding: MarketHsOnlyBinding
    /**
     * Created in onViewCreated. setChartData, resetChart and the edge listener all use it, so
     * calling them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var server: TimeAxisRenderer<SeriesDataSet, BarEntry>
    private lateinit var markerView: MarketOnlySouthMarkerView
    /**
     * Set to true just before an older page is requested. The observer clears it on every paged
     * result, on a dropped result and on an empty list, so a failed page does not block later
     * requests.
     */
    private var isLoadingMore = false
    private val viewModel by viewModels<HsFundViewModel>()
    /**
     * Holds all data received since the last full load, including every appended page. Bottom-tab
     * toggles redraw from this cache without fetching again.
     */
    private var decorateBean: DecorateAssociationBean? = null
    /**
     * Set from the fragment arguments in parseArgs. A value of 1 selects the buy-turnover titles
     * and any other value selects the capital-inflow titles. It is also sent as a string with
     * every view-model request.
     */
    private var sourceType = 1

    @SuppressLint("SimpleDateFormat")
    private fun requestData(isMore: Boolean = false, startTime:String = SimpleDateFormat("yyyyMMdd").format(Date())) {
        if (getTimeType() == 0) {
            viewModel.listAhkMinutes("6", sourceType.toString())
        } else {
            viewModel.fundCycleHistoryV2("6",  sourceType.toString(),getTimeType().toString(), startTime, isMore = isMore)
        }
    }

    /**
     * Returns the tag value of the selected period: 0, 2, 3, 4 or 12, as mapped in initTimeTabs.
     * Any caller that compares against 0 is testing for minute mode.
     */
    private fun getTimeType(): Int {
        return (parentFragment as MarketHsgChartTabFragment).getSelectedTab()
    }

    /**
     * The isSelected flag on each bottom tab doubles as the visibility state that setChartData
     * reads. Toggling flips it, and the alpha follows: 1 when selected, 0.5 when not.
     */
    private fun toggleTab(layout: LinearLayout) {
        layout.isSelected = !layout.isSelected
        layout.alpha = if (layout.isSelected) 1f else 0.5f
    }

    /**
     * A null or empty list only logs a message, and the chart keeps whatever it showed before.
     * When isMore is true, data holds only the new page, not the accumulated list.
     */
    private fun setChartData(data: List<AssociationBean>?, isMore: Boolean = false) {
        if (!data.isNullOrEmpty()) {
            // Minute mode always shows 372 bars. Other periods show the first bean's entry count,
            // capped at 25: 40 entries give 25, and 10 give 10. The !! throws if that first bean
            // has no minutesDataList.
            val itemSize = if (getTimeType() == 0) 372 else data[0].minutesDataList!!.size.coerceAtMost(25)
            val formatter = DigitFormatter(2)
            // Each series is picked by tradeType. A missing type yields an empty dataset instead
            // of null, so all four datasets always exist even when the server omits one.
            val shmdkDaily = SeriesDataSet(data.find { it.tradeType == "2" }?.minutesDataList ?: arrayListOf<BarEntry>(), "").apply {
                description = "1"
                setHighlightEnabled(true)
                setLabelCount(7)
                setDrawValues(true)
                setDrawDownFill(true)
                visibleCount = itemSize
                barWidth = 5f
                barWidth = 1f
                setHighlightLineWidth(1f)
                setUpStrokeWidth(1f)
                setDownStrokeWidth(1f)
                setShowLabels(true)
                isVisible = true
                color = ResourceUtils.getColor(R.color.transparent)
                isFiniteOnly = false
                valueFormatter = formatter
                mode = CandleDataSet2.InOut.IN
                setAxisDependency(AxisConfig.AxisSide.LEFT)
                setColors2(ResourceUtils.getColor(R.color.ff8200))
            }
            val shspdkDaily = SeriesDataSet(data.find { it.tradeType == "4" }?.minutesDataList ?: arrayListOf<BarEntry>(), "").apply {
                description = "3"
                setHighlightEnabled(true)
                setLabelCount(7)
                setDrawValues(true)
                setDrawDownFill(true)
                visibleCount = itemSize
                barWidth = 5f
                barWidth = 1f
                setHighlightLineWidth(1f)
                setUpStrokeWidth(1f)
                setDownStrokeWidth(1f)
                setShowLabels(true)
                isVisible = true
                color = ResourceUtils.getColor(R.color.transparent)
                isFiniteOnly = false
                valueFormatter = formatter
                mode = CandleDataSet2.InOut.IN
                setAxisDependency(AxisConfig.AxisSide.LEFT)
                setColors2(Color.parseColor("#FFFFD2AF"))
            }
            val szhkDaily = SeriesDataSet(data.find { it.tradeType == "6" }?.minutesDataList ?: arrayListOf<BarEntry>(), "").apply {
                description = "5"
                setHighlightEnabled(true)
                setLabelCount(7)
                setDrawValues(true)
                setDrawDownFill(true)
                visibleCount = itemSize
                barWidth = 5f
                barWidth = 1f
                setHighlightLineWidth(1f)
                setUpStrokeWidth(1f)
                setDownStrokeWidth(1f)
                setShowLabels(true)
                isVisible = true
                color = ResourceUtils.getColor(R.color.transparent)
                isFiniteOnly = false
                valueFormatter = formatter
                mode = CandleDataSet2.InOut.IN
                setAxisDependency(AxisConfig.AxisSide.LEFT)
                setColors2(Color.parseColor("#FF4781FF"))
            }
            // This series differs from the other three. It is plotted on the right axis, draws no
            // value labels, has a fixed color, and its range adjuster returns the computed left
            // and right bounds unchanged.
            val szspdkDaily = SeriesDataSet(data.find { it.tradeType == "9" }?.minutesDataList ?: arrayListOf<BarEntry>(), "").apply {
                description = "9"
                setHighlightEnabled(true)
                setLabelCount(7)
                visibleCount = itemSize
                barWidth = 1f
                setHighlightLineWidth(1f)
                setUpStrokeWidth(1f)
                setDownStrokeWidth(1f)
                setShowLabels(false)
                isVisible = true
                isFiniteOnly = false
                mode = CandleDataSet2.InOut.IN
                setAxisDependency(AxisConfig.AxisSide.RIGHT)
                color = Color.parseColor("#FF81CE6D")
                setRangeAdjuster { left, right -> doubleArrayOf(left, right) }
            }
            // In minute mode the first three series are colored and unlabeled. In every other
            // period they are transparent with labels shown. This overrides the color and label
            // settings made in the apply blocks above.
            if (getTimeType() == 0) {
                shmdkDaily.setShowLabels(false)
                shmdkDaily.color = ResourceUtils.getColor(R.color.ff8200)
                shspdkDaily.setShowLabels(false)
                shspdkDaily.color = Color.parseColor("#FFFFD2AF")
                szhkDaily.setShowLabels(false)
                szhkDaily.color = Color.parseColor("#FF4781FF")
            } else {
                shmdkDaily.setShowLabels(true)
                shmdkDaily.color = ResourceUtils.getColor(R.color.transparent)
                shspdkDaily.setShowLabels(true)
                shspdkDaily.color = ResourceUtils.getColor(R.color.transparent)
                szhkDaily.setShowLabels(true)
                szhkDaily.color = ResourceUtils.getColor(R.color.transparent)
            }
            // Datasets are added in tab order, 1 to 4, for each selected tab.
            val finalEntryList = mutableListOf<SeriesDataSet>().apply {
                if (binding.llTabBottom1.isSelected) {
                    add(shmdkDaily)
                }
                if (binding.llTabBottom2.isSelected) {
                    add(shspdkDaily)
                }
                if (binding.llTabBottom3.isSelected) {
                    add(szhkDaily)
                }
                if (binding.llTabBottom4.isSelected) {
                    add(szspdkDaily)
                }
                // If tabs 1 to 3 are all off, a hidden and unlabeled copy of the first series is
                // still added. This keeps a left-axis dataset in the array.
                if (!binding.llTabBottom1.isSelected && !binding.llTabBottom2.isSelected && !binding.llTabBottom3.isSelected) {
                    shmdkDaily.visible3 = false
                    shmdkDaily.isVisible = false
                    shmdkDaily.setShowLabels(false)
                    add(shmdkDaily)
                }
                // In the same way, a hidden right-axis series is added when tab 4 is off. Together
                // with the check above, the array therefore always holds at least two datasets and
                // covers both axes.
                if (!binding.llTabBottom4.isSelected) {
                    szspdkDaily.visible3 = false
                    szspdkDaily.isVisible = false
                    szspdkDaily.setShowLabels(false)
                    add(szspdkDaily)
                }

            }.toTypedArray()
            val seriesData = DualAxisSeriesData(*finalEntryList)
            seriesData.setTextColor(Color.WHITE)
            seriesData.textSize = 9
            seriesData.lineWidth = 7
            seriesData.isShowLine = false
            seriesData.isShowFill = false
            seriesData.isShowHighlight = true
            seriesData.isShowAxis = false
            seriesData.touchColor = ResourceUtils.getColor(R.color.chart_touchline)
            // A paged result is merged into the renderer's existing provider. Any other result
            // replaces the provider, which discards earlier pages.
            if (isMore) {
                server.mergeData(seriesData)
            } else {
                server.dataProvider = seriesData
            }
            // The invalidate is posted to the view's queue, so the redraw runs after the current
            // message instead of during it.
            binding.lineView.post {
                binding.lineView.invalidate()
            }
        } else {
            Logger.debug("associationZip", "it.isEmpty().............................")
        }

    }


    /**
     * The edge listener reads this flag before it requests an older page.
     */
    fun isLoading(): Boolean {
        return isLoadingMore
    }

    fun setLoadingMore(isLoading: Boolean) {
        isLoadingMore = isLoading
    }

    /**
     * Clears the radio group and then checks the button whose tag equals the parent's period. Tags
     * are boxed Ints, so == compares values, and buttons without a tag are skipped. After that it
     * sets the label mode, starts a fresh load and re-arms edgeTriggered so paging can fire again.
     */
    fun resetChart() {
        val radioGroup = binding.radioGroup
        radioGroup.clearCheck()
        for (i in 0 until radioGroup.childCount) {
            val radioButton = radioGroup.getChildAt(i) as RadioButton
            val checkSelfTimeType = getTimeType()
            val timeType = radioButton.tag ?: continue
            if (checkSelfTimeType == timeType) {
                radioButton.isChecked = true
                break
            }
        }
        server.labelMode = getTimeType()
        requestData()
        this.server.config.edgeTriggered = true
    }

    /**
     * Inflates one radio button per map entry, in insertion order. Each call adds five more
     * buttons, so this must run only once per view. In this file it is called from onViewCreated.
     */
    fun initTimeTabs() {
        val radioGroup = binding.radioGroup
        val tabMap = mapOf(
            ResourceUtils.getStringById(R.string.txt_minute_hour_1) to 0,
            ResourceUtils.getStringById(R.string.day_short_1) to 2,
            ResourceUtils.getStringById(R.string.week_short_1) to 3,
            ResourceUtils.getStringById(R.string.month_short_1) to 4,
            ResourceUtils.getStringById(R.string.year_short_1) to 12
        )

        tabMap.forEach { (name, value) ->
            val radioButton =
                layoutInflater.inflate(R.layout.item_etf_head_textview, radioGroup, false) as RadioButton

            radioButton.minWidth = 46.dpToPxInt()
            // The view id is the entry's position in the map, while the tag holds the period
            // value. For example, the year button gets id 4 and tag 12, and radioGroup.check below
            // relies on this id.
            radioButton.id = tabMap.keys.indexOf(name)
            radioButton.text = name
            radioButton.tag = value
            (radioButton as? FontRadioButton)?.setForbidFontChange(false)

            // A click logs an analytics event, writes the tag to the parent as the new period and
            // asks the parent to refresh. The parent is expected to call back into this fragment
            // to reload.
            radioButton.onMultiClickWithDefaults {
                // 点击时间
                val tabID = when ((it as RadioButton).tag) {
                    0 -> "分时"
                    2 -> "日"
                    3 -> "周"
                    4 -> "月"
                    else -> "年"
                }
                EventTracker2.logEventArgs(
                    "chartTime_click",
                    "沪深港通页面-图表时间周期点击",
                    arrayOf("tabID", tabID),
                )

                (parentFragment as MarketHsgChartTabFragment).setSelectedTab(it.tag as Int)
                (parentFragment as MarketHsgChartTabFragment).refreshChartData()
            }
            radioGroup.addView(radioButton)
        }
        // Checks the button that matches the parent's current period when the fragment starts. No
        // button is checked if the period matches no tag.
        for (i in 0 until radioGroup.childCount) {
            val radioButton = radioGroup.getChildAt(i) as RadioButton
            val checkSelfTimeType = getTimeType()
            val timeType = radioButton.tag ?: continue
            if (checkSelfTimeType == timeType) {
                radioGroup.check(radioButton.id)
                break
            }
        }
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
    }
    /**
     * Only minute mode is polled on each timer tick. Longer periods refresh only through
     * pull-to-refresh, period clicks or resetChart.
     */
    override fun onTimingTick() {
        if (getTimeType() == 0) {
            requestData()
        }
    }

    fun getDecorateBean(): DecorateAssociationBean? {
        return decorateBean
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MarketHsOnlyBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Reloads both the statistics header and the chart data, using the current period and today's
     * start date.
     */
    override fun onPtrRefresh() {
        Logger.debug(MarketOnlySouthBarChartFragment::class.java.simpleName, "onPtrRefresh()")
        viewModel.queryStatisticsInfiowsAndBuyCaptial(sourceType.toString(), "6")
        requestData()

    }

    /**
     * The tags "tab1" to "tab4" each flip one bottom tab and redraw from the cached decorateBean
     * without a network call. Any other tag does nothing. Before the first load, the cache is null
     * and setChartData only logs.
     */
    fun onTabBottomClickListener(tag: String) {
        when (tag) {
            "tab1" -> {
                toggleTab(binding.llTabBottom1)
                setChartData(decorateBean?.associationBeanList)
            }

            "tab2" -> {
                toggleTab(binding.llTabBottom2)
                setChartData(decorateBean?.associationBeanList)
            }

            "tab3" -> {
                toggleTab(binding.llTabBottom3)
                setChartData(decorateBean?.associationBeanList)
            }

            "tab4" -> {
                toggleTab(binding.llTabBottom4)
                setChartData(decorateBean?.associationBeanList)
            }

            else -> {
            }
        }
    }

    /**
     * The renderer must exist before initTimeTabs, the marker setup and the observers. Any result
     * delivered later draws into it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        server = TimeAxisRenderer(object : PageNavigator.EdgeListener {
            override fun onEdgeReached() {
                // Paging applies only to non-minute periods and only while no page is pending.
                if (getTimeType() != 0 && !isLoading()) {
                    // Takes the x value of the first entry of the last bean's list.
                    // HsFundUtil.decorateStartTime turns it into the start date of the older page.
                    // If any part of the chain is null, nothing is requested and the flag stays
                    // false.
                    val beginIndex = getDecorateBean()?.associationBeanList?.lastOrNull()?.minutesDataList?.get(0)?.x;
                    Logger.debug("getMoreDate()", "哈哈哈IndexUtil.WhenIndexFirst0Callback getMoreDate()$beginIndex")
                    beginIndex?.let { i ->
                        setLoadingMore(true)
                        requestData(true,HsFundUtil.decorateStartTime(i))
                    }
                }
            }
        })
        // The marker view is given the renderer, the tab row and the chart view, so that
        // highlighted values can be shown against them.
        markerView = MarketOnlySouthMarkerView(activity, R.layout.qt_fragment_market_only_south_marker_view)
        server.setMarkerView(markerView)
        server.setSessionType(0)
        markerView.marketOnlyBarChartServer = server
        markerView.layout = binding.llLayout
        markerView.chartView = binding.lineView
        initTimeTabs()
        if (sourceType == 1){
            binding.tvTitle1.text = ResourceUtils.getStringById(R.string.qt_buy_turnover5)
            binding.tvTitle2.text = ResourceUtils.getStringById(R.string.qt_buy_turnover20)
            binding.tvTitle3.text = ResourceUtils.getStringById(R.string.qt_buy_turnover60)
        }else{
            binding.tvTitle1.text = ResourceUtils.getStringById(R.string.qt_cap_inflow5)
            binding.tvTitle2.text = ResourceUtils.getStringById(R.string.qt_cap_inflow20)
            binding.tvTitle3.text = ResourceUtils.getStringById(R.string.qt_cap_inflow60)
        }
        binding.tvText1.text = ResourceUtils.getStringById(R.string.sh_2_hk_)
        binding.tvText2.text = ResourceUtils.getStringById(R.string.sz_2_hk_)
        binding.tvText3.text = ResourceUtils.getStringById(R.string.qt_fund_south_short)
        binding.tvText4.text = ResourceUtils.getStringById(R.string.txt_hsgt_hszs)
        binding.tvText4Left.setBackgroundColor(Color.parseColor("#FF81CE6D"))
        binding.llTabBottom5.visibility = View.GONE


        val stockChartEntity = ChartPadding()
        stockChartEntity.paddingTop = UiUtil.dipToPxFloat(30f)
        stockChartEntity.paddingBottom = UiUtil.dipToPxFloat(20f)
        stockChartEntity.paddingLeft = UiUtil.dipToPxFloat(15f)
        stockChartEntity.paddingRight = UiUtil.dipToPxFloat(15f)
        binding.lineView.setStockChartEntity(stockChartEntity)
        binding.lineView.setBaseDrawServer(this.server)


        // Tabs 1 and 2 are set selected and then toggled, so both start unselected at half alpha.
        // Tabs 3 and 4 start selected. The first draw therefore shows only the third and fourth
        // series.
        binding.llTabBottom1.isSelected = true
        toggleTab(binding.llTabBottom1)
        binding.llTabBottom2.isSelected = true
        toggleTab(binding.llTabBottom2)
        binding.llTabBottom3.isSelected = true
        binding.llTabBottom4.isSelected = true

        // Every child of llLayout forwards its tag to the parent on click. The parent is expected
        // to route that tag back to onTabBottomClickListener.
        for(it in binding.llLayout.children){
            it.onMultiClickWithDefaults{
                (parentFragment as MarketHsgChartTabFragment).refreshOnTabClickListenerChildView(it.tag.toString())
            }

        }

        // Fills the parent's update-time text and the three header figures. Each figure is
        // formatted with a sign and two decimals, and its text color follows the value.
        viewModel.statisticsInfiowsAndBuyCaptial.observe(viewLifecycleOwner) {
            // tv_update_time
            (parentFragment as MarketHsgChartTabFragment).tv_update_time.text = StringUtils2.orDoubleDash(it.tradeDay + " " +ResourceUtils.getStringById(R.string.qt_structure_update))

            with(binding) {
                tvTitle1Sub.text = HsFundUtil.getSpannableString(NumberFormatter.formatWithSign(it.nearly5Days,2),18) ?: "--"
                tvTitle1Sub.setTextColorByRefer(it.nearly5Days)
                tvTitle2Sub2.text = HsFundUtil.getSpannableString(NumberFormatter.formatWithSign(it.nearly20Days,2),18) ?: "--"
                tvTitle2Sub2.setTextColorByRefer(it.nearly20Days)
                tvTitle3Sub3.text = HsFundUtil.getSpannableString(NumberFormatter.formatWithSign(it.nearly60Days,2),18) ?: "--"
                tvTitle3Sub3.setTextColorByRefer(it.nearly60Days)
            }
        }

        // The loading state stays until the first non-empty result shows the content. If the first
        // result is empty and nothing is cached yet, the empty image is shown instead.
        binding.xStateController.showLoading()
        viewModel.associationSouthZip.observe(viewLifecycleOwner) {
            val list = it.associationBeanList
            if (!list.isNullOrEmpty()){
            // A non-minute result that arrives while the period is 0 is dropped. Only this
            // direction is checked, so minute data arriving in another period is still drawn.
            if (getTimeType() == 0 && !it.minute) {
                if (it.isMore) setLoadingMore(false)
                Logger.error("MarketOnlySouthBarChartFragment","data source no match")
            }else{


                if (it.isMore) {
                    setLoadingMore(false)
                    decorateBean?.let { d->
                        //2个都不能为空
                        val aBeanList = d.associationBeanList!!.toMutableList()
                        aBeanList.addAll(it.incrementalBeanList!!)
                        d.associationBeanList = aBeanList
                    }
                } else {
                    decorateBean = it
                }
                binding.xStateController.showContent()
                // Paged results pass only the new beans, which setChartData merges. A full result
                // passes the whole list, which replaces the chart.
                setChartData(if (it.isMore) it.incrementalBeanList else it.associationBeanList, it.isMore)
            }
            }else{
            // An empty result ends any pending page. Existing content stays on screen when
            // something is already cached.
            setLoadingMore(false)
            if (decorateBean == null){
                binding.xStateController.showEmptyImage()
            }

            }
        }
        // Starts the first statistics and chart loads after both observers are registered.
        viewModel.queryStatisticsInfiowsAndBuyCaptial(sourceType.toString(), "6")
        requestData()

    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // The source type is read from argument key "1" and defaults to 1 when the key is absent.
        sourceType = args.getInt("1", 1)
        FontManager.changeAllQuoteFragment(this)
        return super.parseArgs(context, args)
    }
}
