/*
 * Loads a stock's discussion feed page by page and adjusts freshly posted ideas before showing
 * them. loadData checks the loading flag, then picks one of five private loaders by the stock's
 * dataType. Each loader reads page, pageSize and cursor from the base feed view model. Some
 * loaders resolve a StockEntity first, and each then calls ForumApi with sortType, routing success
 * to handleStatusesResult and failure to handleLoadError. sortType comes from the "sort_type"
 * argument and also decides whether onPostIdeaSucceed passes a new post on.
 */
package com.draledor.stock.weibo.information.discuss

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.community.R
import com.dordevo.feed.base.BaseFeedFragment
import com.dordevo.feed.base.WeiboMode
import com.dordevo.platformcomm.platform.bean.PostIdeaResult
import com.dordevo.platformcomm.platform.bean.Status
import com.dordevo.platformcomm.platform.bean.StockWeiboStatues
import com.draledor.common.tools.TextFormatUtils
import com.draledor.controls.scrollable.ScrollableHelper
import com.draledor.fragment.BaseFragment
import com.draledor.stock.bean.StockEntity
import com.draledor.stock.weibo.bean.WeiboConfig
import app.api2.ApiProvider
import forum.ForumApi
import net.valnelor.JsonResponseCallback
import router.ProviderHub
import `in`.srain.cube.views.ptr.PtrRefresh
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Also serves as the pull-to-refresh target and offers its list to ScrollableHelper as the
 * scrollable child.
 */
class IPODiscussTabFragment : BaseFeedFragment(), PtrRefresh, ScrollableHelper.ScrollableViewProvider {
    /**
     * Sort key sent with every forum request; it stays "time" unless initData finds a "sort_type"
     * argument.
     */
    private var sortType = "time"
    /**
     * Two-step load: resolve the security through the quote API by warrant code, then query the
     * forum with the resolved code, name and dataType; paging values are captured first so both
     * steps use the same page.
     */
    private fun loadIndexDiscuss() {
        val viewModel = getBaseFeedViewModel()
        val page = viewModel.page
        val pageSize = viewModel.pageSize
        val cursor = viewModel.cursor
        // loadData has already returned on a missing stock before setting the loading flag, so
        // this return does not leave the flag set.
        val stockBaseInfo = viewModel.stockInfo ?: return
        ApiProvider.getStockQuoteApi().querySimpleByWarrantCode(stockBaseInfo.stockCode, stockBaseInfo.dataType)
            .subscribe(object : BaseFragment.ValueObserver<StockEntity>() {
                override fun onFailed(code: String, msg: String) {
                    handleLoadError(code, msg)
                }

                override fun onResult(bean: StockEntity) {
                    // A quote result that arrives after the fragment is no longer live is dropped
                    // without starting the forum request.
                    if (!isLive) {
                        return
                    }
                    // An empty securityCode is backfilled from the view model, e.g. an empty code
                    // becomes stockBaseInfo.stockCode, with its dataType and name, so the forum
                    // call still gets a full identity.
                    if (TextUtils.isEmpty(bean.securityCode)) {
                        bean.securityCode = stockBaseInfo.stockCode
                        bean.dataType = stockBaseInfo.dataType
                        bean.name = stockBaseInfo.stockName
                    }
                    // The view model's stockCode goes first and the resolved securityCode second,
                    // so the two may differ after resolution.
                    ForumApi.loadStockIndexWithVersion(
                        sortType,
                        stockBaseInfo.stockCode,
                        bean.securityCode,
                        bean.name,
                        bean.dataType,
                        page,
                        pageSize,
                        cursor,
                        object : JsonResponseCallback<StockWeiboStatues?>() {
                            public override fun logError(errCode: String, msg: String, e: Exception?) {
                                handleLoadError(errCode, msg)
                            }

                            public override fun onResult(bean: StockWeiboStatues?) {
                                handleStatusesResult(bean)
                            }
                        })
                }
            })
    }

