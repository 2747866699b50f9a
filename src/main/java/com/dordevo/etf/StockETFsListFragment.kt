/*
 * Shows a stock's related ETFs as rows with horizontally scrolling values, with data driven by
 * StockEtfsListVM rather than by requestPage. parseArgs reads the stock and market from the
 * arguments, initializes the view model and gives its paging logic the visible row range tracked
 * by a scroll listener. initViews collects the view model's list and empty-state flows in
 * lifecycleScope, turning lists into adapter updates and states into refresh, error, empty or
 * load-more-fail views. Paging resets on becoming visible unless isHkMarketEnabled is true, closes
 * when the fragment becomes invisible or is destroyed, and refreshes on HK realtime notices and
 * sort changes.
 */
package com.dordevo.etf

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.ItemViewHolder
import app.ui.click.SingleClickListener
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.constant.Market
import com.hs.kmp.biz.quote.biz.relatedetf.RelatedEtfBean
import com.hs.kmp.biz.quote.paginglist.interfaces.PagingEmptyState
import com.hs.kmp.biz.quote.permisson.bean.RealtimeNotifyData
import com.dordevo.etf.vm.StockEtfsListVM
import com.dordevo.quotes.ui.detail.util.DetailEventStatistics
import com.dordevo.quotes.util.QuoteUtils
import com.draledor.common.config.QuotesConfig
import com.draledor.common.tools.parseIntValue
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ext.setVisible
import com.draledor.stock.permission.monitorHKRealTime
import com.draledor.stock.ui.widget.StockBaseInfoView
import com.draledor.stock.ui.widget.scroll.KmpHorizontalNoScrollBaseFragment
import com.draledor.stock.ui.widget.scroll.ScrollItemBuilder
import com.draledor.stock.ui.widget.scroll.ScrollItemRecyclerView
import kotlinx.coroutines.launch

/**
 * 个股相关ETF列表（港股/美股ETF列表）
 *
 */
class StockETFsListFragment : KmpHorizontalNoScrollBaseFragment<List<RelatedEtfBean>, RelatedEtfBean>() {
    private val viewModel: StockEtfsListVM by viewModels()
    private lateinit var stockBaseInfo: StockBaseInfo
    private lateinit var marketType: String
    private val layoutRes = R.layout.qt_layout_component_head_title

    override fun getLayoutRes(): Int {
        return R.layout.qt_disallow_base_recyler_ptr_loadmore
    }

    /**
     * Pages are requested through viewModel.loadMoreData and refreshData instead, so the base
     * class's page request is ignored.
     */
    override fun requestPage(start: Int, size: Int, pageIndex: Int) {
        // do nothing
    }

    override fun onDataLoaded(data: List<RelatedEtfBean>?) {
        initLoadMoreIfNeeded(data)
        // Read before pageIndex is incremented; the other order would treat the first emission as
        // a later page.
        val firstPage = isFirstPage()
        pageIndex++
        if (firstPage) {
            setListData(data)
            loadMoreContainer?.loadMoreFinish(false, viewModel.hasMoreData())
        } else {
            // Later emissions pass the whole emitted list to replaceData and mark positions 0 up
            // to its size as changed, instead of appending a page.
            adapter.replaceData(data, false)
            adapter.notifyItemRangeChanged(0, data?.size ?: 0)
            loadMoreContainer?.loadMoreFinish(false, viewModel.hasMoreData())
        }
    }

    override fun getHeaderLayoutRes(): Int = layoutRes

    override fun getLoadMode(): Int = 3

    override fun getPagingType(): Int = 17

    override fun createItemBuilder(): ScrollItemBuilder {
        return StockEtfScrollItemBuilder()
    }

    override fun getLoadingMode(): Int = 0

    override fun parseArgs(context: Context, args: Bundle): Boolean {
        val parsed = super.parseArgs(context, args)
        // A missing parcelable falls back to a default StockBaseInfo and a missing market falls
        // back to HK, so later code never meets an uninitialized lateinit.
        stockBaseInfo = args.getParcelable("stock_base_info") ?: StockBaseInfo()
        marketType = args.getString("marketType", Market.HK.name)
        viewModel.init(stockBaseInfo.stockCode, stockBaseInfo.dataType.toString(), marketType)
        // The lambda reads the fields on each call, so the paging logic always sees the range
        // recorded at the latest scroll state change, or 0..0 after resetPaging.
        viewModel.getPagingLogic()?.getConfig()?.pageRangeProvider = { firstVisiblePosition..lastVisiblePosition }
        return parsed
    }

