/*
 * Fills the base ranking list with hot-search entries. loadData asks HotSearchViewModel for the
 * current market's list. Its callback hands the stock list to onDataLoaded, or shows the error,
 * and both run through the recycler view's post. Every timer tick repeats the same whole load.
 * convertItem binds each row's stock info, last price and change, and a tap opens that stock's
 * detail page.
 */
package com.dordevo.quotes_rankings.detail

import android.view.View
import adapter.ItemViewHolder
import androidx.fragment.app.viewModels
import com.dordevo.quotes_rankings.BaseRankingsDetailFragment
import com.dordevo.quotes_rankings.R
import com.dordevo.quotes_rankings.utils.RankingsUtils
import com.dordevo.search.R.id as ViewIds
import com.dordevo.search.hot.HotStockUtil
import com.dordevo.search.hot.bean.HotSearchBean
import com.dordevo.search.hot.bean.HotSearchDatBean
import com.dordevo.search.hot.viewmodel.HotSearchViewModel
import com.dordevo.search.hot.viewmodel.ResultCallback
import com.draledor.common.tools.TextFormatUtils
import com.draledor.controls.text.RiseFallTextView
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ui.market.PageContentBundles
import com.draledor.stock.ui.widget.StockBaseInfoView
import router.ProviderHub

/**
 * 热搜榜 详细页: the hot-search ranking of the selected market, reloaded whole on each timer tick.
 */
class SearchRankingsFragment : BaseRankingsDetailFragment<HotSearchBean>() {

    private val viewModel: HotSearchViewModel by viewModels()

    override fun getItemLayoutRes() = R.layout.quotes_rankings_adapter_hot_list

    override fun getHeaderRes() = R.layout.rankings_list_header_hot_search

    override fun isIndexFilterEnabled(): Boolean = false

    override fun getLoadMode() = 0

    override fun getRankTabType() = RankingsUtils.getHotSearchType()

    /**
     * The filter controls are hidden after the base setup has run, and the index filter is turned
     * off as well.
     */
    override fun initViews(parent: View?) {
        super.initViews(parent)
        hideFilterControls(parent)
    }

    override fun loadData() {
        // The same market codes as the main-fund list: 2 for the HK market, 3 otherwise.
        viewModel.loadHotSearchRanking(if (isHkMarket()) 2 else 3, callback = object : ResultCallback<HotSearchDatBean> {
            override fun onResult(result: HotSearchDatBean) {
                // Posting runs the list update on the view's thread, whichever thread the callback
                // arrives on.
                recyclerView.post { onDataLoaded(result.stockList) }
            }

            override fun onFailed() {
                recyclerView.post { showError() }
            }
        })
    }

    override fun onTimerTick() {
        loadData()
    }

    override fun convertItem(helper: ItemViewHolder, item: HotSearchBean) {
        // Each lookup goes through ?.let or ?.apply, so a row layout without that view simply
        // skips it.
        helper.itemView.findViewById<StockBaseInfoView>(ViewIds.stock_base_info)?.let {
            HotStockUtil.setStockInfoView(it, item.stockName, item.stockCode, item.dataType)
        }
        helper.itemView.findViewById<RiseFallTextView>(ViewIds.tv_lastPrice)?.apply {
            // A missing snapshot or price shows a double dash.
            text = TextFormatUtils.orDoubleDash(item.quotesSnapshot?.lastPrice)
            // Both the price and the percentage are coloured by the change value, so the two
            // always share a colour.
            setTextColorByRefer(item.quotesSnapshot?.highAndLowLimited)
        }
        helper.itemView.findViewById<RiseFallTextView>(ViewIds.tv_highAndLow)?.apply {
            text = TextFormatUtils.signedPercentOrFallback(item.quotesSnapshot?.highAndLowLimited, "--")
            setTextColorByRefer(item.quotesSnapshot?.highAndLowLimited)
        }
        helper.itemView.setOnClickListener { openStockDetail(item) }
    }

    private fun openStockDetail(bean: HotSearchBean) {
        val info = StockBaseInfo().apply {
            stockCode = bean.stockCode
            stockName = bean.stockName
            // The text data type becomes an int, and text that will not parse becomes 0.
            dataType = TextFormatUtils.parseIntOrZero(bean.dataType)
        }
        // The return key is saved before the detail page opens, and the stock event is posted
        // after it.
        saveReturnKey()
        ProviderHub.openQuotesDetail(activity, info, PageContentBundles.toBundle("search", "热门股票内页", "热搜榜"))
        postStockEvent(bean.stockCode)
    }
}