    /**
     * Single-step load on loadStockIndexStatuses rather than the versioned endpoint; stockCode
     * fills both code slots and the name goes through TextFormatUtils.orDoubleDash.
     */
    private fun loadFundDiscuss() {
        val viewModel = getBaseFeedViewModel()
        val page = viewModel.page
        val pageSize = viewModel.pageSize
        val cursor = viewModel.cursor
        val stockBaseInfo = viewModel.stockInfo ?: return
        ForumApi.loadStockIndexStatuses(
            sortType,
            stockBaseInfo.stockCode,
            stockBaseInfo.stockCode,
            TextFormatUtils.orDoubleDash(stockBaseInfo.stockName),
            stockBaseInfo.dataType,
            page,
            pageSize,
            cursor,
            object : JsonResponseCallback<StockWeiboStatues?>() {
                public override fun logError(errCode: String, msg: String, e: Exception?) {
                    handleLoadError(errCode, msg)
                }

                public override fun onResult(bean: StockWeiboStatues?) {
                    handleStatusesResult(bean)
                }
            })
    }

    /**
     * Used for data types with no dedicated branch that isUsOption also rejects: no entity lookup,
     * and stockName is sent without orDoubleDash.
     */
    private fun loadStockDiscussDefault() {
        val viewModel = getBaseFeedViewModel()
        val page = viewModel.page
        val pageSize = viewModel.pageSize
        val cursor = viewModel.cursor
        val stockBaseInfo = viewModel.stockInfo ?: return
        ForumApi.loadStockIndexWithVersion(
            sortType,
            stockBaseInfo.stockCode,
            stockBaseInfo.stockCode,
            stockBaseInfo.stockName,
            stockBaseInfo.dataType,
            page,
            pageSize,
            cursor,
            object : JsonResponseCallback<StockWeiboStatues?>() {
                public override fun logError(errCode: String, msg: String, e: Exception?) {
                    handleLoadError(errCode, msg)
                }

                public override fun onResult(bean: StockWeiboStatues?) {
                    handleStatusesResult(bean)
                }
            })
    }

    /**
     * Resolves the entity through the quotes provider, then sends the stock's own code plus the
     * entity's securityCode, dataType and orDoubleDash name to the versioned forum endpoint.
     */
    private fun loadStockDiscussGroupA() {
        val viewModel = getBaseFeedViewModel()
        val page = viewModel.page
        val pageSize = viewModel.pageSize
        val cursor = viewModel.cursor
        val stockBaseInfo = viewModel.stockInfo ?: return
        ProviderHub.getQuotesProvider().fetchStockEntity(stockBaseInfo.stockCode, stockBaseInfo.dataType)
            .subscribe(object : BaseFragment.ValueObserver<StockEntity>() {
                override fun onFailed(code: String, msg: String) {
                    handleLoadError(code, msg)
                }

                override fun onResult(data: StockEntity) {
                    ForumApi.loadStockIndexWithVersion(
                        sortType,
                        stockBaseInfo.stockCode,
                        data.securityCode,
                        TextFormatUtils.orDoubleDash(data.name),
                        data.dataType,
                        page,
                        pageSize,
                        cursor,
                        object : JsonResponseCallback<StockWeiboStatues?>() {
                            public override fun logError(errCode: String, msg: String, e: Exception?) {
                                handleLoadError(errCode, msg)
                            }

                            public override fun onResult(bean: StockWeiboStatues?) {
                                handleStatusesResult(bean)
                            }
                        })
                }
            })
    }

    /**
     * Chosen for US options; its request steps match loadStockDiscussGroupA, so a change to either
     * should be checked against the other.
     */
    private fun loadStockDiscussGroupB() {
        val viewModel = getBaseFeedViewModel()
        val page = viewModel.page
        val pageSize = viewModel.pageSize
        val cursor = viewModel.cursor
        val stockBaseInfo = viewModel.stockInfo ?: return
        ProviderHub.getQuotesProvider().fetchStockEntity(stockBaseInfo.stockCode, stockBaseInfo.dataType)
            .subscribe(object : BaseFragment.ValueObserver<StockEntity>() {
                override fun onFailed(code: String, msg: String) {
                    handleLoadError(code, msg)
                }

                override fun onResult(data: StockEntity) {
                    ForumApi.loadStockIndexWithVersion(
                        sortType,
                        stockBaseInfo.stockCode,
                        data.securityCode,
                        TextFormatUtils.orDoubleDash(data.name),
                        data.dataType,
                        page,
                        pageSize,
                        cursor,
                        object : JsonResponseCallback<StockWeiboStatues?>() {
                            public override fun logError(errCode: String, msg: String, e: Exception?) {
                                handleLoadError(errCode, msg)
                            }

                            public override fun onResult(bean: StockWeiboStatues?) {
                                handleStatusesResult(bean)
                            }
                        })
                }
            })
    }

