/*
 * Shows a paged, pull-to-refresh list of securities for one market, each row led by the quantile
 * and ratio of the valuation metric selected by valIndex. Requests go through valuationApi with
 * stockType and valIndex read at request time, and rows read valIndex again when they are bound.
 * Tapping a row opens the valuation detail for that security, and the footer opens a full market
 * screen that gets the same stockType and valIndex in its arguments. Both click handlers sit in
 * the companion object and are wrapped in the MethodInfo and Sensors click tracking calls.
 */
package com.dordevo.valuation.market

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.valuation.R
import com.dordevo.valuation.bean.MarketAnalysisBean
import com.dordevo.valuation.bean.MarketAnalysisItemBean
import com.dordevo.valuation.helper.AnalysisHelper
import com.dordevo.valuation.net.valuationApi
import com.dordevo.valuation.widget.ValLevelView
import com.draledor.activity.CommonActivity
import com.draledor.common.domain.Rs
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.controls.text.CustomTextView
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ui.base.AdvanceRecyclerFragment
import com.draledor.stock.ui.market.PageContentBundles
import com.draledor.stock.ui.widget.StockBaseInfoView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout

import adapter.ItemViewHolder
import app.valuation.ValuationTracker

@Instrumented
class MarketDetailListFragment : AdvanceRecyclerFragment<MarketAnalysisBean, MarketAnalysisItemBean>() {

    /**
     * Selects the metric: 0 uses the pe fields, 1 the pb fields and any other value the ps fields,
     * both in convertItem and in the tracking name.
     */
    private var valIndex: Int = 0

    private lateinit var footerView: View
    private var detailTextView: TextView? = null

    private val peLabel = ResourceUtils.getStringById(R.string.qt_val_pe)
    private val pbLabel = ResourceUtils.getStringById(R.string.qt_val_pb)
    private val psLabel = ResourceUtils.getStringById(R.string.qt_val_ps)

    private val hkLabel = ResourceUtils.getStringById(R.string.qt_val_market_hk)
    private val usLabel = ResourceUtils.getStringById(R.string.qt_val_market_us)
    private val aLabel = ResourceUtils.getStringById(R.string.qt_val_market_a)

    /**
     * Market code sent to the API; 10006 and 20006 get their own tracking names in
     * openValuationDetail and every other value shares the third name.
     */
    private var stockType: Int = 10006

    val callback: Callback2?
        get() = null

    /**
     * A later page is appended to the rows already shown; a null response passes a null list on.
     */
    override fun onLoadMoreData(data: MarketAnalysisBean?) {
        super.onLoadMoreData(data)
        appendLoadMoreData(data?.list)
    }

    /**
     * A first or refreshed page replaces the list through onDataLoaded.
     */
    override fun onRequestData(data: MarketAnalysisBean?) {
        super.onRequestData(data)
        onDataLoaded(data?.list)
    }

    /**
     * helper and item are nullable, so each view lookup is a safe call; when item is null no text
     * is set and no click listener is attached.
     */
    override fun convertItem(helper: ItemViewHolder?, item: MarketAnalysisItemBean?) {
        val levelView = helper?.itemView?.findViewById<ValLevelView>(R.id.v_qt_market_analysis_item_lv)
        val baseInfoView = helper?.itemView?.findViewById<StockBaseInfoView>(R.id.siv_qt_market_analysis_item_info)
        val quantileView = helper?.itemView?.findViewById<CustomTextView>(R.id.tv_qt_market_analysis_item_quantile)
        val rateView = helper?.itemView?.findViewById<CustomTextView>(R.id.tv_qt_market_analysis_item_rate)

        item?.let {
            baseInfoView?.setStockBaseInfo(it.name, it.securityCode, StringUtils2.parseIntOrZero(it.dataType), null)
            // Both the level bar and the quantile text come from the same quantile string, so the
            // bar and the label always describe one metric.
            when (valIndex) {
                0 -> {
                    levelView?.setValue(StringUtils2.parseFloatOrZero(it.peQuantile))
                    quantileView?.text = AnalysisHelper.quantileText(it.peQuantile)
                    rateView?.text = it.pe
                }

                1 -> {
                    levelView?.setValue(StringUtils2.parseFloatOrZero(it.pbQuantile))
                    quantileView?.text = AnalysisHelper.quantileText(it.pbQuantile)
                    rateView?.text = it.pb
                }

                else -> {
                    levelView?.setValue(StringUtils2.parseFloatOrZero(it.psQuantile))
                    quantileView?.text = AnalysisHelper.quantileText(it.psQuantile)
                    rateView?.text = it.ps
                }
            }

            // The listener captures this row's item, so a recycled view gets a new listener with
            // its new item each time it is bound.
            helper?.itemView?.setOnClickListener { view ->
                openValuationDetail(it, this, view)
            }
        }

    }

