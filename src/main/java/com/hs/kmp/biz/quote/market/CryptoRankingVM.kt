/*
 * Fetches pages of crypto rankings. Unlike the other two crypto view models, it keeps the base
 * isUsMarket behaviour.
 */
package com.hs.kmp.biz.quote.market

import com.hs.kmp.biz.quote.stockCenter.bean.StockSimpleQuoteBean

class CryptoRankingVM : MarketCryptoVM() {

    /**
     * 查询加密排行数据
     */
    suspend fun queryRankingData(
        dataType: String,
        offset: Int,
        limit: Int,
        order: String,
        orderBy: String,
        hqQueryType: String,
        typeVal: String = ""
    ): List<StockSimpleQuoteBean>? {
        // Every argument is forwarded in the same order. typeVal has a default here, so callers
        // may leave it out.
        val apiData = MarketCryptoAPIsVM.get().queryRankingData(
            dataType,
            offset,
            limit,
            order,
            orderBy,
            hqQueryType,
            typeVal
        )
        return handleResult(apiData)
    }

}
