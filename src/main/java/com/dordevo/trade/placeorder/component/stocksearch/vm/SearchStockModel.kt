/*
 * Runs a fuzzy stock search over a local stock table and publishes the results, or the user's
 * current holdings, through one LiveData watched by one observer. performSearch picks a list of
 * data types from the search type and starts runSearch on the UI scope. runSearch queries on the
 * IO dispatcher and, for exact US matches that have an options table entry, inserts an options
 * chain entry. Results reach the LiveData through ResultCollector. runSearch and loadHolds each
 * clear the other's flag, so a late result from the request that was superseded is dropped.
 */
package com.dordevo.trade.placeorder.component.stocksearch.vm

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.hs.kmp.biz.constant.US
import com.hs.kmp.biz.constant.optionList
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.trade.common.ext.two.toInt
import com.dordevo.trade.positions.PositionHoldsCache
import com.dordevo.trade.positions.account.bean.SimpleHoldsBean
import com.draledor.common.domain.IBean
import com.draledor.common.tools.CodeConverter
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.db.OptionsChainBean
import com.draledor.stock.db.OptionsStockBean
import com.draledor.stock.db.OptionsStockDbUtil
import com.draledor.stock.db.StockBean
import com.draledor.stock.db.StockDao
import com.draledor.stock.ext.setValueAnyway
import com.draledor.stock.tool.FutureDataTypeUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import java.util.Locale

class SearchStockModel {

    companion object

    /**
     * The default 0 falls to the else branch of getTypesFor, so the mixed list is used.
     */
    private var searchType: Int = 0
    private var stocksLiveData = MutableLiveData<SearchStockBean>()
    private var stocksObserver: Observer<SearchStockBean>? = null
    /**
     * Together with searching, this lets ResultCollector drop results from a search that a newer
     * search or loadHolds has replaced.
     */
    private var lastFilter: String = ""
    private var searching = false
    private var needOptions = true
    /**
     * Set only by loadHolds and cleared by runSearch, so a holds callback that arrives after a new
     * search posts nothing.
     */
    private var holdsPending = false

    /**
     * Built once on first access, and it includes the future data types that ignore the white
     * list.
     */
    private val stockTypes: ArrayList<Int> by lazy {
        arrayListOf(10000, 10001, 10002, 10003, 10004, 10005, 10016, 30000, 30001, 30002).apply {
            addAll(FutureDataTypeUtil.getAllFutureDatatypeIgnoreWhiteList())
        }
    }

    private val optionTypes: ArrayList<Int> by lazy {
        arrayListOf(20000, 20001, 20002, 20009, Integer.parseInt(US.INDEX_VIX_US.dataType)).apply {
            addAll(optionList.map { it.toInt() })
            addAll(FutureDataTypeUtil.getAllFutureDatatypeIgnoreWhiteList())
        }
    }

    /**
     * The future types appear in both source lists and again in the full future list, so
     * LinkedHashSet drops the repeats and keeps first-seen order.
     */
    private val allTypes: List<Int> by lazy {
        val result = LinkedHashSet<Int>()
        result.addAll(getStockTypes())
        result.addAll(getOptionTypes())
        result.addAll(FutureDataTypeUtil.getAllFutureDatatype())
        result.toList()
    }

    private val indexTypes: ArrayList<Int> by lazy {
        arrayListOf(10000, 10002, 10003, 10004, 10005, 10006, 20000, 20002, 20009, 30000)
    }

    private val mixedTypes: ArrayList<Int> by lazy {
        arrayListOf<Int>().apply {
            addAll(getIndexTypes())
            add(30002)
            addAll(FutureDataTypeUtil.getAllFutureDatatype())
        }
    }

    @JvmName("stockTypesList") private fun getStockTypes(): ArrayList<Int> = stockTypes

    @JvmName("optionTypesList") private fun getOptionTypes(): ArrayList<Int> = optionTypes

    @JvmName("allTypesList") private fun getAllTypes(): List<Int> = allTypes

