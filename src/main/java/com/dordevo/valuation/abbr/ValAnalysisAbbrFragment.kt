/*
 * Fragment showing a compact valuation panel for one security: it reads the security from its
 * arguments, asks ValAnalysisVM for data and renders either the figures and chart or a no-data
 * state. Arguments are parsed first. onCreateView then creates the binding, view model and chart
 * helper, fires the first request and observes the LiveData. onViewCreated then wires the
 * indicator tabs and click listeners. The chart helper's value type is the shared state: tab
 * clicks change it, and both the title and each request read it.
 */
package com.dordevo.valuation.abbr

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.dordevo.valuation.R
import com.dordevo.valuation.bean.StockAnalysisBean
import com.dordevo.valuation.helper.AnalysisHelper
import com.dordevo.valuation.helper.ValChartHelper
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.controls.scrollable.ScrollableHelper
import com.draledor.fragment.LazyFragment
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.tool.StockTypeCatalog
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import market.binding.ValAnalysisAbbrBinding
import base.presenter.Presenter

/**
 * 估值分析 - 缩略版
 */
@Instrumented
class ValAnalysisAbbrFragment : LazyFragment<Presenter<IView>>(), View.OnClickListener, ScrollableHelper.ScrollableViewProvider {

    /**
     * Assigned in onCreateView; every member that touches it must run after that.
     */
    lateinit var binding: ValAnalysisAbbrBinding

    private val tag = "ValAnalysisAbbrFragment"

    /**
     * Security type from the arguments; it decides whether the ranking row shows and is sent to
     * the view model as a string.
     */
    private var dataType: Int = 0
    private var viewModel: ValAnalysisVM? = null
    private var stockCode: String = ""
    private var stockName: String = ""

    private var stockBaseInfo: StockBaseInfo? = null

    private var chartHelper: ValChartHelper = ValChartHelper()

    /**
     * Copies type, code and name out of the parcelable; an empty code or name keeps the
     * empty-string default, and a missing parcelable leaves dataType at 0.
     */
    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        stockBaseInfo = args.getParcelable("stock_base_info")
        stockBaseInfo?.let {
            dataType = it.dataType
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
        binding = ValAnalysisAbbrBinding.inflate(inflater)
        // The ranking row is shown only for sector types; onDataChanged checks this visibility
        // later to decide whether to fill in the rank.
        if (StockTypeCatalog.isSectorType(dataType)) {
            binding.rankingGroup.visibility = View.VISIBLE
        } else {
            binding.rankingGroup.visibility = View.GONE
        }

        // init must run before loadData because the request uses the code and type stored there.
        viewModel = ViewModelProvider(this)[ValAnalysisVM::class.java]
        viewModel?.init(stockCode, dataType.toString(), chartHelper.getValueType())
        chartHelper.init(
            binding.chart, binding.markerDate,
            binding.markerRate, binding.markerQuantile,
            binding.abbrMarkerGroup
        )

        // The request is fired before the observer is attached; LiveData still delivers the latest
        // value once observation starts.
        loadData()

        viewModel?.valAnalysisLineData?.observe(viewLifecycleOwner) {
            onDataChanged(it)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initTabs()
        bindClickListeners()
        initData()
    }

    private fun initData() {

    }

    private fun initTabs() {
        binding.tabLayout.setTabs(
            ResourceUtils.getStringById(R.string.qt_val_pe),
            ResourceUtils.getStringById(R.string.qt_val_pb),
            ResourceUtils.getStringById(R.string.qt_val_ps)
        )
        // The clicked index becomes the helper's value type, and the tab is reselected from
        // getValueType so the highlight matches what the helper holds; loadData then refreshes the
        // title and re-requests.
        binding.tabLayout.setOnTabClickListener {
            chartHelper.setValueType(it)
            binding.tabLayout.selectTab(chartHelper.getValueType())
            loadData()
        }
    }

    private fun bindClickListeners() {
        binding.moreText.setOnClickListener(this)
        binding.tipsIcon.setOnClickListener(this)
    }

    /**
     * A null result, which the view model posts on failure, shows the generic empty text. A result
     * whose six-months flag is false shows a separate message and hides the more link. A null flag
     * counts as having data.
     */
    private fun onDataChanged(valAnalysis: StockAnalysisBean?) {
        if (valAnalysis == null) {
            showNoDataView()
            showEmptyData()
            return
        }

        if (valAnalysis.containsSixMonthsData == false) {
            showNoDataView()
            showNoSixMonthsData()
            return
        }

        showChartContent()

        binding.curIndexValue.text = valAnalysis.currentIndicatorValue

        binding.curQuantileValue.text = AnalysisHelper.percentText(valAnalysis.currentQuantile)

        // Relies on the visibility set in onCreateView, so non-sector securities never get a rank
        // text.
        if (binding.rankingGroup.visibility == View.VISIBLE) {
            binding.rankingValue.text = valAnalysis.industryRank
        }

        // The tip reuses the same quantile that is shown as a percentage above.
        updateQuantileTips(AnalysisHelper.showQuantileTips(valAnalysis.currentQuantile))
        chartHelper.setAnalysisData(valAnalysis)
    }

    private fun showChartContent() {
        // Undoes the no-data state by hiding the include and restoring the more link.
        binding.root.findViewById<View>(R.id.icl_val_analysis_no_data).visibility = View.GONE
        binding.moreText.visibility = View.VISIBLE
    }

    private fun showNoDataView() {
        val icl_val_analysis_no_data: View =
            binding.root.findViewById(R.id.icl_val_analysis_no_data)
        icl_val_analysis_no_data.visibility = View.VISIBLE
    }

    private fun showEmptyData() {
        val tv_item_empty_text = binding.root.findViewById<TextView>(R.id.tv_item_empty_text)
        tv_item_empty_text.text = ResourceUtils.getStringById(R.string.c_empty_data)
        binding.moreText.visibility = View.VISIBLE
    }

    private fun showNoSixMonthsData() {
        val tv_item_empty_text = binding.root.findViewById<TextView>(R.id.tv_item_empty_text)
        tv_item_empty_text.text = ResourceUtils.getStringById(R.string.qt_val_abr_no_data)
        binding.moreText.visibility = View.GONE
    }

    private fun loadData() {
        updateTitle()
        // Time code 1 maps to time type "3" in the view model, and false sends the non-detail flag
        // "0".
        viewModel?.requestValAnalysis(chartHelper.getValueType(), 1, false)
    }


    private fun updateQuantileTips(quantileText: String) {
        // Places the form text and the quantile tip between the helper's two fixed tip fragments.
        binding.tips.text = String.format(
            "%s%s%s%s",
            chartHelper.getAbrTipsText1(),
            chartHelper.getForm3Text(),
            quantileText,
            chartHelper.getAbrTipsText2()
        )
    }

    private fun updateTitle() {
        // The title combines the helper's current label with the current index, so it must run
        // after any value-type change.
        val title = String.format("%s%s", chartHelper.getCurrentText(), chartHelper.currentIndex())
        binding.curIndex.text = title
    }

    override fun getScrollableView(): View {
        return binding.scrollView
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        MethodInfo.onClickEventEnter(v, ValAnalysisAbbrFragment::class.java)
        when (v?.id) {
            R.id.tv_val_analysis_abbr_more -> {
                stockBaseInfo?.let {
                    AnalysisHelper.jump2ValDetail(activity, it)
                }
            }

            R.id.iv_qt_val_analysis_abbr_tips -> {
                AnalysisHelper.jumpWeb(activity, 143)
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
        MethodInfo.onClickEventEnd()
    }
}
