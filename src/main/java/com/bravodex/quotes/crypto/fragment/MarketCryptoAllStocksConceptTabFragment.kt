/*
 * Lists crypto concept stocks by reusing the ETF tab fragment, with its own header, exposure event
 * and data source. parseArgs reads the sort direction and key, defaulting to descending on
 * "highAndLowLimited", and does not call the parent's parseArgs. Each request creates a
 * CryptoConceptVM, sorts by orderDesc2 and orderKey, and reports exposure only when the result is
 * non-null.
 */
package com.bravodex.quotes.crypto.fragment

import android.content.Context
import android.os.Bundle
import com.hs.kmp.biz.quote.market.CryptoConceptVM
import com.hs.kmp.biz.quote.stockCenter.bean.StockSimpleQuoteBean
import com.bravodex.quotes.crypto.R
import com.dordevo.widget.manager.FontManager

/**
 * 加密货币概念股列表
 */
class MarketCryptoAllStocksConceptTabFragment : MarketCryptoAllStocksETFTabFragment() {

    override fun getHeaderLayoutRes(): Int= R.layout.qt_head_market_crypto_concept_tab

    override fun getEventName(): String = "Crypto_stock_view"

    override fun getEventDes(): String = "加密货币概念股列表曝光"

    override fun parseArgs(context: Context, args: Bundle): Boolean {
        FontManager.changeAllQuoteFragment(this)
        isOrderDesc = args.getBoolean("order_type", true)
        // The request reads orderKey with a non-null assertion, so it relies on the value set
        // here.
        orderKey = args.getString("order_key", "highAndLowLimited")
        return true
    }

    override suspend fun realRequestSuspend(
        offset: Int,
        limit: Int,
        requestType: Int
    ): List<StockSimpleQuoteBean>? {
        val vm = CryptoConceptVM()
        return vm.queryConceptCode(
            offset,
            limit,
            if (orderDesc2) "DESC" else "ASC",
            orderKey!!
        )?.also { reportExposure() }
    }

    override fun getLoadingMode(): Int = 2

    companion object
}