    @JvmName("indexTypesList") private fun getIndexTypes(): ArrayList<Int> = indexTypes

    @JvmName("mixedTypesList") private fun getMixedTypes(): ArrayList<Int> = mixedTypes

    /**
     * For example, -1 gives the index types, 3 gives the union of all types, and 0 or any unlisted
     * value gives the mixed list.
     */
    private fun getTypesFor(searchType: Int): List<Int> = when (searchType) {
        -1 -> getIndexTypes()
        1 -> getStockTypes()
        2 -> getOptionTypes()
        3 -> getAllTypes()
        else -> getMixedTypes()
    }



    /**
     * The defaults read the fields when the call is made, so calls without arguments pick up
     * earlier setSearchType and setNeedOptions values.
     */
    fun performSearch(
        filter: CharSequence = "",
        searchType: Int = this.searchType,
        needOptions: Boolean = this.needOptions
    ) {
        ScopeConfig.launchOnUI {
            val tradeAbleDataTypeList = getTypesFor(searchType)
            runSearch(filter, tradeAbleDataTypeList, needOptions)
        }
    }


    /**
     * isHold is true for holdings and false for search results; stockBeans is null when the fuzzy
     * search returns null.
     */
    data class SearchStockBean(var isHold: Boolean? = null, var stockBeans: List<StockBean>? = null) :
        IBean


    private suspend fun runSearch(filter: CharSequence, tradeAbleDataTypeList: List<Int>, needOptions: Boolean) {
        // Mark search as in progress and clear holds placeholder
        searching = true
        holdsPending = false
        // Overwriting this before the flow starts makes collectors from earlier searches see a
        // mismatch and skip posting.
        lastFilter = filter.toString()
        // A blank filter throws in onEach and lands in catch, so it still posts an empty list
        // while it is the current search.
        flowOf(filter)
            .onEach { f ->
                if (f.isBlank()) throw EmptyFilterException()
            }
            .map<CharSequence, List<StockBean>?> {
                val text = filter.toString()
                // The list is changed in place below by add, so it must be mutable.
                val stockBeans = StockDao.searchFuzzy(text, tradeAbleDataTypeList)

                if (stockBeans != null) {
                    for ((i, bean) in stockBeans.withIndex()) {
                        if (bean == null) continue
                        // With needOptions false every bean is skipped, and no chain entry is ever
                        // inserted.
                        val option = if (needOptions) bean else null
                        if (option == null) continue
                        val search = text.lowercase(Locale.ROOT)
                        val name = bean.stockName.lowercase(Locale.ROOT)
                        val code = bean.pureCode.lowercase(Locale.ROOT)
                        val spell = bean.stockCnSpell.lowercase(Locale.ROOT)
                        val abbr = bean.stockCnSpellAbbr.lowercase(Locale.ROOT)
                        // An exact match with an options chain gets the chain entry inserted right after it
                        if (CodeConverter.isUsMarket(option.dataType) &&
                            (TextUtils.equals(search, name) || TextUtils.equals(search, code) || TextUtils.equals(search, spell) || TextUtils.equals(
                                search,
                                abbr
                            ))
                        ) {
                            // This shadows the lowercased code above and holds the windCode
                            // without its market suffix, which is the key for the options table
                            // lookup.
                            val code = CodeConverter.stripSuffixByMarket(option.dataType, option.windCode)
                            val optionsStockInfo = OptionsStockBean().apply { stockCode = code }
                            if (OptionsStockDbUtil.containsOptionsStock(optionsStockInfo)) {
                                // Results [AAPL, AAPLX] searched as "aapl" match at index 0 and
                                // become [AAPL, chain, AAPLX]. The break then stops the loop on
                                // the list it has just changed, so at most one chain entry is
                                // added.
                                stockBeans.add(i + 1, OptionsChainBean().apply {
                                    dataType = option.dataType
                                    stockCnName = option.stockCnName
                                    stockEnName = option.stockEnName
                                    stockFtName = option.stockFtName
                                    windCode = option.windCode
                                })
                                break
                            }
                        }
                    }
                }
                stockBeans
            }
            .catch { e ->
                e.printStackTrace()
                // Any failure, including the blank-filter signal, becomes an empty result instead
                // of ending the collection.
                emit(emptyList())
            }
            .flowOn(Dispatchers.IO)
            .collect(ResultCollector(filter.toString(), this))
    }

