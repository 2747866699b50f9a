/*
 * Shows a horizontally scrolling ranking of US options by total volume, with separate queries for
 * pre-market and the regular session. Arguments set the market type, sort key, list type and
 * pre-market flag. requestPage passes offset, limit and request type to the view model, and the
 * observed result is routed by its load type into replacing rows, appending a page, or a full load
 * with error handling. A pre-market change or a market filter triggers a refresh. The pre-market
 * flag also picks the item builder, the column titles, the tracking title and the delay view
 * state.
 */
package com.bravodex.quotes.option.ui.optiontab

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.hs.kmp.biz.quote.options.bean.OptionRankBean
import com.hs.kmp.biz.quote.permisson.PermissionType
import com.hs.quotes.common.util.KmpFunctionUtil
import com.hs.quotes.common.util.KmpQuotesPermissionUtil
import com.hs.quotes.common.util.OptionQuoteHelper
import com.bravodex.quotes.option.R
import com.bravodex.quotes.option.ui.optiontab.vm.OptionRankListOldVM
import com.draledor.common.tools.parseIntValue
import com.draledor.stock.permission.monitorPermissions
import com.draledor.stock.ui.market.optionchain.OnFilterListener
import com.draledor.stock.ui.market.optionchain.PreMarketStateListener
import com.draledor.stock.ui.market.optionchain.util.OptionSensorManager
import com.draledor.stock.ui.widget.StockBaseInfoView
import com.draledor.stock.ui.widget.scroll.KmpHorizontalScrollBaseFragment
import com.draledor.stock.ui.widget.scroll.ScrollItemBuilder
import com.draledor.stock.ui.widget.scroll.ScrollItemRecyclerView
import adapter.ItemViewHolder
import app.ui.click.SingleClickListener

/**
 * 期权总量排行列表
 */
