package com.hs.kmp.biz.quote.option.gex

import com.hs.kmp.biz.common.CommonVM
import com.hs.kmp.biz.login_vb.HSLoginStatus
import com.hs.kmp.biz.login_vb.HSUserManager
import com.hs.kmp.biz.quote.option.bean.GexAssistantFinancialChanceListBean
import com.hs.kmp.biz.quote.option.bean.GexAssistantListFlowData
import com.hs.kmp.biz.quote.option.bean.GexAssistantListType
import com.hs.kmp.biz.quote.stockCenter.bean.StockQuoteBean
import com.hs.kmp.biz.quote.stockCenter.bean.StockSimpleQuoteBean
import com.hs.kmp.biz.watchlist.core.WatchlistService
import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher
import com.hs.kmp.datacenter.intf.DcCallBack
import velnora.DataTypeGrayChecker

/**
 * GEX 助手列表加载 API 类。
 *
 * 数据流 Tab 类型（[com.hs.kmp.biz.quote.option.bean.GexAssistantListType]）：
 * - [com.hs.kmp.biz.quote.option.bean.GexAssistantListType.HotList]：热门榜
 * - [com.hs.kmp.biz.quote.option.bean.GexAssistantListType.WatchList]：自选榜（底层是 WatchlistService）
 * - [com.hs.kmp.biz.quote.option.bean.GexAssistantListType.FinancialChanceList]：金融机遇
 */
class GexAssistantListAPI : CommonVM() {

    private suspend fun launchHotList(data: List<StockQuoteBean>) {
        listFlowSource.emit(GexAssistantListFlowData<StockQuoteBean?>(GexAssistantListType.HotList, data))
    }

    private suspend fun launchWatchList(data: List<StockSimpleQuoteBean>) {
        listFlowSource.emit(GexAssistantListFlowData<StockSimpleQuoteBean?>(GexAssistantListType.WatchList, data))
    }

    private suspend fun launchFinancialChanceList(data: GexAssistantFinancialChanceListBean) {
        listFlowSource.emit(
            GexAssistantListFlowData(
                GexAssistantListType.FinancialChanceList,
                data.securityCodes
            )
        )
    }

    class FinancialChanceConfigurer(private val shouldUseCache: Boolean) : (DcApiConfig) -> Unit {
        override fun invoke(p1: DcApiConfig) {
            p1.apply {
                // With the cache on, cached data is read first and then the server; with it off,
                // only the server is read. The dispatcher is set in both cases.
                if (shouldUseCache) {
                    enabled = true
                    readStrategy = DcReadStrategyType.CACHE_SERVER
                } else {
                    enabled = false
                    readStrategy = DcReadStrategyType.ONLY_SERVER
                }
                dispatcher = defaultDispatcher()
            }
        }
    }

    protected class FilteredListCallback(
        private val successCallback: ((List<StockSimpleQuoteBean>?) -> Unit)?,
        private val failureCallback: ((code: String, msg: String) -> Unit)?
    ) : DcCallBack<List<StockSimpleQuoteBean>?> {

        /**
         * Cached and server results are filtered the same way, then sorted by market cap in
         * descending order.
         */
        override fun onCache(data: List<StockSimpleQuoteBean>?) {
            successCallback?.invoke(
                data?.filter {
                    // Drops items whose totalMarketCap is null, empty or not a number, so both
                    // comparators only see parseable values.
                    !it.totalMarketCap.isNullOrEmpty() && it.totalMarketCap?.toFloatOrNull() != null
                }?.sortedWith(MarketCapDescComparator())
            )
        }

        override fun onSuccess(data: List<StockSimpleQuoteBean>?) {
            successCallback?.invoke(
                data?.filter {
                    !it.totalMarketCap.isNullOrEmpty() && it.totalMarketCap?.toFloatOrNull() != null
                }?.sortedWith(MarketCapParsedDescComparator())
            )
        }

        override fun failed(code: String, msg: String) {
            failureCallback?.invoke(code, msg)
        }

        // 按总市值降序
        private class MarketCapDescComparator : Comparator<StockSimpleQuoteBean> {
            override fun compare(o1: StockSimpleQuoteBean, o2: StockSimpleQuoteBean): Int {
                val market2 = o2.totalMarketCap?.toFloatOrNull()
                val market1 = o1.totalMarketCap?.toFloatOrNull()
                // The arguments are swapped to sort in descending order. For example, 300 sorts
                // before 120.
                return compareValues(market2, market1)
            }
        }

        // 按总市值降序（直接解析数值）
        private class MarketCapParsedDescComparator : Comparator<StockSimpleQuoteBean> {
            override fun compare(o1: StockSimpleQuoteBean, o2: StockSimpleQuoteBean): Int {
                // toFloat() cannot throw here because onSuccess keeps only items whose
                // totalMarketCap parses as a Float.
                val market2 = o2.totalMarketCap?.toFloat()
                val market1 = o1.totalMarketCap?.toFloat()
                return compareValues(market2, market1)
            }
        }
    }

    // 按 turnOver 降序，无法解析时视为 0
    private class TurnOverComparator : Comparator<StockSimpleQuoteBean> {
        override fun compare(o1: StockSimpleQuoteBean, o2: StockSimpleQuoteBean): Int {
            val turn2 = o2.turnOver?.toFloatOrNull() ?: 0.0f
            val turn1 = o1.turnOver?.toFloatOrNull() ?: 0.0f
            return compareValues(turn2, turn1)
        }
    }

    /**
     * 获取自选列表
     */
    fun getGexAssistantWatchList(callback: ((List<StockSimpleQuoteBean>) -> Unit)?) {
        launchWithDefaults {
            val watchlistService = WatchlistService()
            watchlistService.initWithCombination()

            // An empty memberID is replaced by the fixed key "test", so the cache key is never
            // empty.
            val memberID = HSUserManager.memberID.ifEmpty { null } ?: "test"
            watchlistService.setCacheKey(memberID)
            // The local cache is used only when the user is logged in.
            watchlistService.setLocalCacheEnabled(HSLoginStatus.isLoggedIn)
            watchlistService.fetchWatchlist(false)

            // Reads only the list at index 0.
            val stockData = watchlistService.getStocksByIndex("0".toInt())?.filter {
                DataTypeGrayChecker.shouldShowForDataType(it.dataType)
            }

            // Null or empty after the data-type filter means quote details are not requested, and
            // the callback gets an empty list instead of null.
            if (stockData.isNullOrEmpty()) {
                callback?.invoke(emptyList())
                return@launchWithDefaults
            }

            this@GexAssistantListAPI.callFetchQuoteDetails(
                stockData,
                onSuccess = { details ->
                    // 取前 10 条后按 turnOver 降序
                    val topTenDesc = (details?.take(10)?.sortedWith(TurnOverComparator()) ?: emptyList())
                    callback?.invoke(topTenDesc)
                },
                onFailure = { _, _ ->
                    launchWithDefaults vm1@{
                        // Emits only while something is collecting typeFlowSource; with no
                        // collector, the failure is dropped.
                        if (typeFlowSource.subscriptionCount.value <= 0) return@vm1
                        typeFlowSource.emit(GexAssistantListType.WatchList)
                    }
                }
            )
        }
    }
}
