/*
 * Shows a crypto ETF list on top of MarketCryptoStocksTabFragment, with its own header and item
 * layouts. Pull-to-refresh asks CryptoETFVM for the first page in the current sort order, filtered
 * by the ETF type from the arguments.
 */
package com.bravodex.quotes.crypto.fragment

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.hs.kmp.biz.quote.market.CryptoETFVM
import com.bravodex.quotes.crypto.R
import kotlinx.coroutines.launch

/**
 * 市场-ETF
 */
class MarketCryptoETFTabFragment : MarketCryptoStocksTabFragment() {

    private val vm by lazy { CryptoETFVM() }
    private val pageSize = 5
    private var etfType = "1"

    override fun getHeadLayoutId(): Int {
        return R.layout.qt_head_market_crypto_etf
    }

    override fun getItemLayoutRes(): Int {
        return R.layout.qt_item_market_crypto_stocks
    }

    override fun onPtrRefresh() {
        // Always requests page 0 with five items and hands the result to showResult, outside the
        // base paging.
        lifecycleScope.launch {

            showResult(
                vm.queryETFCode(
                    0,
                    pageSize,
                    if (isDescending) "DESC" else "ASC",
                    orderBy,
                    etfType
                )
            )
        }

    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // Read before the base parsing runs; defaults to "1" when the argument is missing.
        etfType = args.getString("etf_type", "1")
        return super.parseArgs(context, args)
    }

}