    override fun convertItem(helper: ItemViewHolder, item: RelatedEtfBean) {
        val stockBaseInfoView = helper.findView<View>(com.dordevo.common.R.id.stock_base) as StockBaseInfoView
        stockBaseInfoView.setStockBaseInfo(
            item.name,
            item.securityCode,
            item.dataType.parseIntValue(),
            item.status,
            null,
            false,
            item.isRealTime != "1",
            false,
            false,
            false,
            false
        )
        val recyclerViewItem = helper.findView<View>(com.dordevo.common.R.id.scroll_recycler) as ScrollItemRecyclerView
        recyclerViewItem.setValues(item)

        helper.itemView.setOnClickListener(object : SingleClickListener() {
            override fun onMultiClick(v: View?) {
                // Any market other than HK is tracked with the US ETF title.
                val title = if (marketType == Market.HK.name) "港股ETF" else "美股ETF"
                DetailEventStatistics.trackEtfTabListView(
                    stockBaseInfo.stockCode,
                    title,
                    item.securityCode
                )
                performItemClick(item)
                performStatisticalPoint(item)
            }
        })
    }

    override fun performOrder(pointString: String) {
        // pointString is ignored; the inherited orderType and orderKey are sent, then the list
        // reloads from the first page.
        viewModel.updateOrder(orderType, orderKey)
        onRefresh()
    }


    override fun initHeaderView(header: View) {
        super.initHeaderView(header)
        val titleContainer = header.findViewById<View>(R.id.tittle_container)
        refreshView = header.findViewById(com.dordevo.quotes.R.id.refresh)
        titleContainer?.setOnClickListener(object : SingleClickListener() {
            override fun onMultiClick(v: View?) {
                // The title acts as a refresh button only while the refresh icon is shown, that is
                // only while isHkMarketEnabled is true.
                if (refreshView?.visibility == View.VISIBLE) {
                    onRefresh()
                }
            }
        })
        updateRefreshVisibility()
    }

    private var refreshView: View? = null

    private fun updateRefreshVisibility() {
        refreshView?.setVisible(isHkMarketEnabled())
    }

    private fun refreshOnRealtimeNotify(it: RealtimeNotifyData) {
        updateRefreshVisibility()
        // Refresh first, then close paging and call loadRelatedEtfs, which resets paging again
        // only when isHkMarketEnabled is false.
        onRefresh()
        viewModel.getPagingLogic()?.closePaging()
        loadRelatedEtfs()
    }

    private fun isHkMarketEnabled(): Boolean {
        // True only for the HK market while QuotesConfig.isNoRealtime is set; every other market
        // or config gives false.
        return marketType == Market.HK.name && QuotesConfig.isNoRealtime
    }

    private fun loadRelatedEtfs() {
        if (!isHkMarketEnabled()) {
            viewModel.getPagingLogic()?.resetPaging()
        }
    }

    override fun completeRefresh() {
        // The pull-to-refresh header is finished only when containsAttachedView returns false for
        // ptrLayout.
        ptrLayout?.takeIf { !containsAttachedView(it) }?.refreshComplete()
    }

    override fun initViews(parent: View) {
        super.initViews(parent)
        lifecycleScope.launch {
            // Each list the view model emits goes through onDataLoaded, which decides between
            // first-page and later-page handling.
            viewModel.getDataList()?.collect {
                onDataLoaded(it)
            }
        }
        lifecycleScope.launch {
            viewModel.getEmptyState()?.collect { state ->
                when (state) {
                    PagingEmptyState.DEFAULT -> completeRefresh()
                    PagingEmptyState.NO_NETWORK -> showError()
                    PagingEmptyState.NO_DATA -> showEmpty3()
                    // A failed load-more is shown with code -1 and an empty message.
                    PagingEmptyState.LOADING_MORE_FAIL -> loadMoreContainer.loadMoreError(-1, "")
                }
            }
        }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val layoutManager = recyclerView.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    HSKLog.debug(
                        "StockETFsListFragment",
                        "onScrollStateChanged: ${layoutManager.findFirstVisibleItemPosition()} - ${layoutManager.findLastVisibleItemPosition()}"
                    )
                    // Positions are recorded only when a scroll state changes and only for a
                    // LinearLayoutManager; other managers leave the last values.
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
                    lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                }
            }
        })

        // 禁止 viewPager 左右拖动
        QuoteUtils.setDisallowIntercept(recyclerView, arguments)

        // Each HK realtime notice refreshes the icon visibility and reloads the list.
        monitorHKRealTime {
            refreshOnRealtimeNotify(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.getPagingLogic()?.closePaging()
    }

    override fun onInvisible2() {
        super.onInvisible2()
        // Paging is closed whenever the fragment becomes invisible and resumes through
        // loadRelatedEtfs in notifyVisible.
        viewModel.getPagingLogic()?.closePaging()
    }

    override fun notifyVisible(isFirstTime: Boolean) {
        super.notifyVisible(isFirstTime)
        loadRelatedEtfs()
    }

    override fun onLoadMore() {
        viewModel.loadMoreData()
    }

    override fun onRefresh() {
        // Local paging state is cleared before the view model reloads, so the next emission counts
        // as the first page.
        resetPaging()
        viewModel.refreshData()
    }

    private var firstVisiblePosition: Int = 0
    private var lastVisiblePosition: Int = 0
    /**
     * Zeroes the tracked visible range along with the base class's paging state, so
     * pageRangeProvider gives 0..0 until the next scroll.
     */
    override fun resetPaging() {
        super.resetPaging()
        firstVisiblePosition = 0
        lastVisiblePosition = 0
    }
}
