/*
 * Loads one page of crypto concept quotes from MarketCryptoAPIsVM and returns it after the
 * inherited handleResult step.
 */
package com.hs.kmp.biz.quote.market

import com.hs.kmp.biz.quote.stockCenter.bean.StockSimpleQuoteBean

/**
 * 加密概念
 */
class CryptoConceptVM : MarketCryptoVM() {

    /**
     * Fixed to true; CryptoRankingVM keeps the inherited value.
     */
    override fun isUsMarket() = true

    /**
     * 查询加密概念
     */
    suspend fun queryConceptCode(
        offset: Int,
        limit: Int,
        order: String,
        orderBy: String
    ): List<StockSimpleQuoteBean>? {
        val apiData = MarketCryptoAPIsVM.get().queryConceptCode(offset, limit, order, orderBy)
        return handleResult(apiData)
    }
}
