/*
 * Fetches popular stocks and keeps them in memory, HK list first and then US, reusing them while
 * the list is non-empty.
 */
package com.dordevo.stock.watchlist.new_.helper

import com.dordevo.stock.watchlist.api.API
import com.dordevo.stock.watchlist.bean.RecommendList
import com.draledor.stock.coroutine.badConvertOf

object RecommendStockHelper {
    private val recommendStocks = arrayListOf<RecommendList.RecommendStock>()

    suspend fun get(): List<RecommendList.RecommendStock>? {
        return getCachedOrFetch()
    }

    private suspend fun getCachedOrFetch(): List<RecommendList.RecommendStock> {
        return if (recommendStocks.isEmpty()) {
            requestRecommendStocks()
        } else {
            recommendStocks
        }
    }

    /**
     * A null response leaves the old list as is and returns it; an empty list makes the next get
     * fetch again, and get never returns null.
     */
    private suspend fun requestRecommendStocks(): List<RecommendList.RecommendStock> {
        val popularList = API.platform().queryPopularStockList().badConvertOf<RecommendList>()
        if (popularList != null) {
            recommendStocks.clear()
            recommendStocks.addAll(popularList.stockListHK)
            recommendStocks.addAll(popularList.stockListUS)
        }
        return recommendStocks
    }
}
