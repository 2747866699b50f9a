/*
 * Shows the valuation detail for one stock or sector: a history chart that switches between trend
 * and band modes, a header with the current value, quantile or price, a table of past returns, and
 * an industry or constituent comparison. parseArgs reads the stock before any view exists.
 * onCreateView creates two view models and registers their LiveData observers. onViewCreated lays
 * out the page for the stock type and starts both loads. The chart tabs and period popup reload
 * only the valuation line. The comparison tabs reload only the industry data. Each result is
 * written into the binding by observeValAnalysisData or bindIndustry.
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
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.invest.InvestTipProvider
import base.presenter.Presenter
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
import com.dordevo.valuation.helper.AnalysisHelper
import com.dordevo.valuation.helper.ValChartHelper
import com.dordevo.valuation.market.MarketAnalysisFragment
import com.dordevo.valuation.widget.HisBackTestDesDialog
import com.dordevo.valuation.widget.TimeWindowPopup
import market.binding.AnalysisDetailBinding
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import router.ProviderHub

/**
 * 估值详情页
 */
class AnalysisDetailFragment : LazyFragment<Presenter<IView>?>(), View.OnClickListener,
    ScrollableHelper.ScrollableViewProvider {

    /**
     * Assigned in onCreateView and replaced each time the view is recreated. Every helper below
     * reads it, so none of them may run before onCreateView.
     */
    lateinit var binding: AnalysisDetailBinding
    /**
     * Drives only the comparison block: the industry request, the indicator suffix in
     * formatIndustryText and the column headers. Any value other than 0 or 1 is handled as PS. The
     * chart keeps its own indicator in chartHelper.
     */
    private var valIndex = 0 //0:PE 1:PB 2:PS

    /**
     * Taken from the argument's dataType. StockTypeCatalog.isKnownType on this value picks between
     * the sector layout and the company layout, and the StockCodeUtils checks use it for the
     * market name in the band click event.
     */
    private var stockType = 0

    //区间
    private var valAnalysisVm: ValAnalysisVM? = null

    //行业估值
    private var industryVm: AnalysisIndustryVM? = null

    //分析周期
    private var periodPopup: TimeWindowPopup? = null

    //历史回测
    private var backTestDialog: HisBackTestDesDialog? = null

    //跳转股票详情
    private var stockBaseInfo: StockBaseInfo? = null
    /**
     * Created on the first industry result for each view.
     */
    private var industryAdapter: HeaderFooterAdapter<IndustryItemBean>? = null

    //ui使用
    private var stockCode: String? = ""
    private var stockName: String? = ""
    /**
     * Orange highlight and secondary grey are used by the trend and band tab styles. The highlight
     * and primary colours are also used in the past-performance caption.
     */
    private var highlightColor = ResourceUtils.getColor(R.color.c_text_orange);
    private var secondaryTextColor = ResourceUtils.getColor(R.color.hs_text_second);
    private var primaryTextColor = ResourceUtils.getColor(R.color.hs_text_primary);
    /**
     * Period labels indexed by periodIndex in updatePeriodLabel: 0 is one year, 1 is three years,
     * and anything else is five years.
     */
    private var recent1YearLabel = ResourceUtils.getStringById(R.string.qt_val_detail_recent_1_y)
    private var recent3YearLabel = ResourceUtils.getStringById(R.string.qt_val_detail_recent_3_y)
    private var recent5YearLabel = ResourceUtils.getStringById(R.string.qt_val_detail_recent_5_y)
    private var peQuantileLabel = ResourceUtils.getStringById(R.string.qt_val_pe_quantile)
    private var pbQuantileLabel = ResourceUtils.getStringById(R.string.qt_val_pb_quantile)
    private var psQuantileLabel = ResourceUtils.getStringById(R.string.qt_val_ps_quantile)
    private val formTips1 = ResourceUtils.getStringById(R.string.qt_val_form_tips_1)
    private val formTips2 = ResourceUtils.getStringById(R.string.qt_val_form_tips_2)
    private val timeLabel = ResourceUtils.getStringById(R.string.qt_val_time)
    private val curPriceLabel = ResourceUtils.getStringById(R.string.qt_val_cur_price)
    private val curQuantileLabel = ResourceUtils.getStringById(R.string.qt_val_cur_quantile)
    private val emptyDataText = ResourceUtils.getStringById(R.string.c_empty_data)
    private val noAbrDataText = ResourceUtils.getStringById(R.string.qt_val_abr_no_data)
    private val adText = ResourceUtils.getStringById(R.string.qt_val_detail_ad)
    /**
     * Top margin given to the "view more" label while the industry placeholder is showing.
     * showIndustryContent sets it back to 0.
     */
    private val collapsedTopMargin = dpToPxInt(126)




    //绘图
    private var chartHelper = ValChartHelper()

    //时间选择 默认3年
    private var periodIndex = 1

    /**
     * Left shift, in pixels, applied when the period popup drops down under its label.
     */
    private var popupXOffset = dpToPxInt(10)
    /**
     * Both are set only by updatePeriodLabel. periodValue is read later by updateQuantileTips, so
     * a period change shows in the tip only after the next valuation post.
     */
    private var selectedPeriodLabel = ""
    private var periodValue = ""

    //当前分位数据
    private var currentQuantile: String? = ""

    //当前指标数据
    private var currentIndicatorValue: String? = ""

    //最近收盘价
    private var closePrice: String? = ""
    /**
     * Filled from the last point of the latest valuation line, and shown only when the chart is in
     * band mode.
     */
    private var tradeDate: String? = ""

    /**
     * The part of stockCode before the first dot, set by initData.
     */
    private var stockCodePrefix = ""

    /**
     * The page argument, passed on unchanged to the constituent list. The separate stockBaseInfo
     * field is the industry jump target built from industry results.
     */
    private var baseInfo: StockBaseInfo? = null

    /**
     * Runs before onCreateView, so the view models are initialised with the code and type read
     * here. Empty code or name keeps the default of "", and a missing parcel leaves stockType at
     * 0.
     */
    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        baseInfo = args.getParcelable("stock_base_info")
        baseInfo?.let {
            stockType = it.dataType
            if (!TextUtils.isEmpty(it.stockCode)) {
                stockCode = it.stockCode
            }
            if (!TextUtils.isEmpty(it.stockName)) {
                stockName = it.stockName
            }
        }
        return super.parseArgs(context, args)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent. Layout params on the root therefore come from whatever
        // container the fragment is attached to.
        binding = AnalysisDetailBinding.inflate(inflater)
        // Scoped to this fragment rather than to its view. Both models outlive view recreation and
        // keep their last posted value, which the new observers receive again.
        valAnalysisVm = ViewModelProvider(this).get(
            ValAnalysisVM::class.java
        )
        // The code goes through AnalysisHelper.realText before the request parameters are built.
        // The type is passed as its decimal string, for example 3 becomes "3".
        valAnalysisVm?.init(AnalysisHelper.realText(stockCode), stockType.toString(), chartHelper.getValueType())
        industryVm = ViewModelProvider(this).get(
            AnalysisIndustryVM::class.java
        )
        // The industry model starts on valIndex 0 (PE), while the chart model starts on
        // chartHelper.getValueType().
        industryVm?.init(AnalysisHelper.realText(stockCode), stockType.toString(), valIndex)
        // The marker text views and groups are handed to chartHelper, which fills them when the
        // chart is touched. The marker groups are hidden again on every trend or band click.
        chartHelper.init(
            binding.valChart,
            binding.tvMarkerQtValDetailTrendDate,
            binding.tvMarkerQtValDetailTrendRate,
            binding.tvMarkerQtValDetailTrendQuantile,
            binding.groupValAnalysisDetailTrendMarker
        )
        chartHelper.initBandChart(
            binding.valChartBand,
            binding.tvValAnalysisDetailMarkerBandDateValue,
            binding.tvValAnalysisDetailMarkerBandPriceValue,
            binding.tvValAnalysisDetailMarkerK1Value,
            binding.tvValAnalysisDetailMarkerK2Value,
            binding.tvValAnalysisDetailMarkerK3Value,
            binding.tvValAnalysisDetailMarkerK4Value,
            binding.tvValAnalysisDetailMarkerK5Value,
            binding.groupValAnalysisDetailMarkerBand
        )
        chartHelper.initBandIndex(
            binding.tvValAnalysisDetailMarkerK1,
            binding.tvValAnalysisDetailMarkerK2,
            binding.tvValAnalysisDetailMarkerK3,
            binding.tvValAnalysisDetailMarkerK4,
            binding.tvValAnalysisDetailMarkerK5
        )
        chartHelper.initBandLegend(
            binding.tvValAnalysisDetailBandLegend2,
            binding.tvValAnalysisDetailBandLegend3,
            binding.tvValAnalysisDetailBandLegend4,
            binding.tvValAnalysisDetailBandLegend5,
            binding.tvValAnalysisDetailBandLegend6
        )
        // Observers must exist before loadAllData in onViewCreated issues the first requests, so
        // that the first results have somewhere to go.
        observeValAnalysisData()
        // Registered with the view lifecycle owner, so bindIndustry runs only while the view is
        // active.
        industryVm?.valIndustryData?.observe(viewLifecycleOwner) {
            bindIndustry(it)
        }
        // The block runs loadIndustryData with the current valIndex whenever monitorHKRealTime
        // invokes it. It does not reload the valuation line.
        monitorHKRealTime {
            loadIndustryData()
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Known types are sectors: they get the constituent ranking and the component title. Other
        // types get the company-versus-industry block. Each branch logs the matching page view.
        if (StockTypeCatalog.isKnownType(stockType)) {
            //行业
            binding.groupValAnalysisDetailRanking.visibility = View.VISIBLE
            binding.groupValAnalysisDetailIndustry.visibility = View.GONE
            binding.tvValAnalysisDetailTitle1.text = ResourceUtils.getStringById(R.string.qt_val_industry_title)
            binding.tvValAnalysisDetailTitle2.text =
                ResourceUtils.getStringById(R.string.qt_val_detail_component_title)
            EventTracker2.logEventArgs(
                "ValuationRanking_view",
                "估值详情页访问量",
                arrayOf("positionName_var", "行业估值")
            )
        } else {
            //公司
            binding.groupValAnalysisDetailRanking.visibility = View.GONE
            binding.groupValAnalysisDetailIndustry.visibility = View.VISIBLE
            binding.tvValAnalysisDetailTitle1.text = ResourceUtils.getStringById(R.string.qt_val_company_title)
            binding.tvValAnalysisDetailTitle2.text =
                ResourceUtils.getStringById(R.string.qt_val_detail_industry_compare)
            EventTracker2.logEventArgs(
                "ValuationRanking_view",
                "估值详情页访问量",
                arrayOf("positionName_var", "公司估值")
            )
        }
        // Order matters here. refreshChartViews styles the default trend tab. updateQuantileTips
        // runs while periodValue is still "", so the tip holds only the two chart texts until data
        // arrives. updatePeriodLabel then fills the period, and the click listeners are bound
        // before loading.
        initData()
        refreshChartViews()
        updateQuantileTips("")
        //通道
        initTabs()
        //分析周期
        updatePeriodLabel()
        bindClickListeners()
        // Sends both requests with the defaults: the chart value type from chartHelper, period
        // index 1, and valIndex 0.
        loadAllData()
    }

    private fun initData() {
        stockCode?.let {
            // For "600519.SH" the index is 6 and the prefix becomes "600519". With no dot (-1), or
            // a dot at position 0, the whole code is kept.
            var index = it.indexOf(".")
            stockCodePrefix = if (index > 0) it.substring(0, index) else it
        }
    }

    /**
     * The empty placeholder is shown only for a null bean or an empty list. A bean with an empty
     * list still writes the name, value and rank first, then shows the placeholder.
     */
    private fun bindIndustry(it: AnalysisIndustryBean?) {
        if (it == null) {
            showIndustryEmpty()
            return
        }
        // Called before the list check so that the summary rows are visible even when the list
        // turns out to be empty.
        showIndustryContent()
        //行业名称和数值
        binding.tvValAnalysisDetailIndustryRate.text = formatIndustryText(it.industryName)
        binding.tvValAnalysisDetailIndustryRateValue.text = TextFormatUtils.orDoubleDash(it.industryIndicatorValue)
        //排名
        binding.tvValAnalysisDetailStockRankingValue.text = TextFormatUtils.orDoubleDash(it.industryRank)
        //初始化跳转数据
        if (stockBaseInfo == null) {
            // Created once and reused. Later results only overwrite its name, type and code, which
            // the industry-rate click then opens.
            stockBaseInfo = StockBaseInfo()
        }
        stockBaseInfo?.apply {
            stockName = it.industryName
            dataType = TextFormatUtils.parseIntOrZero(it.dataType)
            stockCode = it.industryCode
        }
        //列表
        if (industryAdapter == null || binding.rvValAnalysisDetailContent.adapter == null) {
            // The adapter field survives view recreation, but a freshly inflated RecyclerView has
            // no adapter. Either case builds a new adapter and layout manager.
            initRecyclerView()
        }
        if (!CollectionUtils2.isEmptyCollection(it.list)) {
            //显示内容
            showIndustryContent()
            // The preview shows at most five rows. With 8 items, subList(0, 5) is used. With 3
            // items, all three are shown. The full list is reached through the "view more" screen.
            val limit = if (it.list.size > 5) 5 else it.list.size
            val list = it.list.subList(0, limit)
            industryAdapter?.setData(list)
        } else {
            showIndustryEmpty()
        }
    }

    private fun observeValAnalysisData() {
        // Also registered with the view lifecycle owner. Every post goes through this branch chain:
        // empty, not enough history, or full content.
        valAnalysisVm?.valAnalysisLineData?.observe(viewLifecycleOwner) {
            // A null post only switches the layout to the empty state. The chart, the header
            // values and the form keep whatever the previous post set.
            if (it == null) {
                showEmptyData()
                return@observe
            }
            //请求数据不足半年数据
            if (it.containsSixMonthsData == false) {
                // Only an explicit false lands here. A null flag is treated as enough history and
                // falls through to content.
                showNoAbrData()
                return@observe
            }
            //显示内容
            showAnalysisContent()
            //当前指标
            this.currentIndicatorValue = it.currentIndicatorValue
            // Cached in fields because refreshChartViews redraws the trend header from them on
            // every tab or mode switch, not only on data posts.
            this.currentQuantile = it.currentQuantile
            // The rank is written for known types. Their ranking row is shown only in trend
            // mode.
            if (StockTypeCatalog.isKnownType(stockType)) {
                //行业排名
                binding.tvValAnalysisDetailRankingValue.text = it.industryRank
            }
            //价格分位
            if (!CollectionUtils2.isEmptyCollection(it.list)) {
                // The last list element is taken as the most recent point. Its quantile feeds the
                // tip, and its price and date feed the band-mode header.
                val attrs = it.list?.get(it.list!!.size - 1)
                attrs?.let { line ->
                    updateQuantileTips(AnalysisHelper.showQuantileTips(line.quantile))
                    // With an empty list these fields keep their previous values, so band mode can
                    // show the last stock's price and date.
                    closePrice = line.closePrice
                    tradeDate = line.tradeDate
                }
            }
            //更新图表数据
            chartHelper.setAnalysisData(it)
            //过去表现
            binding.groupValAnalysisDetailForm.setVisible(
                !(TextUtils.isEmpty(it.upRateInThreeMonths)
                        && TextUtils.isEmpty(it.upRateInSixMonths)
                        && TextUtils.isEmpty(it.upRateInOneYear)
                        && TextUtils.isEmpty(it.upRateInThreeYears)
                        && TextUtils.isEmpty(it.avgChangeInThreeMonths)
                        && TextUtils.isEmpty(it.avgChangeInSixMonths)
                        && TextUtils.isEmpty(it.avgChangeInOneYear)
                        && TextUtils.isEmpty(it.avgChangeInThreeYears))
            )
            binding.fvValAnalysisDetailForm.apply {
                //上涨概率
                month_3_rate = AnalysisHelper.text(it.upRateInThreeMonths)
                month_6_rate = AnalysisHelper.text(it.upRateInSixMonths)
                year_1_rate = AnalysisHelper.text(it.upRateInOneYear)
                year_3_rate = AnalysisHelper.text(it.upRateInThreeYears)
                //平均涨幅
                month_3_avg = AnalysisHelper.text(it.avgChangeInThreeMonths)
                month_6_avg = AnalysisHelper.text(it.avgChangeInSixMonths)
                year_1_avg = AnalysisHelper.text(it.avgChangeInOneYear)
                year_3_avg = AnalysisHelper.text(it.avgChangeInThreeYears)
            }
            // The form's properties are set one by one, so it is redrawn once after all eight are
            // assigned.
            binding.fvValAnalysisDetailForm.invalidate()
            // Redraws the header so the new current value, quantile, price and date appear in
            // whichever mode is active.
            refreshChartViews()
        }
    }

    /**
     * Opposite of showIndustryEmpty. Together they toggle the bottom placeholder and move "view
     * more" between margin 0 and collapsedTopMargin.
     */
    private fun showIndustryContent() {
        //调整查看更多显示
        var layoutParams = (binding.tvValAnalysisDetailViewMore.layoutParams as ConstraintLayout.LayoutParams)
        // The existing params object is changed in place. No new params are assigned to the view.
        layoutParams.topMargin = 0
        //隐藏底部空布局
        binding.root.findViewById<View>(R.id.v_val_analysis_detail_bottom_empty).visibility =
            View.GONE
    }

    /**
     * Opposite of showEmptyData and showNoAbrData. It hides the top placeholder and makes the
     * value background visible again.
     */
    private fun showAnalysisContent() {
        //隐藏顶部占位布局
        binding.root.findViewById<View>(R.id.v_val_analysis_detail_top_empty).visibility =
            View.GONE
        //显示刷新背景
        binding.vValAnalysisDetailValueBg.visibility = View.VISIBLE
    }

    /**
     * Adds the indicator label for the current valIndex to the industry name. For example, name
     * "Banks" with valIndex 1 gives "Banks" followed by chartHelper.getPbText(). The result goes
     * through realText.
     */
    private fun formatIndustryText(text: String?): String? {
        // The label is clickable only when a name is present. The click opens stockBaseInfo.
        binding.tvValAnalysisDetailIndustryRate.isClickable = !TextUtils.isEmpty(text)
        text?.let {
            when (valIndex) {
                0 -> {
                    return AnalysisHelper.realText(String.format("%s%s", it, chartHelper.getPeText()))
                }
                1 -> {
                    return AnalysisHelper.realText(String.format("%s%s", it, chartHelper.getPbText()))
                }
                else -> {
                    return AnalysisHelper.realText(String.format("%s%s", it, chartHelper.getPsText()))
                }
            }
        }
        // Reached only for a null name. realText is given the null directly.
        return AnalysisHelper.realText(text)
    }

    /**
     * All nine views share onClick, which dispatches on view id.
     */
    private fun bindClickListeners() {
        binding.ivQtValAnalysisDetailIndustryTips.setOnClickListener(this)
        binding.tvValAnalysisDetailTrend.setOnClickListener(this)
        binding.tvValAnalysisDetailBand.setOnClickListener(this)
        binding.ivValAnalysisDetailFormTips.setOnClickListener(this)
        binding.tvValAnalysisDetailJump.setOnClickListener(this)
        binding.tvValAnalysisDetailViewMore.setOnClickListener(this)
        binding.tvValAnalysisDetailSelectTime.setOnClickListener(this)
        binding.tvValAnalysisDetailIndustryRate.setOnClickListener(this)
        binding.ivQtValAnalysisDetailBandTips.setOnClickListener(this)
    }


    /**
     * 初始化列表
     */
    private fun initRecyclerView() {
        // A vertical linear list. The adapter is kept in industryAdapter so that bindIndustry can
        // push new data into it.
        binding.rvValAnalysisDetailContent.layoutManager = LinearLayoutManager(context)
        industryAdapter = getRecyclerAdapter()
        binding.rvValAnalysisDetailContent.adapter = industryAdapter
    }

    /**
     * Must run before loadAllData. The chart tab listener reads chartHelper's value type, and
     * loadValAnalysisData sends the same value.
     */
    private fun initTabs() {
        binding.smartTabLayout.setTabs(
            ResourceUtils.getStringById(R.string.qt_val_pe),
            ResourceUtils.getStringById(R.string.qt_val_pb),
            ResourceUtils.getStringById(R.string.qt_val_ps)
        )
        // The chart tabs drive chartHelper.getValueType() and only reload the valuation line. This is
        // separate from valIndex, so chart and industry tabs can show different indicators.
        binding.smartTabLayout.setOnTabClickListener { index ->
            chartHelper.setValueType(index)
            // Selects the type chartHelper reports after the set, not the raw clicked index, so
            // the tab always matches what is requested.
            binding.smartTabLayout.selectTab(chartHelper.getValueType())
            loadValAnalysisData()
            refreshChartViews()
        }

        binding.smartTabLayoutComponent.setTabs(
            ResourceUtils.getStringById(R.string.qt_val_pe),
            ResourceUtils.getStringById(R.string.qt_val_pb),
            ResourceUtils.getStringById(R.string.qt_val_ps)
        )
        // Only the industry data is reloaded. refreshQuantileTexts sets the column headers, and it
        // is called only from this listener, so the headers keep their layout text until the first
        // tab click.
        binding.smartTabLayoutComponent.setOnTabClickListener { index ->
            valIndex = index
            binding.smartTabLayoutComponent.selectTab(valIndex)
            loadIndustryData()
            refreshQuantileTexts()
        }
    }

    /**
     * 没数据
     */
    private fun showNoAbrData() {
        //显示顶部占位布局
        binding.root.findViewById<View>(R.id.v_val_analysis_detail_top_empty).visibility =
            View.VISIBLE
        //隐藏刷新背景
        binding.vValAnalysisDetailValueBg.visibility = View.INVISIBLE
        //文案
        binding.root.findViewById<TextView>(R.id.tv_item_empty_text).text = noAbrDataText
    }

    /**
     * Binds one constituent row: name and code, quantile and growth as percent text, and the raw
     * indicator value. Tapping a row opens a valuation detail for that security.
     */
    private fun getRecyclerAdapter(): HeaderFooterAdapter<IndustryItemBean> {
        return object :
            HeaderFooterAdapter<IndustryItemBean>(getActivity(), R.layout.item_val_industry) {
            override fun convert(helper: ItemViewHolder?, item: IndustryItemBean?) {
                //名称
                val stockView =
                    helper?.itemView?.findViewById<StockBaseInfoView>(R.id.siv_val_industry_stock)
                //PE分位
                val rqText =
                    helper?.itemView?.findViewById<CustomTextView>(R.id.tv_val_industry_item_rq)
                //PE(TTM)
                val rateText =
                    helper?.itemView?.findViewById<CustomTextView>(R.id.tv_val_industry_item_rate)
                //净利润增长率
                val netText =
                    helper?.itemView?.findViewById<CustomTextView>(R.id.tv_val_industry_item_net_profit)
                // A null item leaves the recycled row's views and click listener as they were from
                // earlier binds.
                item?.let {
                    //股票信息
                    stockView?.setSockInfoWithOutDelayIcon(
                        it.name,
                        item.securityCode,
                        TextFormatUtils.parseIntOrZero(item.dataType),
                        null
                    )
                    //PE分位
                    rqText?.text = AnalysisHelper.percentText(item.quantile)
                    //PE
                    rateText?.text = item.indicatorValue
                    //净利润增长率
                    netText?.text = AnalysisHelper.percentText(item.growthRate)
                    // Builds a fresh StockBaseInfo from the row's values on each tap. A
                    // non-numeric dataType becomes 0 through parseIntOrZero.
                    helper?.itemView?.setOnClickListener {
                        val stockBaseInfo = StockBaseInfo()
                        stockBaseInfo.stockCode = item.securityCode
                        stockBaseInfo.dataType = TextFormatUtils.parseIntOrZero(item.dataType)
                        stockBaseInfo.stockName = item.name
                        AnalysisHelper.jump2ValDetail(this@AnalysisDetailFragment.activity, stockBaseInfo)
                    }
                }


            }
        }
    }

    /**
     * 加载数据
     */
    private fun loadIndustryData() {
        // Results arrive through valIndustryData and are drawn by bindIndustry.
        industryVm?.loadIndustryData(valIndex)
    }

    private fun loadValAnalysisData() {
        // The request always takes the chart's current value type and periodIndex. The result is
        // delivered to observeValAnalysisData.
        valAnalysisVm?.requestValAnalysis(chartHelper.getValueType(), periodIndex, true)
    }

    /**
     * 加载数据
     */
    private fun loadAllData() {
        // Both requests are independent and their results may arrive in either order.
        loadValAnalysisData()
        loadIndustryData()
    }

    /**
     * 选择分析周期
     *
     */
    private fun updatePeriodLabel() {
        // For the default periodIndex 1, periodValue becomes chartHelper.getForm3Text() and the
        // label becomes the three-year text.
        when (periodIndex) {
            0 -> {
                periodValue = chartHelper.getForm1Text()
                selectedPeriodLabel = recent1YearLabel
            }
            1 -> {
                periodValue = chartHelper.getForm3Text()
                selectedPeriodLabel = recent3YearLabel
            }
            else -> {
                periodValue = chartHelper.getFiveYearText()
                selectedPeriodLabel = recent5YearLabel
            }
        }
        // The same label appears on the selector and inside the past-performance caption below it.
        binding.tvValAnalysisDetailSelectTime.text = selectedPeriodLabel
        // The selected period label is paired with highlightColor, and the two surrounding tip
        // strings with primaryTextColor.
        binding.tvValAnalysisDetailFormDes.text = SpanText.create().append(formTips1)
            .setColor(primaryTextColor)
            .append(selectedPeriodLabel)
            .setColor(highlightColor)
            .append(formTips2)
            .setColor(primaryTextColor)
            .build()

    }

    /**
     * isSelected set here is what the band click reads to decide whether to log a tab switch.
     */
    private fun selectTabStyle(view: TextView?) {
        view?.apply {
            isSelected = true
            typeface = Typeface.DEFAULT_BOLD
            setTextColor(highlightColor)
        }

    }

    /**
     * Counterpart of selectTabStyle. refreshChartViews always applies one to each tab, so exactly
     * one of them looks selected.
     */
    private fun deselectTabStyle(view: TextView?) {
        view?.apply {
            isSelected = false
            typeface = Typeface.DEFAULT
            setTextColor(secondaryTextColor)
        }

    }

    /**
     * Supplies the scroll view to ScrollableHelper. It reads binding, so it is valid only while
     * the view exists.
     */
    override fun getScrollableView(): View {
        return binding.scrollView
    }

    //暂无数据
    private fun showIndustryEmpty() {
        //调整查看更多显示
        var layoutParams = (binding.tvValAnalysisDetailViewMore.layoutParams as ConstraintLayout.LayoutParams)
        // Pushes "view more" down by 126 dp to make room for the visible bottom placeholder.
        layoutParams.topMargin = collapsedTopMargin
        //显示底部空布局
        binding.root.findViewById<View>(R.id.v_val_analysis_detail_bottom_empty).visibility =
            View.VISIBLE
    }

    /**
     * Dispatches on view id. A null view, or an id not listed here, does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_qt_val_analysis_detail_industry_tips -> {
                // The tip is fetched by id. The page opens only when the returned bean has a
                // non-empty redirect URL.
                InvestTipProvider.getInstance().queryTip(143) { bean ->
                    bean?.let {
                        if (!TextUtils.isEmpty(bean.redirectUrl)) {
                            ProviderHub.openLiveUrl(
                                activity,
                                bean.redirectUrl
                            )
                        }
                    }
                }
            }
            R.id.tv_val_analysis_detail_trend -> { //走势
                // Both marker overlays are hidden before the mode changes, so a marker from the
                // other chart is not left on screen.
                binding.groupValAnalysisDetailMarkerBand.setVisible(false)
                binding.groupValAnalysisDetailTrendMarker.setVisible(false)
                chartHelper.setChartMode(0)
                refreshChartViews()
                chartHelper.updateChartVisibility()
            }
            R.id.tv_val_analysis_detail_band -> { //通道
                // The band tab is selected only while in band mode. The click event is therefore
                // logged only when switching from trend, not on repeated taps.
                if (!binding.tvValAnalysisDetailBand.isSelected) {
                    //价格通道tab点击数
                    val stockTypeName: String
                    stockTypeName = if (StockTypeCatalog.isKnownType(stockType)) {
                        "行业估值"
                    } else {
                        "公司估值"
                    }
                    val valuationTab: String = when (chartHelper.getValueType()) {
                        0 -> {
                            "市盈率"
                        }
                        1 -> {
                            "市净率"
                        }
                        else -> {
                            "市销率"
                        }
                    }
                    val marketName: String
                    // Any type that is not matched by the three checks falls back to the same
                    // label as the Hong Kong case.
                    marketName = if (StockCodeUtils.isHkMarket(stockType)) {
                        "港股"
                    } else if (StockCodeUtils.isUsMarket(stockType)) {
                        "美股"
                    } else if (StockCodeUtils.isThirdMarket(stockType)) {
                        "A股"
                    } else {
                        "港股"
                    }
                    // Sent with three key-value pairs: the page type, the indicator tab, and the
                    // market.
                    EventTracker2.logEventArgs(
                        "Valuation_peband_click",
                        "价格通道tab点击数",
                        arrayOf("positionName_var", stockTypeName),
                        arrayOf("tab", valuationTab),
                        arrayOf("type", marketName)
                    )
                }
                // Mirrors the trend branch, but with mode 1. refreshChartViews then restyles the
                // tabs and swaps the header to time and price.
                binding.groupValAnalysisDetailMarkerBand.setVisible(false)
                binding.groupValAnalysisDetailTrendMarker.setVisible(false)
                chartHelper.setChartMode(1)
                refreshChartViews()
                chartHelper.updateChartVisibility()
            }
            R.id.iv_val_analysis_detail_form_tips -> { //过去表现
                // The tip text arrives through the callback. The dialog is created once and then
                // reused, with only its content text changed.
                AnalysisHelper.jumpWeb(activity, 146, object : AnalysisHelper.TextCallback {
                    override fun onTextReady(text: String?) {
                        val realText = AnalysisHelper.realText(text)
                        if (backTestDialog == null) {
                            backTestDialog = HisBackTestDesDialog(realText)
                        } else {
                            backTestDialog?.setContentText(realText)
                        }
                        backTestDialog?.show(childFragmentManager, "")
                    }
                })
            }
            R.id.iv_qt_val_analysis_detail_band_tips -> { //通道
                // Same helper as the form tip, but without a callback.
                AnalysisHelper.jumpWeb(activity, 144)
            }
            R.id.tv_val_analysis_detail_jump -> {   //行业参考
                val bundle = Bundle()
                // Only the stock type is passed to the market analysis screen.
                bundle.putInt("stock_type", stockType)
                CommonActivity.ActivityBuilder()
                    .setBundle(bundle)
                    .setTargetClass(
                        MarketAnalysisFragment::class.java
                    ).setTitleBar(false)
                    .start3(getActivity())
            }
            R.id.tv_val_analysis_detail_view_more -> { //查看更多
                val bundle = Bundle()
                // Passes the original page argument and the comparison indicator, so the full list
                // opens on the same PE, PB or PS choice.
                bundle.putParcelable("stock_base_info", baseInfo)
                bundle.putInt("val_index", valIndex)
                CommonActivity.ActivityBuilder()
                    .setBundle(bundle)
                    .setTargetClass(ConstituentListFragment::class.java)
                    .setTitleBar(false).start3(getActivity())
            }
            R.id.tv_val_analysis_detail_select_time -> {
                // The popup is created on first use and kept. Its listener writes periodIndex,
                // refreshes the labels, and reloads only the valuation line.
                if (periodPopup == null) {
                    periodPopup =
                        TimeWindowPopup(context, dpToPxInt(124)).apply {
                            setListener(object : TimeWindowPopup.OnTimeWindowSelectListener {
                                override fun onTabSelected(position: Int) {
                                    // The position indexes the same 0, 1, else scheme as
                                    // updatePeriodLabel. The header is not redrawn until the new
                                    // data posts.
                                    periodIndex = position
                                    updatePeriodLabel()
                                    loadValAnalysisData()
                                }

                                override fun onDismiss() {
                                    // Re-enabled 100 ms after dismissal. Until then taps on the
                                    // label are ignored, so it cannot reopen the popup within that
                                    // window.
                                    binding.tvValAnalysisDetailSelectTime.postDelayed({
                                        binding.tvValAnalysisDetailSelectTime.isClickable = true
                                    }, 100)
                                }

                            })
                        }
                }
                // Disabled before showing. Only onDismiss turns it back on.
                binding.tvValAnalysisDetailSelectTime.isClickable = false
                // Anchored under the label, shifted left by popupXOffset, with no vertical offset.
                periodPopup?.showAsDropDown(binding.tvValAnalysisDetailSelectTime, -popupXOffset, 0)
            }
            R.id.tv_val_analysis_detail_industry_rate -> {
                // Does nothing until bindIndustry has received at least one non-null industry
                // result.
                stockBaseInfo?.let {
                    AnalysisHelper.jump2ValDetail(activity, it)
                }
            }
        }
    }

    private fun updateQuantileTips(text: String?) {
        // Joins four parts in order: tip text 1, the period value, the quantile text, and tip text
        // 2.
        binding.tvValAnalysisDetailTips.text = String.format(
            "%s%s%s%s",
            chartHelper.getAbrTipsText1(),
            periodValue,
            text,
            chartHelper.getAbrTipsText2()
        )
    }

    /**
     * Same layout as showNoAbrData, differing only in the placeholder message.
     */
    private fun showEmptyData() {
        //显示顶部占位布局
        binding.root.findViewById<View>(R.id.v_val_analysis_detail_top_empty).visibility =
            View.VISIBLE
        //隐藏刷新背景
        binding.vValAnalysisDetailValueBg.visibility = View.INVISIBLE
        //文案
        binding.root.findViewById<TextView>(R.id.tv_item_empty_text).text = emptyDataText
    }

    /**
     * 刷新图表视图
     */
    private fun refreshChartViews() {
        // Both tab captions come from chartHelper and are rewritten on every refresh.
        binding.tvValAnalysisDetailTrend.text = chartHelper.currentTrend()
        binding.tvValAnalysisDetailBand.text = chartHelper.currentBand()
        // Mode 0 is trend. Any other mode is handled as band.
        if (chartHelper.getChartMode() == 0) {
            selectTabStyle(binding.tvValAnalysisDetailTrend)
            deselectTabStyle(binding.tvValAnalysisDetailBand)
            binding.groupTrendLegend.visibility = View.VISIBLE
            binding.groupBandLegend.visibility = View.GONE
            //刷新
            binding.tvValAnalysisDetailCurIndex.text = String.format(
                "%s%s",
                chartHelper.getCurrentText(),
                chartHelper.currentIndex()
            )
            binding.tvValAnalysisDetailCurQuantile.text = curQuantileLabel
            //分位
            binding.tvValAnalysisDetailCurQuantileValue.text = AnalysisHelper.percentText(currentQuantile)
            binding.tvValAnalysisDetailCurIndexValue.text = currentIndicatorValue

            // The ranking row is visible only for sector types in trend mode. Band mode always
            // hides it.
            if (StockTypeCatalog.isKnownType(stockType)) {
                binding.groupValAnalysisDetailRanking.visibility = View.VISIBLE
            } else {
                binding.groupValAnalysisDetailRanking.visibility = View.GONE
            }
        } else {
            // Band mode reuses the same two header rows for the trade date and close price taken
            // from the latest line point.
            selectTabStyle(binding.tvValAnalysisDetailBand)
            deselectTabStyle(binding.tvValAnalysisDetailTrend)
            binding.groupTrendLegend.visibility = View.GONE
            binding.groupBandLegend.visibility = View.VISIBLE
            //刷新
            binding.tvValAnalysisDetailCurIndex.text = timeLabel
            binding.tvValAnalysisDetailCurQuantile.text = curPriceLabel
            binding.tvValAnalysisDetailCurIndexValue.text = tradeDate
            binding.tvValAnalysisDetailCurQuantileValue.text = AnalysisHelper.text(closePrice)
            binding.groupValAnalysisDetailRanking.visibility = View.GONE
        }
    }

    private fun refreshQuantileTexts() {
        // Sets the quantile, indicator and third column headers for valIndex. The third column
        // changes meaning with the indicator: PE uses getNpgText, PB uses getMarketHeaderText6,
        // and PS uses getMarketHeaderText9.
        when (valIndex) {
            0 -> {
                binding.tvValAnalysisDetailRateQuantile.text = peQuantileLabel
                binding.tvValAnalysisDetailRate.text = chartHelper.getPeText()
                binding.tvValAnalysisDetailNetProfit.text = chartHelper.getNpgText()
            }

            1 -> {
                binding.tvValAnalysisDetailRateQuantile.text = pbQuantileLabel
                binding.tvValAnalysisDetailRate.text = chartHelper.getPbText()
                binding.tvValAnalysisDetailNetProfit.text = chartHelper.getMarketHeaderText6()
            }
            else -> {
                binding.tvValAnalysisDetailRateQuantile.text = psQuantileLabel
                binding.tvValAnalysisDetailRate.text = chartHelper.getPsText()
                binding.tvValAnalysisDetailNetProfit.text = chartHelper.getMarketHeaderText9()
            }
        }
    }

    companion object {

    }
}
