/*
 * Follows the same flow as the concept view model, but for crypto ETFs, and it forwards an extra
 * direction argument unchanged to the API call.
 */
package com.hs.kmp.biz.quote.market

import com.hs.kmp.biz.quote.stockCenter.bean.StockSimpleQuoteBean

/**
 * 加密ETF
 */
class CryptoETFVM : MarketCryptoVM() {

    /**
     * Fixed to true, as in CryptoConceptVM.
     */
    override fun isUsMarket() = true

    /**
     * 查询加密ETF
     */
    suspend fun queryETFCode(
        offset: Int,
        limit: Int,
        order: String,
        orderBy: String,
        direction: String
    ): List<StockSimpleQuoteBean>? {
        val apiData =
            MarketCryptoAPIsVM.get().queryETFCode(offset, limit, order, orderBy, direction)
        return handleResult(apiData)
    }
}
