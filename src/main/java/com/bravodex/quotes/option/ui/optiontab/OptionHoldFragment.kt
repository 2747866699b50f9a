/*
 * Shows a paged, horizontally scrolling list of US option rankings requested by open interest.
 * Arguments set the market filter before the view exists. onViewCreated binds the delay view,
 * subscribes to the view model's list and starts permission monitoring. Each page request goes to
 * the view model, and its result pair comes back through onListLoaded, which chooses replace,
 * append or full-load handling from the pair's second value.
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
import com.bravodex.quotes.option.ui.optiontab.vm.OptionRankListVM
import com.draledor.stock.permission.monitorPermissions
import com.draledor.stock.ui.market.optionchain.OnFilterListener
import com.draledor.stock.ui.market.optionchain.util.OptionSensorManager
import com.draledor.stock.ui.widget.scroll.KmpHorizontalScrollBaseFragment
import com.draledor.stock.ui.widget.scroll.ScrollItemBuilder

/**
 * 前台美股期权 持仓量 Fragment
 */
internal
class OptionHoldFragment : KmpHorizontalScrollBaseFragment<List<OptionRankBean>, OptionRankBean>(),
    OnFilterListener {

    private var listType: Int = 0

    /**
     * Sent with every page request. parseArgs replaces this default with the bundle's market_type,
     * or with an empty string when that key is missing, and onFilter can change it later.
     */
    private var marketType: String = "all"

    private val viewModel: OptionRankListVM by viewModels()
    private var delayView: View? = null;

    override fun getLoadMode(): Int = 3

    override fun createItemBuilder(): ScrollItemBuilder {
        return OptionHoldItemBuilder()
    }

    override fun getLayoutRes(): Int {
        return R.layout.qt_base_recyler_ptr_loadmore_delay
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // This does not depend on isFirst, so the delay view is refreshed every time the page
        // becomes visible.
        OptionQuoteHelper.updateVisibilityForMarket(delayView)

        OptionSensorManager.trackRankingPageView("持仓量","1","")
    }

    /**
     * 期权持仓量的请求
     */
    override fun requestPage(offset: Int, limit: Int, requestType: Int) {
        // The ranking field is fixed to openInterest whatever orderKey holds. offset, limit and
        // requestType pass through unchanged, and the reply arrives later through viewModel.list.
        viewModel.queryHotUsOption(
            "openInterest",
            offset,
            limit,
            requestType,
            marketType
        )
    }

    override fun parseArgs(context: Context?, bundle: Bundle): Boolean {
        marketType = bundle.getString("market_type", "")
        // orderKey is inherited from the base fragment and falls back to volume when the key is
        // missing.
        orderKey = bundle.getString("orderKey", "volume")
        listType = bundle.getInt("list_type", 0)
        return true
    }

    override fun onFilter(filterKey: String, filterType: Int) {
        // Only filter type 0 changes the market. onRefresh then reloads, so the next requestPage
        // uses the new marketType.
        if (filterType == 0) {
            marketType = filterKey;
            onRefresh()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        delayView = view.findViewById(R.id.delayView)
        // Observing with viewLifecycleOwner stops delivery after the view is destroyed.
        viewModel.list.observe(viewLifecycleOwner) { pair: Pair<List<OptionRankBean>?, Int?> -> onListLoaded(pair) }
        requestPermission()
    }

    override fun performStatisticalPoint(item: OptionRankBean) {
        OptionSensorManager.trackRankingModuleClick(item.securityCode, "持仓量")
    }

    /**
     * 请求监听权限
     */
    private fun requestPermission() {
        // Re-applies the delay view's visibility whenever CurrentUsOption is reported. Other
        // permission types are ignored, and hasPermission is not read.
        monitorPermissions { type, hasPermission ->
            when (type) {
                PermissionType.CurrentUsOption -> {
                    OptionQuoteHelper.updateVisibilityForMarket(delayView)
                }

                else -> {}
            }
        }
    }

    private fun onListLoaded(data: Pair<List<OptionRankBean>?, Int?>) {
        val list: List<OptionRankBean>? = data.first
        val type = data.second
        // A value of 1 replaces the visible rows and 2 appends a page. Any other value, null
        // included, is handled as a full load.
        when (type) {
            1 -> {
                // A null or empty result is dropped, and the rows already shown stay as they are.
                if (!list.isNullOrEmpty()) {
                    replaceVisibleData(list)
                }
            }

            2 -> {
                if (!list.isNullOrEmpty()) {
                    appendLoadMoreData(list)
                }
                // Loading is cleared even when the appended page is empty.
                setLoading(false)
            }

            else -> {
                // Only a null list counts as an error. An empty list still goes to onDataLoaded.
                if (list == null) {
                    showError()
                } else {
                    onDataLoaded(list)
                }
                // Ends the pull-to-refresh state on both the error path and the data path.
                // ptrLayout may be null.
                ptrLayout?.refreshComplete()
                setLoading(false)
            }
        }
    }
}
