/*
 * Shows a valuation detail screen for one security. It has a history chart in trend or band mode
 * for one of three ratios over a chosen time window, a back-test table, and a peer list of at most
 * five rows. parseArgs fills stockInfo, stockCode and stockType. onCreateView passes them to two
 * fragment-scoped view models, binds chartHelper to the chart views and observes each view model's
 * LiveData. onViewCreated sets the sector or company layout and starts both requests through
 * refreshAll. Results come back through bindStockAnalysis and bindIndustry. Three independent
 * selectors drive the requests: chartHelper's value type for the chart, valIndex for the peer list
 * and periodIndex for the time window.
 */
package com.dordevo.valuation.detail

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.draledor.activity.CommonActivity
import com.draledor.base.view.IView
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.controls.scrollable.ScrollableHelper
import com.draledor.controls.text.CustomTextView
import com.draledor.fragment.LazyFragment
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.setVisible
import com.draledor.stock.permission.monitorHKRealTime
import com.draledor.stock.tool.SpanText
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.tool.StockTypeCatalog
import com.draledor.stock.ui.widget.StockBaseInfoView
import com.dordevo.valuation.R
import com.dordevo.valuation.abbr.ValAnalysisVM
import com.dordevo.valuation.bean.AnalysisIndustryBean
import com.dordevo.valuation.bean.IndustryItemBean
import com.dordevo.valuation.bean.StockAnalysisBean
import com.dordevo.valuation.bean.StockAnalysisItemBean
import com.dordevo.valuation.helper.AnalysisHelper
import com.dordevo.valuation.helper.ValChartHelper
import com.dordevo.valuation.market.MarketAnalysisFragmentNew
import com.dordevo.valuation.widget.HisBackTestDesDialog
import com.dordevo.valuation.widget.TimeWindowPopup
import com.dordevo.widget.manager.FontManager
import `in`.srain.cube.views.ptr.PtrRefresh
import market.binding.FragmentAnalysisDetailNewBinding
import router.ProviderHub
import base.presenter.Presenter
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import app.invest.InvestTipProvider

/**
 * Acts as the click listener for every control registered in bindClickListeners, supplies the
 * scroll view to ScrollableHelper, and reloads both data sets on pull-to-refresh.
 */
