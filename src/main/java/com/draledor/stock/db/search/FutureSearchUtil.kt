/*
 * Maps windCode to futures main-contract text, filled in the background by getData;
 * appendFutureName passes a bean's match, in parentheses, to addFutureName. Before the first fetch
 * completes, nothing matches.
 */
package com.draledor.stock.db.search

import app.api2.ApiProvider
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.db.StockBean
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object FutureSearchUtil {

    val futureList = ConcurrentHashMap<String, String>()

    fun getData() {

        ScopeConfig.globalScope.launch(Dispatchers.IO) {
            ApiProvider.getStockQuoteApi().queryAllFuturesMainContractMonthAndYear().convertOf()?.let {
                // Refilled only on a non-null result, so a failed fetch keeps the earlier entries.
                futureList.clear()
                futureList.putAll(it)
            }
        }
    }

    fun appendFutureName(bean: StockBean?) {
        bean ?: return

        if (futureList.containsKey(bean.windCode)) {
            futureList[bean.windCode]?.let {
                bean.addFutureName("($it)")
            }
        }
    }

}
