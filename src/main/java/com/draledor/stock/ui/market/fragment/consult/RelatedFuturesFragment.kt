/*
 * Shows the futures contracts related to one stock as recycler rows under an inflated header,
 * loading them through a view model and receiving results via a LiveData observer. The stock comes
 * from the fragment arguments. Pull-to-refresh, loading timeouts and onRefresh all reset paging
 * and request a fresh load with the current sort values. A result whose contract count equals the
 * adapter's count is applied only while the fragment is visible and nothing is scrolling; other
 * results are applied at once. Tapping a row opens that contract's quote detail.
 */
package com.draledor.stock.ui.market.fragment.consult

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.quotes.R
import base.presenter.Presenter
import com.draledor.base.view.IView
import com.draledor.common.tools.StringUtils2
import com.draledor.controls.recyclerView.SpaceItemDecoration
import com.draledor.controls.scroll.ScrollStateProvider
import com.draledor.controls.text.RiseFallTextView
import adapter.ItemViewHolder
import router.ProviderHub
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ui.base.RecyclerFragment
import com.draledor.stock.ui.market.ScrollStockUI
import com.draledor.stock.ui.market.fragment.consult.bean.FutureBean
import com.draledor.stock.ui.market.fragment.consult.bean.RelatedFuturesBean
import com.draledor.stock.ui.market.fragment.consult.viewmodel.RelatedFutureVM
import com.draledor.stock.ui.widget.StockBaseInfoView
import ui.scroll.ScrollableViewHost
import `in`.srain.cube.views.ptr.PtrRefresh
import com.draledor.common.tools.TextFormatUtils

@Instrumented
class RelatedFuturesFragment :
    RecyclerFragment<FutureBean, Presenter<IView>>(),
    PtrRefresh,
    ScrollableViewHost {
    /**
     * Stays null if the arguments lack the stock, in which case loads send a null code and data
     * type.
     */
    private var stockBaseInfo: StockBaseInfo? = null

    private val viewModel: RelatedFutureVM by viewModels()
    /**
     * Written only by the list's scroll listener.
     */
    private var scrolling: Boolean = false
    /**
     * Starts false and changes only through onVisibilityChanged, so same-count results are dropped
     * until that reports visible.
     */
    private var visible = false

    override fun getLayoutRes() = R.layout.qt_fragment_related_futures

    override fun getLoadingMode(): Int = 2

    override fun getScrollableViewIds(): IntArray {
        return intArrayOf(R.id.scroll)
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        stockBaseInfo = args.getParcelable<StockBaseInfo>("stock_base_info")
        return super.parseArgs(context, args)
    }

    override fun initViews(view: View?) {
        super.initViews(view)
        val header = XMLParseInstrumentation.inflate(
            layoutInflater, R.layout.qt_head_related_futures, view as? ViewGroup, false
        )
        adapter.setHeaderView(header)

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Both dragging and settling count as scrolling.
                scrolling = newState != RecyclerView.SCROLL_STATE_IDLE
            }
        })

        recyclerView.layoutManager

        viewModel.relatedFuture.observe(viewLifecycleOwner) { futuresBean: RelatedFuturesBean? ->
            val contracts = futuresBean?.contracts
            // For example, with 5 items shown and 5 contracts arriving, the update is gated; with
            // 6 arriving, an empty adapter or a null result, it is applied straight away.
            if (adapter.itemCount != 0 && futuresBean != null && contracts != null && adapter.itemCount == contracts.size
            ) {
                // Same number of contracts: only refresh while visible and not scrolling
                if (!canRefreshNow()) {
                    // The result is dropped, not queued, so the rows keep their old values until a
                    // later emission passes the check.
                    return@observe
                }
                onDataLoaded(futuresBean.contracts)
            } else {
                // A null result or null contract list is handed to onDataLoaded as it is.
                onDataLoaded(futuresBean?.contracts)
            }
        }
    }

    /**
     * Sent with every load request; both start empty.
     */
    private var sortField: String = ""
    private var sortOrder: String = ""

    override fun getItemLayoutRes() = R.layout.qt_item_related_futures

    override fun convertItem(helper: ItemViewHolder?, item: FutureBean?) {
        if (helper == null || item == null) {
            return
        }
        helper.findView<StockBaseInfoView>(R.id.stock_base_info)
            .setSockInfoOnlyOption(item.name, item.securityCode, item.dataType ?: 0)
        val tvLastPrice = helper.findView<RiseFallTextView>(R.id.tv_last_price)
        val tvRiseFallRate = helper.findView<RiseFallTextView>(R.id.tv_rise_fall_rate)
        tvLastPrice.text = TextFormatUtils.fallbackIfEmpty(item.lastPrice, "--")
        // The price is coloured by the limit value rather than by its own sign, so both cells
        // share one colour.
        tvLastPrice.setTextColorByRefer(item.highAndLowLimited)
        tvRiseFallRate.text = TextFormatUtils.signedPercentOrFallback(item.highAndLowLimited, "--")
        tvRiseFallRate.setTextColorByRefer(item.highAndLowLimited)
        // The click handler comes from onMultiClickWithDefaults, which wraps each row's tap before
        // openStockDetail runs.
        helper.itemView.onMultiClickWithDefaults { view ->
            openStockDetail(item, view)
        }
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration {
        val builder = SpaceItemDecoration.Builder2()
        builder.setIncludeEdge(true)
        return builder.build()
    }

    override fun onPtrRefresh() {
        onRefresh()
    }

    override fun onRefresh() {
        // Paging is reset before loading so the result replaces the list rather than extending it.
        resetPaging()
        loadRelatedContracts()
    }

    override fun onLoadingTimeout() {
        onRefresh()
    }

    private fun loadRelatedContracts() {
        viewModel.loadRelatedContract(
            stockBaseInfo?.stockCode,
            stockBaseInfo?.dataType,
            sortField,
            sortOrder,
        )
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        if (!isFirst) {
            // Each return to view after the first rebinds every row from the data the adapter
            // already holds.
            adapter.notifyDataSetChanged()
        }
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        visible = isVisible
    }

    private fun canRefreshNow(): Boolean {
        // When the activity reports its own scrolling, that must be idle too; otherwise only the
        // fragment's state counts.
        val currentActivity = getActivity()
        return if (currentActivity is ScrollStateProvider) {
            visible && !currentActivity.isScrolling && !scrolling
        } else {
            visible && !scrolling
        }
    }

    private fun openStockDetail(item: FutureBean, view: View) {
        // A fresh StockBaseInfo carries only code, name and data type; every other field keeps its
        // default.
        val stockBaseInfo = StockBaseInfo()
        stockBaseInfo.stockCode = item.securityCode
        stockBaseInfo.stockName = item.name
        stockBaseInfo.dataType = item.dataType ?: 0
        ProviderHub.openQuotesDetail(activity, stockBaseInfo)
    }

    /**
     * A ScrollStockUI host supplies its current fragment's view; any other host yields the
     * fragment in R.id.fram, or null when there is no activity or no such fragment.
     */
    override fun getScrollContainer(): View? {
        when (val currentActivity = getActivity()) {
            is ScrollStockUI -> {
                return currentActivity.getCurrentFragment().view
            }
            else -> {
                return currentActivity?.supportFragmentManager
                    ?.findFragmentById(R.id.fram)
                    ?.view
            }
        }
    }
}
