/*
 * Runs a fuzzy stock search on the IO dispatcher and can insert an options chain entry right after
 * each US-market stock whose name, code or spelling fields equal the keyword. searchStocks wraps
 * the keyword in a one-value flow: a blank keyword throws, the DAO search runs, and then
 * addMatchingOptions walks the result with one list iterator. addOptionsChain adds to the list
 * through that same iterator. Any failure is printed and becomes one empty list.
 */
package com.dordevo.trade.placeorder.search

import com.draledor.common.tools.StockCodeUtils
import com.draledor.stock.db.OptionsChainBean
import com.draledor.stock.db.OptionsStockBean
import com.draledor.stock.db.OptionsStockDbUtil
import com.draledor.stock.db.StockBean
import com.draledor.stock.db.StockDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import java.util.Locale

object SearchUtils {
    // Inserts an options chain entry right after the stock when the stock has listed options.
    private fun MutableListIterator<StockBean?>.addOptionsChain(stockBean: StockBean) {
        try {
            val stockCode = StockCodeUtils.stripSuffixByMarket(stockBean.dataType, stockBean.windCode)
            val optionsStockBean = OptionsStockBean()
            optionsStockBean.stockCode = stockCode

            // The lookup uses the code with its market suffix stripped, but the chain entry keeps
            // the stock's unstripped windCode and copies its names.
            if (OptionsStockDbUtil.containsOptionsStock(optionsStockBean)) {
                val optionsChainBean: StockBean = OptionsChainBean()
                optionsChainBean.dataType = stockBean.dataType
                optionsChainBean.stockCnName = stockBean.stockCnName
                optionsChainBean.stockEnName = stockBean.stockEnName
                optionsChainBean.stockFtName = stockBean.stockFtName
                optionsChainBean.windCode = stockBean.windCode
                // Adding through the iterator places the entry right after the stock and behind
                // the cursor, so the walk in addMatchingOptions never revisits it.
                add(optionsChainBean)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun matchesFilter(stockBean: StockBean, filterLow: String): Boolean {
        // This checks exact equality after root-locale lowercasing, not a substring, and null
        // fields never match. For example, "aapl" matches pureCode "AAPL" but not "AAPLX".
        return filterLow == stockBean.stockName?.lowercase(Locale.ROOT) ||
                filterLow == stockBean.pureCode?.lowercase(Locale.ROOT) ||
                filterLow == stockBean.stockCnSpell?.lowercase(Locale.ROOT) ||
                filterLow == stockBean.stockCnSpellAbbr?.lowercase(Locale.ROOT)
    }

    // For stocks that exactly match the keyword, adds their options chain entries to the list.
    private fun addMatchingOptions(stocks: MutableList<StockBean?>, filter: String) {
        val lowerFilter = filter.lowercase(Locale.ROOT)
        val listIterator = stocks.listIterator()

        while (listIterator.hasNext()) {
            val stockBean = listIterator.next() ?: continue

            try {
                if (StockCodeUtils.isUsMarket(stockBean.dataType) && matchesFilter(stockBean, lowerFilter)) {
                    listIterator.addOptionsChain(stockBean)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    private class EmptyKeywordException : IllegalArgumentException("搜索关键字不能为空")

    fun searchStocks(
        filter: String,
        searchType: SearchStockType,
        needOptions: Boolean
    ): Flow<List<StockBean>> = flowOf(filter)
        .onEach { if (it.isBlank()) throw EmptyKeywordException() }
        .map { keyword ->
            val list = StockDao.searchFuzzy(keyword, searchType.dataTypes)
            // A null DAO result skips the options step and becomes an empty list.
            if (needOptions && list != null) {
                addMatchingOptions(list, keyword)
            }
            list.orEmpty()
        }
        .catch { cause ->
            cause.printStackTrace()
            // Collectors get an empty list instead of an error, including for a blank keyword.
            emit(emptyList())
        }
        .flowOn(Dispatchers.IO)
}