@Instrumented
class AnalysisDetailFragmentNew : LazyFragment<Presenter<IView>>(), View.OnClickListener,
    ScrollableHelper.ScrollableViewProvider, PtrRefresh {

    private val adLabel = ResourceUtils.getStringById(R.string.qt_val_detail_ad)

    private val chartHeight = dpToPxInt(126)


    /**
     * 股票代码
     */
    private var stockCode :String? = ""

    /**
     * 股票名称
     */
    private var stockName :String? = ""

    /**
     * 股票类型
     */
    private var stockType = 0

    /**
     * Colour for the selected mode label and for the period inside the form description.
     */
    private var highlightColor = ResourceUtils.getColor(R.color.c_text_orange)

    /**
     * Colour that deselectTextView gives to the mode label that is not active.
     */
    private var secondaryTextColor = ResourceUtils.getColor(R.color.hs_text_second)

    private var primaryTextColor = ResourceUtils.getColor(R.color.hs_text_primary)

    /**
     * Assigned in onCreateView. Every helper that touches the views must run after that, or the
     * lateinit access throws.
     */
    lateinit var binding: FragmentAnalysisDetailNewBinding

    /**
     * Lives as long as the fragment, not the view. It keeps the chart mode and ratio type across
     * view recreation, and onCreateView binds it to the new chart views each time.
     */
    private val chartHelper = ValChartHelper()

    /**
     * Created with ViewModelProvider(this), so it is scoped to the fragment and requested again in
     * every onCreateView.
     */
    private var valAnalysisVM: ValAnalysisVM? = null

    private var industryVM: AnalysisIndustryVM? = null

    /**
     * Created on the first tap of the period selector and reused afterwards, keeping its listener.
     */
    private var dropdownPopup: TimeWindowPopup? =null

    /**
     * 0 市盈率，1 市净率，2 市销率
     */
    private var valIndex = 0

    /**
     * Selects the time window: 0 is one year, 1 is three years, any other value is five years. The
     * default of 1 makes the first request and label use three years.
     */
    private var periodIndex = 1

    /**
     * Applied as a negative x offset, so the period popup opens 10dp left of its anchor.
     */
    private var popupOffset = dpToPxInt(10)

    /**
     * Built once with the first tip text; later taps only replace its content.
     */
    private var backTestDialog :HisBackTestDesDialog? =null

    /**
     * Written only by updatePeriodLabel. It is shown in the selector and inside the form
     * description.
     */
    private var periodLabel = ""

    /**
     * Written only by updatePeriodLabel and read by setQuantileText, so the tip shows the window
     * that was active when it was last built.
     */
    private var periodTitle = ""

    /**
     * Copied from the latest analysis result and shown only in trend mode.
     */
    private var currentQuantile:String? =""

    private var currentIndicatorValue:String? =""

    /**
     * Taken from the last chart point of the latest result and shown only in band mode.
     */
    private var closePrice :String? = ""

    /**
     * Taken from the last chart point and shown in band mode in place of the current ratio value.
     */
    private var tradeDate :String? = ""

    /**
     * 前往行业详情
     */
    private var industryStockInfo:StockBaseInfo? = null

    /**
     * 行业列表适配器
     */
    private var industryAdapter: HeaderFooterAdapter<IndustryItemBean>? = null

    private var oneYearLabel = ResourceUtils.getStringById(R.string.qt_val_detail_recent_1_y)
    private var threeYearLabel = ResourceUtils.getStringById(R.string.qt_val_detail_recent_3_y)
    private var fiveYearLabel = ResourceUtils.getStringById(R.string.qt_val_detail_recent_5_y)

    /**
     * Column titles for the peer list, chosen by valIndex in refreshQuantileLabels.
     */
    private var peQuantileLabel = ResourceUtils.getStringById(R.string.qt_val_pe_quantile)
    private var pbQuantileLabel = ResourceUtils.getStringById(R.string.qt_val_pb_quantile)
    private var psQuantileLabel = ResourceUtils.getStringById(R.string.qt_val_ps_quantile)

    /**
     * Placed before and after periodLabel to build the form description.
     */
    private val formTips1 = ResourceUtils.getStringById(R.string.qt_val_form_tips_1)
    private val formTips2 = ResourceUtils.getStringById(R.string.qt_val_form_tips_2)

    /**
     * Labels that refreshTrendAndBand uses in band mode instead of the trend labels.
     */
    private val timeLabel = ResourceUtils.getStringById(R.string.qt_val_time)
    private val  curPriceLabel = ResourceUtils.getStringById(R.string.qt_val_cur_price)
    private val curQuantileLabel = ResourceUtils.getStringById(R.string.qt_val_cur_quantile)

    /**
     * Shown when the analysis result is null. noDataText is shown instead when the result reports
     * no six-month data.
     */
    private val emptyDataText = ResourceUtils.getStringById(R.string.c_empty_data)
    private val noDataText = ResourceUtils.getStringById(R.string.qt_val_abr_no_data)

    /**
     * Set by initData to stockCode up to its first dot.
     */
    private var symbol = ""

    /**
     * The argument object as received. It is forwarded unchanged to the peer and constituent list
     * screens.
     */
    private var stockInfo: StockBaseInfo? = null


    /**
     * Sets the peer list header texts from valIndex: 0 uses the PE texts, 1 the PB texts, and any
     * other value the PS texts. Only the peer tab listener calls it.
     */
    private fun refreshQuantileLabels() {
        when (valIndex) {
            0 -> {
                binding.tvAnalysisDetailRateQuantile.text = peQuantileLabel
                binding.tvAnalysisDetailRate.text = chartHelper.getPeText()
                binding.tvAnalysisDetailNetProfit.text = chartHelper.getNpgText()
            }
            1 -> {
                binding.tvAnalysisDetailRateQuantile.text = pbQuantileLabel
                binding.tvAnalysisDetailRate.text = chartHelper.getPbText()
                binding.tvAnalysisDetailNetProfit.text = chartHelper.getMarketHeaderText6()
            }
            else -> {
                binding.tvAnalysisDetailRateQuantile.text = psQuantileLabel
                binding.tvAnalysisDetailRate.text = chartHelper.getPsText()
                binding.tvAnalysisDetailNetProfit.text = chartHelper.getMarketHeaderText9()
            }
        }
    }


    /**
     * Rebinds the peer section. A null result shows the empty view. Otherwise it copies the
     * industry name, type and code into industryStockInfo, makes sure the list has an adapter, and
     * shows at most the first five entries.
     */
    private fun bindIndustry(it:AnalysisIndustryBean?) {
        if (it == null) {
            showIndustryEmpty()
            return
        }
        hideIndustryEmpty()
        if (industryStockInfo == null) {
            industryStockInfo = StockBaseInfo()
        }
        industryStockInfo?.stockName = it.industryName
        // dataType arrives as text and is converted to the int form that StockBaseInfo stores.
        industryStockInfo?.dataType = TextFormatUtils.parseIntOrZero(it.dataType)
        industryStockInfo?.stockCode = it.industryCode
        // The adapter is created lazily on the first industry result for each view.
        if (industryAdapter == null || binding.rvAnalysisDetailContent.adapter == null) {
            // After view recreation the new RecyclerView has no adapter while industryAdapter
            // still points to the old one. The second check catches that case.
            initRecyclerView()
        }
        if (!CollectionUtils2.isEmptyCollection(it.list)) {
            hideIndustryEmpty()
            // Caps the rows at five: 8 entries become subList(0, 5), and 3 entries are shown as
            // they are.
            val tempSize = if (it.list.size > 5) 5 else it.list.size
            val tempList = it.list.subList(0, tempSize)
            industryAdapter?.setData(tempList)
        } else {
            showIndustryEmpty()
        }
    }

    /**
     * Subscribes the top section to the analysis results. It runs once per view, from
     * onCreateView.
     */
    private fun observeLineData() {
        // The observer is bound to the view lifecycle and is removed when the view is destroyed.
        // Each emission rebinds the whole top section.
        valAnalysisVM?.valAnalysisLineData?.observe(viewLifecycleOwner) {
            bindStockAnalysis(it)
        }
    }

    /**
     * Handles the checks in order. A null result shows the error empty state. An explicit false
     * for six-month data shows the no-data state; null counts as data present. Only after both
     * checks are the cached values, chart, form and mode labels updated.
     */
    private fun bindStockAnalysis(it:StockAnalysisBean?) {
        if (it == null) {
            showTopEmptyError()
            return
        }
        if (it.containsSixMonthsData == false) {
            showTopEmptyState()
            return
        }
        hideTopEmpty()
        currentIndicatorValue = it.currentIndicatorValue
        currentQuantile = it.currentQuantile
        // The if guards only the next line. The rank is written for sector types, whose ranking
        // group is shown only in trend mode.
        if (StockTypeCatalog.isSectorType(stockType))
        binding.tvAnalysisDetailRankingValue.text = it.industryRank

        // The last list element is the newest point. With an empty or null list no tip text is
        // set, and closePrice and tradeDate keep their previous values.
        var tempQuantile:StockAnalysisItemBean?=null
        if (!CollectionUtils2.isEmptyCollection(it.list)) {
            tempQuantile = it.list?.let { list -> list[list.size - 1] }
        }
        tempQuantile?.apply {
            setQuantileText(AnalysisHelper.showQuantileTips(quantile))
            // The qualifier is needed because inside apply the bare name resolves to the item's
            // own property.
            this@AnalysisDetailFragmentNew.closePrice = this.closePrice
            this@AnalysisDetailFragmentNew.tradeDate = this.tradeDate
        }
        // The chart data must be set before refreshTrendAndBand at the end, because that call
        // reads the helper's current texts.
        chartHelper.setAnalysisData(it)

        // The form group is hidden only when all eight statistics are empty; one non-empty value
        // makes it visible.
        var hasForm = !(TextUtils.isEmpty(it.upRateInThreeMonths) && TextUtils.isEmpty(it.upRateInSixMonths)
                && TextUtils.isEmpty(it.upRateInOneYear) && TextUtils.isEmpty(it.upRateInThreeYears)
                        && TextUtils.isEmpty(it.avgChangeInThreeMonths) && TextUtils.isEmpty(it.avgChangeInSixMonths)
                && TextUtils.isEmpty(it.avgChangeInOneYear) && TextUtils.isEmpty(it.avgChangeInThreeYears))
        setVisible(binding.groupAnalysisDetailForm,hasForm)

        binding.fvAnalysisDetailForm.run {
            month_3_rate = AnalysisHelper.text(it.upRateInThreeMonths)
            month_6_rate = AnalysisHelper.text(it.upRateInSixMonths)
            year_1_rate = AnalysisHelper.text(it.upRateInOneYear)
            year_3_rate = AnalysisHelper.text(it.upRateInThreeYears)

            month_3_avg = AnalysisHelper.text(it.avgChangeInThreeMonths)
            month_6_avg = AnalysisHelper.text(it.avgChangeInSixMonths)
            year_1_avg = AnalysisHelper.text(it.avgChangeInOneYear)
            year_3_avg = AnalysisHelper.text(it.avgChangeInThreeYears)

            // Redraws the form so the eight values just assigned appear.
            invalidate()
        }
        refreshTrendAndBand()
    }

    /**
     * Looks the empty view up under the root on each call instead of through the binding.
     */
    private fun hideIndustryEmpty(){
        binding.root.findViewById<View>(R.id.v_val_analysis_detail_bottom_empty).visibility = View.GONE
    }


    /**
     * Restores the background that both empty-state helpers set to INVISIBLE, which keeps its
     * layout space while hidden.
     */
    private fun hideTopEmpty() {
        binding.root.findViewById<View>(R.id.v_val_analysis_detail_top_empty).visibility = View.GONE
        binding.valueBg.visibility = View.VISIBLE
    }

    /**
     * Routes all of these controls to onClick, where the view id picks the action.
     */
    private fun bindClickListeners() {
        binding.ivQtAnalysisDetailIndustryTips.setOnClickListener(this)
        binding.tvAnalysisDetailTrend.setOnClickListener(this)
        binding.tvAnalysisDetailBand.setOnClickListener(this)
        binding.ivAnalysisDetailFormTips.setOnClickListener(this)
        binding.tvAnalysisDetailNext1.setOnClickListener(this)
        binding.tvAnalysisDetailNext2.setOnClickListener(this)
        binding.tvAnalysisDetailSelectTime.setOnClickListener(this)
        binding.ivQtAnalysisDetailBandTips.setOnClickListener(this)
    }

    /**
     * Gives the peer list a vertical layout and a fresh adapter, replacing any earlier one.
     */
    private fun initRecyclerView() {
        binding.rvAnalysisDetailContent.layoutManager = LinearLayoutManager(context)
        industryAdapter = getRecyclerAdapter()
        binding.rvAnalysisDetailContent.adapter = industryAdapter
    }

    /**
     * Both strips list the same three ratios in the order 0 = PE, 1 = PB, 2 = PS, matching
     * valIndex and chartHelper's value type.
     */
    private fun initTabs() {
        binding.stlAnalysisDetailTab.run {
            setTabs(*arrayOf(
                ResourceUtils.getStringById(R.string.qt_val_pe),
                ResourceUtils.getStringById(R.string.qt_val_pb),
                ResourceUtils.getStringById(R.string.qt_val_ps)
                ))
            setOnTabClickListener {
                chartHelper.setValueType(it)
                // The tab is reselected from chartHelper.getValueType() rather than the clicked index,
                // so the strip always shows the type the helper holds.
                binding.stlAnalysisDetailTab.selectTab(chartHelper.getValueType())
                // The request goes out first; refreshTrendAndBand then relabels from the data
                // already held, and everything is bound again when the new result arrives.
                loadValAnalysisData()
                refreshTrendAndBand()
            }
        }

        binding.stlAnalysisDetailTabComponent.run {
            setTabs(*arrayOf(
                ResourceUtils.getStringById(R.string.qt_val_pe),
                ResourceUtils.getStringById(R.string.qt_val_pb),
                ResourceUtils.getStringById(R.string.qt_val_ps)
            ))
            setOnTabClickListener {
                // This strip drives valIndex for the peer list only. It does not touch
                // chartHelper.getValueType(), so the two strips can show different ratios.
                valIndex = it
                binding.stlAnalysisDetailTabComponent.selectTab(valIndex)
                // Reloads only the peer list and its headers; the chart is left unchanged.
                loadIndustryData()
                refreshQuantileLabels()
            }
        }
    }


    /**
     * Matches showTopEmptyError except for the message, which here says there is no data.
     */
    private fun showTopEmptyState() {
        binding.root.findViewById<View>(R.id.v_val_analysis_detail_top_empty).visibility = View.VISIBLE
        binding.valueBg.visibility = View.INVISIBLE
        binding.root.findViewById<TextView>(R.id.tv_item_empty_text).text = noDataText
    }


    /**
     * Builds the peer list adapter. Each row shows the security, quantile, ratio value and growth
     * rate. A tap opens the valuation detail for that peer through AnalysisHelper.jump2ValDetail,
     * using a new StockBaseInfo built from the row.
     */
    private fun getRecyclerAdapter():HeaderFooterAdapter<IndustryItemBean> {
        return object : HeaderFooterAdapter<IndustryItemBean>(getActivity(), R.layout.item_val_industry) {
            override fun convert(helper: ItemViewHolder?, item: IndustryItemBean?) {
                // Views are looked up on every bind. The safe calls leave a row unbound if the
                // holder or item is null.
                val siv = helper?.itemView?.findViewById<StockBaseInfoView>(R.id.siv_val_industry_stock)
                val rank = helper?.itemView?.findViewById<CustomTextView>(R.id.tv_val_industry_item_rq)
                val rate = helper?.itemView?.findViewById<CustomTextView>(R.id.tv_val_industry_item_rate)
                val netProfit = helper?.itemView?.findViewById<CustomTextView>(R.id.tv_val_industry_item_net_profit)
                item?.apply {
                    siv?.setSockInfoWithOutDelayIcon(name,securityCode,TextFormatUtils.parseIntOrZero(dataType),null)
                    rank?.text = AnalysisHelper.percentText(quantile)
                    rate?.text = indicatorValue
                    netProfit?.text = AnalysisHelper.percentText(growthRate)

                    // Set again on each bind, so a recycled row always opens the item it currently
                    // shows.
                    helper?.itemView?.setOnClickListener {
                        val stockInfo = StockBaseInfo().apply {
                            this.stockCode = securityCode
                            this.dataType = TextFormatUtils.parseIntOrZero(item?.dataType)
                            this.stockName = name
                        }
                        AnalysisHelper.jump2ValDetail(this@AnalysisDetailFragmentNew.activity,stockInfo)
                    }
                }
            }


        }
    }

    /**
     * Uses valIndex, not the chart's value type, so the peer list follows its own tab strip.
     */
    private fun loadIndustryData() {
        industryVM?.loadIndustryData(valIndex)
    }

    /**
     * Requests chart data for the ratio held by chartHelper and the window in periodIndex.
     */
    private fun loadValAnalysisData() {
        valAnalysisVM?.requestValAnalysis(chartHelper.getValueType(),periodIndex, true)
    }

    /**
     * Starts both requests. It serves both the first load and pull-to-refresh.
     */
    private fun refreshAll() {
        loadValAnalysisData()
        loadIndustryData()
    }

    /**
     * Maps periodIndex to a label and a title; for example, 2 gives the five-year label and
     * getFiveYearText(). It then writes the label into the selector and builds the description as
     * formTips1 + label + formTips2, with a colour set after each appended segment so only the
     * label is highlighted.
     */
    private fun updatePeriodLabel() {
        when (periodIndex) {
            0 -> {
                periodLabel = oneYearLabel
                periodTitle = chartHelper.getForm1Text()
            }
            1 -> {
                periodLabel = threeYearLabel
                periodTitle = chartHelper.getForm3Text()
            }
            else -> {
                periodLabel = fiveYearLabel
                periodTitle = chartHelper.getFiveYearText()
            }
        }
        binding.tvAnalysisDetailSelectTime.text = periodLabel
        binding.tvAnalysisDetailFormDes.text = SpanText.create().append(formTips1).setColor(primaryTextColor)
            .append(periodLabel).setColor(highlightColor).append(formTips2)
            .setColor(primaryTextColor).build()
    }


    /**
     * Marks the active mode label with selected state, bold type and the highlight colour. onClick
     * reads isSelected later.
     */
    private fun selectTextView(view: TextView) {
        view.isSelected = true
        view.typeface = Typeface.DEFAULT_BOLD
        view.setTextColor(highlightColor)
    }



    private fun showIndustryEmpty() {
        binding.root.findViewById<View>(R.id.v_val_analysis_detail_bottom_empty).visibility = View.VISIBLE
    }


    /**
     * Joins four parts: tip text 1, periodTitle, the quantile phrase and tip text 2. An empty
     * argument, as onViewCreated passes, leaves only the surrounding text and title.
     */
    private fun setQuantileText(setText:String) {
        binding.tvAnalysisDetailTips.text = String.format("%s%s%s%s",
            chartHelper.getAbrTipsText1(),
            periodTitle,setText,chartHelper.getAbrTipsText2())
    }

    /**
     * Shows the top empty view with the general empty-data message and hides the value background
     * without collapsing it.
     */
    private fun showTopEmptyError() {
        binding.root.findViewById<View>(R.id.v_val_analysis_detail_top_empty).visibility = View.VISIBLE
        binding.valueBg.visibility = View.INVISIBLE
        binding.root.findViewById<TextView>(R.id.tv_item_empty_text).text = emptyDataText
    }

    /**
     * Rebuilds the mode header from chartHelper.getChartMode(). Mode 0 is trend: it shows the
     * current ratio and quantile, and the ranking group for sector types. Any other mode is band:
     * the same two label and value pairs show the time label with tradeDate and the price label
     * with closePrice, and the ranking group is hidden.
     */
    private fun refreshTrendAndBand() {
        // update mode title
        binding.tvAnalysisDetailTrend.text = chartHelper.currentTrend()
        binding.tvAnalysisDetailBand.text = chartHelper.currentBand()
        if (chartHelper.getChartMode() == 0) {
            // bind trend labels
            selectTextView(binding.tvAnalysisDetailTrend)
            deselectTextView(binding.tvAnalysisDetailBand)
            binding.groupTrendLegend.visibility = View.VISIBLE
            binding.groupBandLegend.visibility = View.GONE
            binding.tvAnalysisDetailCurIndex.text = String.format("%s%s",
                chartHelper.getCurrentText(),chartHelper.currentIndex())
            binding.tvAnalysisDetailCurQuantile.text = curQuantileLabel
            binding.tvAnalysisDetailCurQuantileValue.text = AnalysisHelper.percentText(currentQuantile)
            binding.tvAnalysisDetailCurIndexValue.text = currentIndicatorValue

            if (StockTypeCatalog.isSectorType(stockType)) {
                binding.groupAnalysisDetailRanking.visibility = View.VISIBLE
            } else {
                binding.groupAnalysisDetailRanking.visibility = View.GONE
            }

        } else {
            selectTextView(binding.tvAnalysisDetailBand)
            deselectTextView(binding.tvAnalysisDetailTrend)
            binding.groupTrendLegend.visibility = View.GONE
            binding.groupBandLegend.visibility = View.VISIBLE
            binding.tvAnalysisDetailCurIndex.text = timeLabel
            binding.tvAnalysisDetailCurQuantile.text = curPriceLabel
            binding.tvAnalysisDetailCurIndexValue.text = tradeDate
            binding.tvAnalysisDetailCurQuantileValue.text = AnalysisHelper.text(closePrice)
            binding.groupAnalysisDetailRanking.visibility = View.GONE
        }
    }

    /**
     * Reverses selectTextView, so exactly one of the two mode labels looks active after
     * refreshTrendAndBand.
     */
    private fun deselectTextView(view:TextView) {
        view.isSelected = false
        view.typeface = Typeface.DEFAULT
        view.setTextColor(secondaryTextColor)
    }

    /**
     * Supplies the scroll view that ScrollableHelper queries for this page.
     */
    override fun getScrollableView(): View {
        return binding.scrollView
    }

    /**
     * Dispatches on the clicked view's id. Ids without a branch do nothing.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        when(id){
            R.id.iv_qt_val_analysis_detail_industry_tips -> {
                // The tip lookup is asynchronous. A page opens only when the callback returns an
                // item with a non-empty redirect URL.
                InvestTipProvider.getInstance().queryTip(143)  { buyGuideItemBean ->
                    if (buyGuideItemBean != null&&!TextUtils.isEmpty(buyGuideItemBean.redirectUrl)) {
                        ProviderHub.openLiveUrl(activity,buyGuideItemBean.redirectUrl)
                    }
                }
            }

            R.id.tv_val_analysis_detail_trend -> {
                // Both marker groups are hidden first so no marker from the other mode stays on
                // screen. The mode is set before refreshTrendAndBand because that method reads it.
                setVisible(binding.groupAnalysisDetailMarkerBand, false)
                setVisible(binding.groupAnalysisDetailTrendMarker, false)
                chartHelper.setChartMode(0)
                refreshTrendAndBand()
                chartHelper.updateChartVisibility()
            }
            R.id.tv_val_analysis_detail_band -> {
                // The event is logged only when switching into band mode; taps while band is
                // already selected are not counted.
                if (!binding.tvAnalysisDetailBand.isSelected){
                    // The tab value follows chartHelper's value type with the same 0/1/other
                    // mapping as the tabs.
                    val positionName_var: String = if (StockTypeCatalog.isSectorType(stockType)){"行业估值"}else{"公司估值"}
                    val tab:String
                    when (chartHelper.getValueType()) {
                        0 -> {
                            tab = "市盈率"
                        }
                        1 -> {
                            tab = "市净率"
                        }
                        else -> {
                            tab = "市销率"
                        }
                    }
                    val type = if (StockCodeUtils.isHkMarket(stockType)) "港股" else if (StockCodeUtils.isUsMarket(stockType)) "美股" else if (StockCodeUtils.isThirdMarket(stockType)) "A股" else "港股"
                    EventTracker2.logEventArgs("Valuation_peband_click", "价格通道tab点击数",
                        arrayOf("positionName_var",positionName_var), arrayOf("tab",tab), arrayOf("type",type))
                }
                setVisible(binding.groupAnalysisDetailMarkerBand, false)
                setVisible(binding.groupAnalysisDetailTrendMarker, false)
                chartHelper.setChartMode(1)
                refreshTrendAndBand()
                chartHelper.updateChartVisibility()
            }
            R.id.tv_val_analysis_detail_next_1 -> {
                // For sector types this opens the market valuation screen with only the type.
                // Otherwise it opens the constituent list with the argument object and valIndex,
                // then calls the quotes detail provider with the same security.
                if (StockTypeCatalog.isSectorType(stockType)) {
                    // 进入行业大盘估值
                    val bundle = Bundle()
                    bundle.putInt("stock_type",stockType)
                    CommonActivity.ActivityBuilder().setBundle(bundle)
                        .setTargetClass(MarketAnalysisFragmentNew::class.java)
                        .setTitleBar(false)
                        .start(getActivity())
                } else {
                    // 全部同业比较
                    val bundle = Bundle()
                    bundle.putParcelable("stock_base_info",stockInfo)
                    bundle.putInt("val_index",valIndex)
                    CommonActivity.ActivityBuilder().setBundle(bundle)
                        .setTargetClass(ConstituentListFragmentNew::class.java)
                        .setTitleBar(false)
                        .start(getActivity())

                    ProviderHub.getQuotesDetailProvider()?.apply {
                        openStockDetailByType(stockInfo?.dataType, stockInfo?.stockCode,"估值同行业对比")
                    }
                }
            }
            // Acts only for sector types; for other types this tap does nothing.
            R.id.tv_val_analysis_detail_next_2 -> {
                if (StockTypeCatalog.isSectorType(stockType)) {
                    // 成分股列表
                    val bundle = Bundle()
                    bundle.putParcelable("stock_base_info",stockInfo)
                    bundle.putInt("val_index",valIndex)
                    CommonActivity.ActivityBuilder().setBundle(bundle)
                        .setTargetClass(ConstituentListFragmentNew::class.java)
                        .setTitleBar(false)
                        .start(getActivity())
                }
            }
            R.id.tv_val_analysis_detail_select_time -> {
                // The popup is built once, 124dp wide. Its listener updates the fields of this
                // fragment.
                if (dropdownPopup == null) {
                    dropdownPopup = TimeWindowPopup(context, dpToPxInt(124)).apply {
                        setListener(object :TimeWindowPopup.OnTimeWindowSelectListener{
                            override fun onTabSelected(position: Int) {
                                // The label is updated before the request, so setQuantileText
                                // picks up the new periodTitle when the result arrives.
                                periodIndex = position
                                updatePeriodLabel()
                                loadValAnalysisData()
                            }

                            override fun onDismiss() {
                                // Re-enabling the anchor 100ms after dismissal pairs with the
                                // disable below. The tap that closes the popup over the anchor
                                // therefore cannot reopen it at once.
                                binding.tvAnalysisDetailSelectTime.postDelayed ({
                                    binding.tvAnalysisDetailSelectTime.isClickable = true
                                },100L)

                            }

                        })
                    }

                }
                binding.tvAnalysisDetailSelectTime.isClickable = false
                // The anchor stays unclickable while the popup is open, until onDismiss re-enables
                // it.
                dropdownPopup?.showAsDropDown(binding.tvAnalysisDetailSelectTime,-popupOffset,0)
            }

            R.id.tv_val_analysis_detail_industry_rate -> {
                // Does nothing until bindIndustry has received a non-null industry result.
                industryStockInfo?.apply {
                    AnalysisHelper.jump2ValDetail(activity,this)
                }
            }
            R.id.tv_val_analysis_detail_jump -> {
                val bundle = Bundle()
                bundle.putInt("stock_type",stockType)
                CommonActivity.ActivityBuilder().setBundle(bundle)
                    .setTargetClass(MarketAnalysisFragmentNew::class.java)
                    .setTitleBar(false)
                    .start(getActivity())
            }
            R.id.iv_val_analysis_detail_form_tips -> {
                // The text arrives through a callback. The first result creates the dialog and
                // later ones replace its text before it is shown again.
                AnalysisHelper.jumpWeb(activity,146,object : AnalysisHelper.TextCallback{
                    override fun onTextReady(text: String?) {
                        val des = AnalysisHelper.realText(text)
                        if (backTestDialog == null) {
                            backTestDialog = HisBackTestDesDialog(des)
                        } else {
                            backTestDialog?.setContentText(des)
                        }
                        backTestDialog?.show(childFragmentManager,"")
                    }

                })
            }
            R.id.iv_qt_val_analysis_detail_band_tips -> {
                AnalysisHelper.jumpWeb(activity,144)
            }
        }





    }

    /**
     * The order matters. The binding is inflated first. Both view models are initialised from the
     * parsed arguments, so parseArgs must already have run. chartHelper is then bound to this
     * view's widgets, and only then are the observers attached, so any delivered value finds the
     * helper ready.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentAnalysisDetailNewBinding.inflate(inflater)
        // The same view model comes back for this fragment across view recreation, and init is
        // called on it again each time.
        valAnalysisVM = ViewModelProvider(this).get(ValAnalysisVM::class.java)
        valAnalysisVM?.let {
            it.init(AnalysisHelper.realText(stockCode),stockType.toString(),chartHelper.getValueType())
        }
        industryVM = ViewModelProvider(this).get(AnalysisIndustryVM::class.java)
        industryVM?.run {
            init(AnalysisHelper.realText(this@AnalysisDetailFragmentNew.stockCode),stockType.toString(),valIndex)
        }

        chartHelper.init(binding.valChart,binding.tvMarkerQtDetailTrendDate,binding.tvMarkerQtDetailTrendRate,
            binding.tvMarkerQtDetailTrendQuantile,binding.groupAnalysisDetailTrendMarker)

        chartHelper.initBandChart(binding.valChartBand,
            binding.tvAnalysisDetailMarkerBandDateValue,
            binding.tvAnalysisDetailMarkerBandPriceValue,binding.tvAnalysisDetailMarkerK1Value,
            binding.tvAnalysisDetailMarkerK2Value,binding.tvAnalysisDetailMarkerK3Value,
            binding.tvAnalysisDetailMarkerK4Value,binding.tvAnalysisDetailMarkerK5Value,
            binding.groupAnalysisDetailMarkerBand)

        chartHelper.initBandIndex(binding.tvAnalysisDetailMarkerK1,binding.tvAnalysisDetailMarkerK2,
            binding.tvAnalysisDetailMarkerK3,binding.tvAnalysisDetailMarkerK4,binding.tvAnalysisDetailMarkerK5)

        chartHelper.initBandLegend(binding.tvAnalysisDetailBandLegend2,binding.tvAnalysisDetailBandLegend3,
            binding.tvAnalysisDetailBandLegend4,binding.tvAnalysisDetailBandLegend5,binding.tvAnalysisDetailBandLegend6)


        observeLineData()

        industryVM?.valIndustryData?.observe(viewLifecycleOwner) {
            bindIndustry(it)
        }

        return binding.root
    }

    /**
     * Pull-to-refresh reloads both sections with the current ratio, window and valIndex.
     */
    override fun onPtrRefresh() {
        refreshAll()
    }

    /**
     * Sets the sector or company titles, the ranking group and the second section, and logs a page
     * view with the matching position name. It then fills placeholders, the tabs, the period label
     * and the click handlers, and starts both requests.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (StockTypeCatalog.isSectorType(stockType)) {
            binding.groupAnalysisDetailRanking.visibility = View.VISIBLE
            binding.tvAnalysisDetailTitle1.text = ResourceUtils.getStringById(R.string.qt_val_industry_title)
            binding.tvAnalysisDetailNext1.text = ResourceUtils.getStringById(R.string.qt_val_detail_all_industry)
            binding.tvAnalysisDetailTitle2.text = ResourceUtils.getStringById(R.string.qt_val_detail_component_title)
            setVisible(binding.group2,true)
            EventTracker2.logEventArgs("ValuationRanking_view", "估值详情页访问量",arrayOf("positionName_var","行业估值"))
        } else {
            binding.groupAnalysisDetailRanking.visibility = View.GONE
            binding.tvAnalysisDetailTitle1.text = ResourceUtils.getStringById(R.string.qt_val_company_title)
            binding.tvAnalysisDetailNext1.text = ResourceUtils.getStringById(R.string.qt_val_detail_industry_compare)
            setVisible(binding.group2,false)
            EventTracker2.logEventArgs("ValuationRanking_view", "估值详情页访问量",arrayOf("positionName_var","公司估值"))
        }

        initData()
        // Runs before any data arrives, so the mode header first shows empty cached values until
        // bindStockAnalysis fills them.
        refreshTrendAndBand()
        setQuantileText("")
        initTabs()
        updatePeriodLabel()
        bindClickListeners()
        refreshAll()
        // The lambda passed to monitorHKRealTime reloads only the peer list.
        monitorHKRealTime {
            loadIndustryData()
        }

    }

    /**
     * Derives symbol from stockCode: "00700.HK" gives "00700". A code with no dot, or with a dot
     * at index 0, is kept whole.
     */
    private fun initData(){
        stockCode?.let {
            val index = it.indexOf(".")
            symbol = if (index > 0) {
                it.substring(0, index)
            } else {
                it
            }
        }
    }

    /**
     * Reads the argument object. stockType always takes its dataType. Code and name replace the
     * defaults only when they are non-empty, so a missing code leaves the empty string for the
     * view models. The result of super.parseArgs is returned as is.
     */
    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        stockInfo = args.getParcelable("stock_base_info")
        stockInfo?.apply {
            stockType = dataType
            if (!TextUtils.isEmpty(stockCode)){
                this@AnalysisDetailFragmentNew.stockCode = this.stockCode
            }
            if (!TextUtils.isEmpty(stockName)){
                this@AnalysisDetailFragmentNew.stockName = this.stockName
            }
        }
        FontManager.changeAllQuoteFragment(this)
        return super.parseArgs(context, args)
    }

    companion object


}
