/*
 * Shows a paged ranking of options ordered by "openInterest", filtered by a market type.
 * requestPage sends that market type and the paging values to the view model. The view model's
 * list LiveData returns each result with a mode that decides whether rows are replaced, appended
 * or fully loaded. A market filter changes the market type and calls onRefresh. A small delay view
 * is shown or hidden on each visibility change and on each US option permission event.
 */
package com.bravodex.quotes.option.ui.optiontab

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.hs.kmp.biz.quote.options.bean.OptionRankBean
import com.hs.kmp.biz.quote.permisson.PermissionType
import com.hs.quotes.common.util.OptionQuoteHelper
import com.bravodex.quotes.option.R
import com.bravodex.quotes.option.ui.optiontab.vm.OptionRankListOldVM
import com.draledor.stock.permission.monitorPermissions
import com.draledor.stock.ui.market.optionchain.OnFilterListener
import com.draledor.stock.ui.market.optionchain.util.OptionSensorManager
import com.draledor.stock.ui.widget.scroll.KmpHorizontalScrollBaseFragment
import com.draledor.stock.ui.widget.scroll.ScrollItemBuilder

/**
 * 期权总持仓
 */
class OptionAllHoldFragment : KmpHorizontalScrollBaseFragment<List<OptionRankBean>, OptionRankBean>(), OnFilterListener {
    /**
     * Scoped to this fragment. Its list LiveData emits pairs of (rows, mode), and the observer in
     * onViewCreated handles them.
     */
    private val viewModel by viewModels<OptionRankListOldVM>()

    /**
     * Sent with every query. parseArgs replaces the initial "all" with the market_type argument,
     * or with "" when that argument is missing. onFilter changes it later.
     */
    private var marketType = "all"
    private var listType = 0
    /**
     * Stays null until onViewCreated finds it, so calls made before then pass null.
     */
    private var delayView: View? = null

    private fun requestPermission()
    {
        // Only a CurrentUsOption event re-evaluates the delay view. Events for every other
        // permission type are ignored.
        monitorPermissions {
            type, granted ->
            if (type == PermissionType.CurrentUsOption)
            {
                OptionQuoteHelper.updateVisibilityForMarket(delayView)
            }
        }
    }

    /**
     * Runs on every visibility change, so the delay view follows the current quote permission and
     * each view is logged.
     */
    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        OptionQuoteHelper.updateVisibilityForMarket(delayView)
        OptionSensorManager.trackRankingPageView("期权总持仓", "1", "")
    }

    override fun requestPage(offset: Int, limit: Int, type: Int) {
        // The sort field is fixed. Offset, limit and type come from the base paging logic.
        viewModel.queryHotUsOption(
            "openInterest",
            offset,
            limit, type,
            marketType
        )
    }

    override fun getLoadMode(): Int = 3

    override fun createItemBuilder(): ScrollItemBuilder = OptionAllHoldItemBuilder()

    override fun getLayoutRes(): Int = R.layout.qt_base_recyler_ptr_loadmore_delay

    override fun onFilter(filterKey: String, filterType: Int) {
        // Only filter type 0 (market) is handled. Any other filter type leaves the list unchanged.
        if (filterType == 0){
            marketType = filterKey
            onRefresh()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        delayView = view.findViewById(R.id.delayView)
        viewModel.list.observe(viewLifecycleOwner) { pair ->
            val data = pair.first
            when (pair.second) {
                // Mode 1 replaces the visible rows. A null or empty result keeps the rows already
                // shown.
                1 -> {
                    if (!data.isNullOrEmpty()) {
                        replaceVisibleData(data)
                    }
                }

                2 -> {
                    if (!data.isNullOrEmpty()) {
                        appendLoadMoreData(data)
                    }
                    // Cleared even when nothing was appended, so later load-more requests are not
                    // left blocked.
                    setLoading(false)
                }

                else -> {
                    // Every mode other than 1 and 2 is a full load. Null means failure, while an
                    // empty list still reaches onDataLoaded.
                    if (data == null) {
                        showError()
                    } else {
                        onDataLoaded(data)
                    }
                    // ptrLayout may be null, so ending the pull-to-refresh is skipped in that
                    // case.
                    ptrLayout?.refreshComplete()
                    setLoading(false)
                }
            }
        }
        // Called after delayView is assigned, so the permission callback has a view to update.
        requestPermission()
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // A missing key gives "", not the initial "all".
        marketType = args.getString("market_type", "")
        orderKey = args.getString("orderKey", "volume")
        listType = args.getInt("list_type", 0)
        return true
    }

    override fun getStockName(item: OptionRankBean) = item.cnName

    override fun performStatisticalPoint(item: OptionRankBean) {
        OptionSensorManager.trackRankingStockClick(
            item.securityCode, "期权总持仓")
    }
}
