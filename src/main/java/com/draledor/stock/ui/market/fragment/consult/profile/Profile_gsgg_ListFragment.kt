/*
 * Shows a company's executives as a list for one stock, with one row per executive. The stock
 * comes from the fragment arguments, and data loads through an activity-scoped view model.
 * Refreshing asks the view model to load. The fragment observes the results and passes them to the
 * adapter, then shows success, empty or failure. Tapping a row stores its position on the shared
 * view model and opens an executives dialog.
 */
package com.draledor.stock.ui.market.fragment.consult.profile

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import app.tracking2.CompanyProfileTracker
import adapter.ItemViewHolder
import base.presenter.Presenter
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.hs.kmp.biz.quote.biz.financial.bean.GGYJBean
import com.dordevo.quotes.R
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ui.base.RecyclerFragment
import com.draledor.stock.ui.market.fragment.consult.profile.viewmodel.GSGGViewModel
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

@Instrumented
class Profile_gsgg_ListFragment : RecyclerFragment<GGYJBean, Presenter<IView?>?>() {

    /**
     * Set only in parseArgs, so every later use depends on that call having run first; otherwise
     * lateinit access throws.
     */
    private lateinit var stockBaseInfo: StockBaseInfo

    /**
     * Scoped to the hosting activity, so the same instance is shared with the executives dialog
     * opened from a row.
     */
    private val viewModelLazy by activityViewModels<GSGGViewModel>()

    private fun observeViewModel() {
        // Observers are bound to the view lifecycle and re-attached on each onViewCreated; a new
        // list marks success and replaces the adapter data.
        getViewModel().dataList.observe(viewLifecycleOwner) { list ->
            statusView?.success()
            adapter.setData(list)
        }
        getViewModel().failStatus.observe(viewLifecycleOwner) { status ->
            if (status == 0) {
                statusView?.empty()
            } else {
                statusView?.failed()
            }
        }
    }

    private fun getViewModel() = viewModelLazy

    override fun getItemDecoration(): RecyclerView.ItemDecoration? {
        // Returning null leaves rows without dividers.
        return null
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        val stockCode = stockBaseInfo.stockCode
        // Reports on every visibility, not just the first, passing the data type as a string or
        // empty.
        CompanyProfileTracker.trackProfileView(
            "公司高管",
            stockCode,
            TextFormatUtils.toStringOrEmpty(stockBaseInfo.dataType)
        )
    }

    override fun getItemLayoutRes(): Int {
        return R.layout.qt_item_profile_gsgg
    }

    override fun convertItem(helper: ItemViewHolder?, item: GGYJBean) {
        helper?.setText(R.id.tv_name, item.name)
        helper?.setText(R.id.tv_job, item.job)
        // The third column shows pay for HK market stocks and entry date for all others; an empty
        // value becomes "--".
        helper?.setText(
            R.id.tv_percentage, TextFormatUtils.fallbackIfEmpty(
                if (StockCodeUtils.isHkMarket(stockBaseInfo.dataType)) {
                    item.pay
                } else {
                    item.entryDate
                }, "--"
            )
        )
        helper?.itemView?.setOnClickListener { clickedView ->
            MethodInfo.onClickEventEnter(clickedView, Profile_gsgg_ListFragment::class.java)
            // Position and market type are written to the shared view model before the dialog
            // shows, so they are in place when it opens.
            getViewModel().pageIndex = helper.position
            getViewModel().dataType = stockBaseInfo.dataType
            CompanyExecutivesCardDialog().show(activity.supportFragmentManager, "dialog")
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
            MethodInfo.onClickEventEnd()
        }
    }

    override fun initViews(view: View?) {
        super.initViews(view)
        inflateTopLayout(
            XMLParseInstrumentation.inflate(
                layoutInflater, R.layout.qt_header_profile_gsgg, view as ViewGroup?, false
            ).apply {
                // Only US stocks get the header column retitled to entry date; others keep the
                // layout's own title.
                if (StockCodeUtils.isUsMarket(stockBaseInfo.dataType))
                    findViewById<TextView>(R.id.tv_percent).text =
                        ResourceUtils.getStringById(R.string.qt_entry_date)

            }
        )
    }

    override fun parseArgs(context: Context?, bundle: Bundle): Boolean {
        // A missing argument throws through !!, and a value of another type fails the cast.
        stockBaseInfo = bundle.getParcelable<Parcelable>("stock_base_info")!! as StockBaseInfo
        return super.parseArgs(context, bundle)
    }

    override fun onRefresh() {
        // Results arrive through the observers set in observeViewModel, not as a return value.
        getViewModel().loadData(stockBaseInfo.stockCode, stockBaseInfo.dataType)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        observeViewModel()
    }

}