class OptionAllVolFragment : KmpHorizontalScrollBaseFragment<List<OptionRankBean>, OptionRankBean>(),
    OnFilterListener, PreMarketStateListener {

    /**
     * Sent with both queries and replaced by a type-0 filter; parseArgs overwrites this default
     * with an empty string when the argument is absent.
     */
    private var marketType: String = "all"
    private var listType = 0
    private val viewModel: OptionRankListOldVM by viewModels()

    /**
     * Chooses between the pre-market and regular queries, column titles and tracking title;
     * onPreMarketChanged compares against it to ignore repeated states.
     */
    private var preMarket = false

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        this.marketType = args.getString("market_type", "")
        // orderKey is inherited from the base fragment and defaults to "volume" when not given.
        this.orderKey = args.getString("orderKey", "volume")
        listType = args.getInt("list_type", 0)
        preMarket = args.getBoolean("isPreMarket", false)
        // 盘前参数不影响参数解析成功
        return true
    }

    override fun onPreMarketChanged(isPreMarket: Boolean) {
        // Returning early here avoids rebuilding the header and refetching when the state is
        // unchanged.
        if (preMarket == isPreMarket) {
            return
        }

        preMarket = isPreMarket
        OptionQuoteHelper.updateVisibilityForMarket(delayView, preMarket)

        // The header is rebuilt before refreshing because createItemBuilder reads preMarket, so
        // four column labels switch between pre-market and regular texts.
        this.setupHeaderBuilder()
        // 重新请求数据
        this.onRefresh()
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        OptionQuoteHelper.updateVisibilityForMarket(delayView, preMarket)
        // 神策埋点
        OptionSensorManager.trackOptionListView(getVolumeTitle())
    }

    override fun onFilter(filterKey: String, filterType: Int) {
        // Only filter type 0 is handled, as a market filter; any other type is ignored.
        if (filterType == 0) {
            this.marketType = filterKey
            this.onRefresh()
        }
    }

    private var delayView: View? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        delayView = view.findViewById(R.id.delayView)
        // The observed value pairs a list with a load type: 1 replaces the visible rows, 2 appends
        // a page, and any other value is a full load.
        this.viewModel.list.observe(viewLifecycleOwner) { result ->
            val list = result.first
            val loadType = result.second
            when (loadType) {
                1 -> {
                    // A null or empty result here keeps the current rows rather than clearing them
                    // or showing an error.
                    if (!list.isNullOrEmpty()) {
                        replaceVisibleData(list)
                    }
                }

                2 -> {
                    if (!list.isNullOrEmpty()) {
                        appendLoadMoreData(list)
                    }
                    // The loading flag is cleared whether or not the page had rows.
                    setLoading(false)
                }

                else -> {
                    // Only a null list counts as a failure; an empty list still goes to
                    // onDataLoaded.
                    if (list == null) {
                        showError()
                    } else {
                        onDataLoaded(list)
                    }
                    // Both the pull-to-refresh indicator and the loading flag are reset after a
                    // full load, whether it succeeded or failed.
                    ptrLayout?.refreshComplete()
                    setLoading(false)
                }
            }
        }
        checkPermission()
    }

    private fun checkPermission() {
        monitorPermissions { type, has ->
            when (type) {
                // A change to either US option permission re-applies the delay view visibility;
                // other permission types do nothing.
                PermissionType.CurrentUsPreMarketOption,
                PermissionType.CurrentUsOption -> {
                    OptionQuoteHelper.updateVisibilityForMarket(delayView, preMarket)
                }

                else -> {
                }
            }
        }
    }

    override fun performStatisticalPoint(item: OptionRankBean) {
        // 神策埋点
        OptionSensorManager.trackRankingStockClick(item.securityCode, getVolumeTitle())
    }

    private fun getVolumeTitle(): String {
        // Pre-market always gets the pre-market title; otherwise the title depends on whether the
        // user holds the pre-market option permission. The same title is sent with list views and
        // row clicks.
        return if (preMarket) {
            "盘前总成交量"
        } else {
            if (KmpQuotesPermissionUtil.hasPreMarketOptionPermission()) {
                "盘中总成交量"
            } else {
                "期权总成交量"
            }
        }
    }

    override fun requestPage(offset: Int, limit: Int, requestType: Int) {
        // The pre-market query takes no sort key, while the regular query always sorts by "volume"
        // rather than by orderKey.
        if (preMarket) {
            viewModel.queryPreUsOptionRankByKey(offset, limit, requestType, marketType)
        } else {
            viewModel.queryHotUsOption("volume", offset, limit, requestType, marketType)
        }
    }

    override fun getHeaderLayoutRes(): Int {
        return R.layout.qo_header_pre_option_rank
    }

    override fun getLoadMode(): Int {
        return 3
    }

    override fun createItemBuilder(): ScrollItemBuilder {
        // A new builder is made with the current flag, so its labels follow preMarket at the time
        // of the call.
        return OptionAllVolItemBuilder(preMarket)
    }

    override fun getLayoutRes(): Int {
        return R.layout.qt_base_recyler_ptr_loadmore_delay
    }

    override fun initHeaderView(header: View) {
        super.initHeaderView(header)
    }

    override fun convertItem(helper: ItemViewHolder, item: OptionRankBean) {
        // The fixed column shows name, code, parsed data type, status and a permission flag
        // computed from data type and code.
        val stockBaseInfoView = helper.findView(com.dordevo.common.R.id.stock_base) as StockBaseInfoView
        stockBaseInfoView.setStockBaseInfo(
            item.cnName, item.securityCode,
            item.dataType.parseIntValue(),
            item.stockStatus,
            null, false,
            KmpFunctionUtil.hasPermissionWithoutCode(item.dataType, item.securityCode)
        )
        val recyclerView = helper.findView(com.dordevo.common.R.id.scroll_recycler) as ScrollItemRecyclerView
        // The scrolling columns are filled from the same item, using the builder's column keys.
        recyclerView.setValues(item)

        // SingleClickListener routes the click to onMultiClick, which opens the item and then
        // records the click for tracking.
        helper.itemView.setOnClickListener(object : SingleClickListener() {
            override fun onMultiClick(v: View?) {
                performItemClick(item)
                performStatisticalPoint(item)
            }
        })
    }
}