    /**
     * The class is final and returns this fixed mode, so loadData always takes its own dispatch
     * branch, not the base loader.
     */
    override fun getWeiboMode(): WeiboMode = WeiboMode.MODE_DISCUSS_STATUS

    override fun initData() {
        super.initData()
        val args = arguments
        if (args != null && args.containsKey("sort_type")) {
            val sortType = args.getString("sort_type", "time")
            this.sortType = sortType
        }
    }

    override fun loadData(isPtr: Boolean) {
        if (getWeiboMode() != WeiboMode.MODE_DISCUSS_STATUS) {
            super.loadData(isPtr)
        } else {
            // While a request is in flight, further calls return here, so repeated triggers do not
            // start parallel requests.
            if (isLoadingFlag()) {
                return
            }
            val stockInfo = getBaseFeedViewModel().stockInfo ?: return
            setLoadingFlag(true)
            showLoadingView(isPtr)
            // Pick the request by the stock's data type
            when (stockInfo.dataType) {
                // Example: dataType 10004 goes to loadIndexDiscuss, 20007 to loadFundDiscuss,
                // 10016 to loadStockDiscussGroupA.
                10003, 10004 -> {
                    loadIndexDiscuss()
                }

                10006, 20006, 10007, 20007, 30006, 30007 -> {
                    loadFundDiscuss()
                }

                10009, 10016 -> {
                    loadStockDiscussGroupA()
                }

                else -> {
                    // Remaining types are tested as strings; a match uses the entity-resolving
                    // loader, anything else the default one.
                    if (com.hs.kmp.biz.util.MarketTypeChecker.isUsOption(stockInfo.dataType.toString())) {
                        loadStockDiscussGroupB()
                    } else {
                        loadStockDiscussDefault()
                    }
                }
            }
        }
    }

    override fun onPostIdeaSucceed(status: Status?) {
        // The posted status is only shown locally for the matching sort type
        if (TextUtils.equals(DiscussWeiboFragment.TIME_SORT_VALUE, sortType)) {
            super.onPostIdeaSucceed(status)
        }
    }

    /**
     * Falls back to "103" when the key is absent, and to an empty tag when there are no arguments.
     */
    override fun getStatisticsTag(): String = arguments?.getString("STATITICS_TAB_TAG", "103") ?: ""

    /**
     * Nullable because the RecyclerView does not exist before the view is created.
     */
    override fun getScrollableView(): View? = getRecyclerView()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.wb_compose_fragment_ipo_discuss, container, false)
    }

    /**
     * EventBus delivers this on the main thread, so the feed can be updated directly from here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDataPostIdeaSuccess(result: PostIdeaResult?) {
        if (result == null) {
            return
        }
        val status = result.status
        try {
            if (getBaseFeedViewModel().stockInfo != null) {
                if (status != null) {
                    // For display type 4, every stock link whose code equals the current stock's
                    // code is removed from the status before it is shown.
                    if (status.urlObjectsDisplayType == 4) {
                        if (status.stockUrlObjects != null && !status.stockUrlObjects.isEmpty()) {
                            // An explicit iterator allows removal while walking the list without a
                            // ConcurrentModificationException.
                            val iterator = status.stockUrlObjects.iterator()
                            while (iterator.hasNext()) {
                                val objects = iterator.next()
                                if (objects != null) {
                                    if (objects.code == getBaseFeedViewModel().stockInfo?.stockCode) {
                                        iterator.remove()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // This is also called with a null status, so onPostIdeaSucceed's sort-type check decides
        // what happens to it.
        onPostIdeaSucceed(status)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the shared WeiboConfig user name when this view is torn down, so later readers of
        // that field see an empty value.
        WeiboConfig.weiboUserName = ""
    }

    override fun onPtrRefresh() {
        // Refresh goes through the same loading-flag check as other loads and passes isPtr as
        // false to showLoadingView.
        loadData(false)
    }
}