    /**
     * Thrown only to send blank filters into the catch branch.
     */
    private class EmptyFilterException() : IllegalArgumentException("Filter is empty")

    /**
     * Holds the filter text from the moment its search started, for comparison with the model's
     * latest filter.
     */
    private class ResultCollector(
        private val filter: CharSequence,
        private val model: SearchStockModel
    ) : FlowCollector<List<StockBean>?> {
        override suspend fun emit(value: List<StockBean>?) {
            // Posts only if this is still the latest search and loadHolds has not run since.
            if (filter == model.lastFilter && model.searching) {
                model.stocksLiveData.postValue(SearchStockBean(isHold = false, stockBeans = value))
            }
        }
    }

    /**
     * Clearing searching stops any search still in flight from overwriting the holdings list.
     */
    fun loadHolds() {
        holdsPending = true
        searching = false

        PositionHoldsCache.getInstance().requestHolds { list: List<SimpleHoldsBean>? ->
            val convertedList = mutableListOf<StockBean>()
            list?.forEach {
                // Crypto holdings are left out of the list.
                if (!MarketTypeChecker.isCrypto(it.dataType.toString())) {
                    val holdRecentlyBean = StockBean().apply {
                        windCode = CodeConverter.normalizeCodeByExchange(it.exchangeType, it.stockCode)
                        dataType = it.dataType
                        marketType = toExchangeName(it.exchangeType)
                        stockCnName = it.stockName
                        // The holding has only one name, so it fills the Chinese, English and
                        // other name fields alike.
                        this.stockEnName = it.stockName
                        this.stockFtName = it.stockName
                    }
                    convertedList.add(holdRecentlyBean)
                }
            }
            // Only present if we're still waiting for holds and no other search started
            if (holdsPending) {
                // Holdings are published with isHold true, so observers can tell them from search
                // results.
                stocksLiveData.setValueAnyway(SearchStockBean(true, convertedList))
            }
        }

    }


    /**
     * Only these two exchange letters are mapped; any other value, or null, gives an empty market
     * name.
     */
    private fun toExchangeName(exchangeType: String?): String = when (exchangeType) {
        "v" -> "SZSE"
        "t" -> "SSE"
        else -> ""
    }

    fun setNeedOptions(needOptions: Boolean) {
        this.needOptions = needOptions
    }

    @JvmName("updateSearchType")
    fun setSearchType(searchType: Int) {
        this.searchType = searchType
    }

    /**
     * Only one observer is kept, and the previous one is detached first. observeForever has no
     * lifecycle, so the caller must call removeStocksObserver.
     */
    fun addStocksObserver(stocksObserver: Observer<SearchStockBean>) {
        this.stocksObserver?.let { stocksLiveData.removeObserver(it) }
        this.stocksObserver = stocksObserver
        stocksLiveData.observeForever(stocksObserver)
    }

    /**
     * After setStocksLD this returns the replacement LiveData, not the first one.
     */
    fun getStocksLD() = stocksLiveData

    /**
     * An observer added earlier moves from the previous LiveData to the new one.
     */
    fun setStocksLD(stocksLD: MutableLiveData<SearchStockBean>) {
        stocksObserver?.let { stocksLiveData.removeObserver(it) }
        stocksLiveData = stocksLD
        stocksObserver?.let { stocksLiveData.observeForever(it) }
    }

    /**
     * The reference is kept, so a later setStocksLD attaches this observer again.
     */
    fun removeStocksObserver() {
        stocksObserver?.let { stocksLiveData.removeObserver(it) }
    }
}
