/*
 * Lets a screen stop, reload or switch the stock shown, building on CommonBasicVM, and answers
 * whether a US option can trade pre-market.
 */
package com.draledor.stock.ui.market.detail.basic

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.quotes.common.util.KmpQuotesPermissionUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LandBasicVM(application: Application) : CommonBasicVM(application) {
    fun reset() {
        onPause()
        stopQuote()
    }

    fun refresh() {
        loadData()
    }

    fun loadStock(code: String?, name: String?, stockType: Int?) {
        // Pausing and stopping the quote come before init, so updates for the old code stop first;
        // a null stockType becomes 0.
        onPause()
        stopQuote()
        init(code, name, stockType ?: 0)
        loadData()
    }

    // 是否盘前期权可交易
    fun queryOptionPreTradeable(onResult: (Boolean) -> Unit) {
        val type = getStockType()
        // For a type that is not a US option, onResult is never called.
        if (!MarketTypeChecker.isUsOption(type.toString())) {
            return
        }
        if (!KmpQuotesPermissionUtil.hasPreMarketOptionPermission()) {
            onResult.invoke(false)
            return
        }
        // onResult is called on an IO thread, not the main thread, after the prefetch for this
        // code has run.
        viewModelScope.launch(Dispatchers.IO) {
            KmpQuotesPermissionUtil.prefetchOptionPreTradeable(listOf(code))
            val isPreTradeable =
                KmpQuotesPermissionUtil.isOptionPreTradeable(code)
            onResult.invoke(isPreTradeable)
        }
    }
}
