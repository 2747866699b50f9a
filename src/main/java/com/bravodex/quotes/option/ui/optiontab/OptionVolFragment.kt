/*
 * Shows the US option volume ranking as a horizontally scrolling list. requestPage picks the view
 * model query from preMarket: a separate pre-market ranking query, or the hot-option query ordered
 * by "volume". Results come back through viewModel.list as (list, flag) pairs, and collectList
 * handles each pair. preMarket and marketType start from the arguments. onPreMarketChanged and
 * onFilter then change them and refresh the list. The delay hint is recomputed from preMarket when
 * the page becomes visible, when a current US option permission changes, and when the mode
 * switches.
 */
package com.bravodex.quotes.option.ui.optiontab

import android.content.Context
import android.os.Bundle
import android.view.View
import adapter.ItemViewHolder
import androidx.fragment.app.viewModels
import app.ui.click.SingleClickListener
import com.hs.kmp.biz.quote.options.bean.OptionRankBean
import com.hs.kmp.biz.quote.permisson.PermissionType
import com.hs.quotes.common.util.KmpFunctionUtil
import com.hs.quotes.common.util.KmpQuotesPermissionUtil
import com.hs.quotes.common.util.OptionQuoteHelper
import com.bravodex.quotes.option.R
import com.bravodex.quotes.option.ui.optiontab.vm.OptionRankListVM
import com.draledor.common.tools.parseIntValue
import com.draledor.stock.permission.monitorPermissions
import com.draledor.stock.ui.market.optionchain.OnFilterListener
import com.draledor.stock.ui.market.optionchain.PreMarketStateListener
import com.draledor.stock.ui.market.optionchain.util.OptionSensorManager
import com.draledor.stock.ui.widget.StockBaseInfoView
import com.draledor.stock.ui.widget.scroll.KmpHorizontalScrollBaseFragment
import com.draledor.stock.ui.widget.scroll.ScrollItemBuilder
import com.draledor.stock.ui.widget.scroll.ScrollItemRecyclerView

/**
 * 期权成交量榜
 */