    /**
     * No sort key or order is sent here, in contrast to MarketListFragment, which passes its
     * orderKey and order type; limit goes before offset in this call's argument order.
     */
    override fun createHsObservable(offset: Int, limit: Int): MainThreadObservable<Rs<MarketAnalysisBean>>? {
        return valuationApi().queryMarketValuation(stockType.toString(), "", "", limit.toString(), offset.toString(), valIndex.toString(), "0")
    }

    /**
     * Set this before the first request, because already loaded rows keep the old metric's data
     * until the list is refreshed.
     */
    fun setValIndex(valIndex: Int) {
        this.valIndex = valIndex
    }

    fun setStockType(stockType: Int) {
        this.stockType = stockType
    }

    override fun getItemLayoutRes(): Int {
        return R.layout.item_market_analysis
    }

    /**
     * Builds the footer after super.initViews and hands it to the adapter; parent is cast to
     * ViewGroup, so it must be a non-null ViewGroup or the cast throws.
     */
    override fun initViews(parent: View?) {
        super.initViews(parent)

        footerView = XMLParseInstrumentation.inflate(LayoutInflater.from(activity), R.layout.footer_market_analysis, parent as ViewGroup, false)

        detailTextView = footerView.findViewById(R.id.tv_qt_market_analysis_detail)
        detailTextView?.setOnClickListener { view ->
            openMarketDetail(this, view)
        }

        adapter.setFooterView(footerView, true)

        // Pull-down is allowed only when recyclerView can be pulled down, regardless of which
        // content view the frame passes in.
        ptrLayout.setPtrHandler(object : PtrDefaultHandler() {
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                return checkContentCanBePulledDown(frame, recyclerView, header)
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                onRefresh()
                callback?.onRefreshBegin()
            }
        })
    }

    override fun getLoadingMode(): Int {
        return 0
    }

    override fun getLoadMode(): Int {
        return 3
    }

    companion object {
        @SensorsDataInstrumented
        private fun openValuationDetail(item: MarketAnalysisItemBean, fragment: MarketDetailListFragment, view: View) {
            MethodInfo.onClickEventEnter(view, MarketDetailListFragment::class.java)
            val baseInfo = StockBaseInfo()
            baseInfo.stockCode = item.securityCode
            baseInfo.dataType = StringUtils2.parseIntOrZero(item.dataType)
            baseInfo.stockName = item.name

            // For example, stockType 20006 picks the second name, while 30006 falls to the else
            // branch like any other unlisted code.
            val marketName: String = when (fragment.stockType) {
                10006 -> "港股"
                20006 -> "美股"
                else -> "沪深A股"
            }

            val valName: String = when (fragment.valIndex) {
                0 -> "市盈率"
                1 -> "市净率"
                else -> "市销率"
            }

            ValuationTracker.trackIndustryStockClick(marketName, valName, baseInfo.stockCode)
            AnalysisHelper.jump2ValDetail(fragment.activity, baseInfo, PageContentBundles.toBundleFromActivity(fragment.activity))
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            MethodInfo.onClickEventEnd()
        }

        @SensorsDataInstrumented
        private fun openMarketDetail(fragment: MarketDetailListFragment, view: View) {
            MethodInfo.onClickEventEnter(view, MarketDetailListFragment::class.java)

            // The keys stock_type and val_index are the same ones MarketListFragment.parseArgs
            // reads.
            val args = Bundle()
            args.putInt("stock_type", fragment.stockType)
            args.putInt("val_index", fragment.valIndex)

            CommonActivity.ActivityBuilder()
                    .setBundle(args)
                    .setTargetClass(MarketAnalysisDetailFragment::class.java)
                    .setTitleBar(false)
                    .start(fragment.activity)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            MethodInfo.onClickEventEnd()
        }
    }

    interface Callback2 {
        fun onRefreshBegin()
    }

}
