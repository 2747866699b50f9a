/*
 * Narrows the quote list fetched by the parent tab according to the "filterType" argument, and
 * shows it in fixed pages of 100 rows with no auto-refresh. When a new list arrives with the same
 * number of rows as the one on screen, rows are replaced in place; otherwise the whole list is
 * reloaded.
 */
package com.bravodex.quotes.crypto.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import com.hs.kmp.biz.cryptocurrency.CryptocurrencyUtil
import com.hs.kmp.biz.quote.stockCenter.bean.StockSimpleQuoteBean
import com.bravodex.quotes.crypto.provider.CryptoTool

class MarketCrypto24ListFragment : MarketCryptoAllStocksTabFragment() {

    private var filterType: String = ""

    override suspend fun realRequestSuspend(offset: Int, limit: Int, requestType: Int): List<StockSimpleQuoteBean>? {
        val allData = super.realRequestSuspend(offset, limit, requestType)
        
        // "pi" keeps only codes that have a trade config; "ri" also drops PI-only codes; any other
        // value, including the default "all", returns the parent's list unchanged.
        return if (filterType == "pi") {
            allData?.filter { CryptocurrencyUtil.hasTradeConfig(it.securityCode) }
        } else if (filterType == "ri") {
            // 除去 PI 列表
            allData?.filter { CryptocurrencyUtil.hasTradeConfig(it.securityCode) && !CryptocurrencyUtil.isAllowedPiOnly(it.securityCode) }
        } else {
            allData
        }
    }

    override fun parseArgs(context: Context, args: Bundle): Boolean {
        super.parseArgs(context, args)
        // If the key is absent, the value is "all", so no filtering happens.
        filterType = args.getString("filterType", "all")
        return true
    }

    override fun onLoadingTimeout() {
        if (!isVisibleToUser) {
            return
        }
        
        // For the crypto list type, a timeout does not trigger a reload while ranking data is
        // unavailable.
        if (isCryptoListType() && !isCryptoRankingAvailable()) {
            return
        }

        requestPage(0, 100, 1)
    }

    override fun replaceVisibleData(allData: List<StockSimpleQuoteBean>?) {
        if (allData.isNullOrEmpty()) {
            statusView.empty()
            return
        }

        // An update that arrives during scrolling is dropped, so rows do not change under the
        // finger; a later update brings them current.
        if (isScrolling) {
            return
        }
        val currentData = adapter.data
        if (currentData.isNullOrEmpty()) {
            onDataLoaded(allData)
            statusView.success()
            return
        }

        // If the row count changes, the whole list is reloaded, because updating by index only
        // works when the positions line up.
        if (currentData.size != allData.size) {
            onDataLoaded(allData)
            statusView.success()
            return
        }

        statusView.success()
        // With equal sizes, each row is replaced and notified on its own, which keeps the scroll
        // position.
        for (i in currentData.indices) {
            val latestItem = allData.getOrNull(i) ?: continue
            currentData[i] = latestItem
            adapter.notifyItemChanged(i)
        }
    }

    override fun resetPaging() {
        super.resetPaging()

        // Reapplies the 100-row page after the parent's reset, matching the values set in
        // onViewCreated.
        pageSize = 100
        visibleCount = 100
        preloadThreshold = 100
    }

    override fun canAutoRefresh(): Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pageSize = 100
        visibleCount = 100
        preloadThreshold = 100

        if (!CryptoTool.isCryptoEnabled()) {
            showEmpty3()
        }
    }

    companion object
}