class OptionVolFragment : KmpHorizontalScrollBaseFragment<List<OptionRankBean>, OptionRankBean>(),
    OnFilterListener, PreMarketStateListener {

    private var listType = 0
    private var delayView: View? = null

    /**
     * 是否为盘前模式。
     * 用来决定标题、列表样式以及接口参数是否使用盘前字段。
     */
    private var preMarket = false
    /**
     * parseArgs overwrites this "all" default with the "market_type" argument, or with an empty
     * string when the key is absent. A type-0 filter also replaces it.
     */
    private var marketType = "all"

    private val viewModel: OptionRankListVM by viewModels()

    /**
     * preMarket takes precedence. Otherwise the title depends only on the pre-market option
     * permission. The same label is used for both the exposure event and the click event.
     */
    private fun getVolumeTitle(): String {
        return when {
            preMarket -> "盘前成交量"
            KmpQuotesPermissionUtil.hasPreMarketOptionPermission() -> "盘中成交量"
            else -> "成交量"
        }
    }

    override fun getLayoutRes() = R.layout.qt_base_recyler_ptr_loadmore_delay

    override fun getLoadMode(): Int {
        return 3
    }

    override fun getHeaderLayoutRes() = R.layout.qo_header_pre_option_rank

    override fun initHeaderView(header: View) {
        super.initHeaderView(header)
        KmpQuotesPermissionUtil.hasPreMarketOptionPermission()
    }

    /**
     * The builder captures preMarket when it is constructed, so its column titles follow the mode
     * at that time.
     */
    override fun createItemBuilder(): ScrollItemBuilder {
        // 创建滚动列表构造器
        return OptionVolItemBuilder(preMarket)
    }

    /**
     * Only the current US option and current US pre-market option permission types update the
     * delay hint. Every other type is ignored.
     */
    private fun observePermissions() {
        // 期权权限变化后刷新延迟提示
        monitorPermissions { permissionType, _ ->
            when (permissionType) {
                PermissionType.CurrentUsOption,
                PermissionType.CurrentUsPreMarketOption,-> {
                    OptionQuoteHelper.updateVisibilityForMarket(delayView, preMarket)
                }
                else -> {}
            }
        }
    }

    /**
     * flag 1 replaces the visible rows, but only with a non-empty list. flag 2 appends a load-more
     * page and always clears loading, even when the page is empty. Any other flag is treated as a
     * full load. For example, flag 0 with an empty list still reaches onDataLoaded and does not
     * show an error.
     */
    private fun collectList(value: List<OptionRankBean>?, flag: Int) {
        when (flag) {
            1 -> {
                if (!value.isNullOrEmpty()) {
                    if (preMarket) {
                        // 盘前模式下同样清空 openInterest
                        replaceVisibleData(value.map { item -> item.apply { openInterest = "" } })
                    } else {
                        replaceVisibleData(value)
                    }
                }
            }
            2 -> {
                if (!value.isNullOrEmpty()) {
                    appendLoadMoreData(value)
                }
                setLoading(false)
            }
            else -> {
                value?.let {
                    if (preMarket) {
                        // 盘前模式下在展示端清空 openInterest
                        onDataLoaded(it.map { item -> item.apply { openInterest = "" } })
                    } else {
                        onDataLoaded(it)
                    }
                }
                // Only a null list counts as an error. An empty list is passed to onDataLoaded
                // above.
                if (value == null) {
                    showError()
                }
                // Pull-to-refresh completion and loading reset run for every full-load result,
                // whether it succeeded or not.
                ptrLayout?.refreshComplete()
                setLoading(false)
            }
        }
    }

    override fun onPreMarketChanged(isPreMarket: Boolean) {
        // Repeating the current mode returns early, so no extra refresh or tracking-free reload
        // happens.
        if (preMarket == isPreMarket) {
            return
        }
        // preMarket must be updated before the header setup and onRefresh. requestPage reads it to
        // choose the endpoint.
        preMarket = isPreMarket
        OptionQuoteHelper.updateVisibilityForMarket(delayView, preMarket)
        setupHeaderBuilder()
        onRefresh()
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // 页面可见时刷新延迟提示
        OptionQuoteHelper.updateVisibilityForMarket(delayView, preMarket)
        // 以当前成交量口径上报一次曝光
        OptionSensorManager.trackRankingPageView(getVolumeTitle(), null, null)
    }

    /**
     * flag is passed through unchanged and returns with the result, which tells collectList
     * whether to replace, append or fully load.
     */
    override fun requestPage(position: Int, pageSize: Int, flag: Int) {
        // 盘前使用单独的榜单接口
        if (preMarket) {
            viewModel.queryPreUsOptionRanking(position, pageSize, flag, marketType)
        } else {
            viewModel.queryHotUsOption("volume", position, pageSize, flag, marketType)
        }
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        marketType = args.getString("market_type", "")
        // orderKey defaults to "volume" when the argument is missing.
        orderKey = args.getString("orderKey", "volume")
        listType = args.getInt("list_type", 0)
        preMarket = args.getBoolean("isPreMarket", false)
        return true
    }

    override fun performStatisticalPoint(item: OptionRankBean) {
        // 上报榜单点击埋点
        OptionSensorManager.trackRankingStockClick(item.securityCode, getVolumeTitle())
    }

    /**
     * Only filterType 0, a market type switch, is handled. The new key replaces marketType and the
     * list is reloaded from the start.
     */
    override fun onFilter(filterKey: String, filterType: Int) {
        when (filterType) {
            0 -> {//切换市场类型
                marketType = filterKey
                onRefresh()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        delayView = view.findViewById(R.id.delayView)
        // The observer is tied to the view lifecycle. first is the list and second is the flag
        // passed to requestPage.
        viewModel.list.observe(
            viewLifecycleOwner,
            { collectList(it.first, it.second) }
        )
        observePermissions()
    }


    /**
     * isPermittedForMarket receives -1 in pre-market mode and 1 otherwise, along with the row's
     * data type and code.
     */
    override fun convertItem(helper: ItemViewHolder, item: OptionRankBean) {
        helper.findView<StockBaseInfoView>(com.dordevo.common.R.id.stock_base).setStockBaseInfo(
            item.name,
            item.securityCode,
            item.dataType.parseIntValue(),
            item.stockStatus,
            isDelayTime = KmpFunctionUtil.isPermittedForMarket(
                item.dataType,
                item.securityCode,
                if (preMarket) -1 else 1,
            ),
        )
        helper.findView<ScrollItemRecyclerView>(com.dordevo.common.R.id.scroll_recycler).setValues(item)

        // A click first runs the base item click and then reports the click event with the current
        // volume title.
        helper.itemView.setOnClickListener(object : SingleClickListener() {
            override fun onMultiClick(v: View?) {
                performItemClick(item)
                performStatisticalPoint(item) // 执行埋点
            }

        })

    }

}
