/*
 * Backs a trade stock-search screen with three LiveData streams: search history, current positions
 * and search results. loadInitData starts the position request on an IO coroutine and loads
 * history from StockSearchRecords. History edits update both the in-memory list and the persisted
 * records. searchStocks debounces input: each non-blank query cancels the pending search under
 * searchMutex and schedules a new one that waits 300 ms before performSearch runs, so rapid typing
 * of "a", "ab", "abc" runs only the "abc" search.
 */
package com.dordevo.trade.placeorder.search

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.login_vb.HSAccountManager
import com.hs.kmp.biz.trade.assets.presentation.crypto.CryptocurrencyAssetManager
import com.hs.kmp.trade.execution.stocksearch.StockSearchRecords
import com.hs.kmp.trade.execution.stocksearch.data.repository.StockSearchRepositoryImpl
import com.hs.kmp.trade.execution.stocksearch.domain.repository.StockSearchRepository
import com.dordevo.trade.common.bean.toStockBaseBean
import com.dordevo.trade.common.bean.toStockBean
import com.dordevo.trade.common.cons.Constant
import com.dordevo.trade.common.manager.TransAccountManager
import com.draledor.fragment.mvvmloaddata.LoadDataVM
import com.draledor.stock.db.OptionsChainBean
import com.draledor.stock.db.StockBean
import com.draledor.stock.ext.setValueAnyway
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.io.IOException
import java.text.ParseException

class TradeSearchVM(application: Application) : LoadDataVM(application) {

    /**
     * Created per view-model instance; in this class it serves only querySimpleHolds.
     */
    private val stockSearchRepository: StockSearchRepository = StockSearchRepositoryImpl()

    private val _searchHistory = MutableLiveData<List<StockBean>>()
    val searchHistoryLD: LiveData<List<StockBean>> = _searchHistory

    private val _positions = MutableLiveData<List<StockBean>>()
    val positionsLD: LiveData<List<StockBean>> = _positions

    private val _searchResults = MutableLiveData<List<StockBean>>()
    val searchResultsLD: LiveData<List<StockBean>> = _searchResults

    /**
     * Set by performSearch and compared in its collect, so results for a query other than the
     * latest are dropped.
     */
    private var lastQuery = ""

    private var lastSearchType: SearchStockType = SearchStockType.TRADEABLE_WITH_FUTURES

    private var lastNeedOptions = true

    /**
     * The pending debounced search; replaced only while searchMutex is held.
     */
    private var searchJob: Job? = null

    override fun loadInitData() {
        super.loadInitData()

        updateSimplePositions()

        loadSearchHistory()
    }

    private fun loadSearchHistory() {
        // Any exception while reading or mapping records is logged under a tag chosen by its type
        // and yields an empty list; null records also become empty.
        val history = runCatching {
            StockSearchRecords.getRecords()
                ?.map { it.toStockBean() }
        }.getOrElse { e ->
            when (e) {
                is IOException -> HSKLog.exception("DB", e, e.toString())
                is ParseException -> HSKLog.exception("Parser", e, e.toString())
                else -> HSKLog.exception("Unknown", e, e.toString())
            }
            emptyList()
        } ?: emptyList()
        // postValue lets this run off the main thread.
        _searchHistory.postValue(history)
    }

    fun addToSearchHistory(query: StockBean?) {
        if (query == null) return
        //期权不能添加到搜索历史
        if (query is OptionsChainBean) return
        // Move-to-front: an equal existing entry is removed before inserting at index 0, e.g. [A,
        // B, C] plus B gives [B, A, C], with no duplicate.
        val currentHistory = _searchHistory.value.orEmpty().toMutableList()
        currentHistory.remove(query)
        currentHistory.add(0, query)
        StockSearchRecords.addRecord(query.toStockBaseBean())
        // Assigning value directly requires the main thread.
        _searchHistory.value = currentHistory
    }

    /**
     * Clears both the displayed list and the persisted default records.
     */
    fun clearSearchHistory() {
        _searchHistory.value = emptyList()
        StockSearchRecords.clearDefaultRecords()
    }

    fun updateSimplePositions() {
        HSKLog.error("updateSimplePositions", "方法调用")
        viewModelScope.launch(Dispatchers.IO) {
            //从后端请求持仓
            HSKLog.error("updateSimplePositions", "接口请求")

            // The crypto account and currency type are resolved only when crypto is open;
            // otherwise both arguments to querySimpleHolds are null.
            val cryptoOpen = TransAccountManager.isCryptoOpen()
            val accountId = if (cryptoOpen) {
                HSAccountManager.getCryptoAccount(ExchangeType.CRYPTO_HBL)
            } else {
                null
            }
            val cIncomeAccountId = if (cryptoOpen) {
                // with(Constant) puts Constant's currencyCode2MoneyType extension in scope for the
                // currency code.
                with(Constant) { CryptocurrencyAssetManager.assetsCurrencyType.code.currencyCode2MoneyType() }
            } else {
                null
            }

            val result = stockSearchRepository.querySimpleHolds(accountId, cIncomeAccountId)
            // Success and failure both publish a list, so observers get a value either way;
            // failure publishes an empty list.
            result.fold(
                success = { holds ->
                    val positionBeans = holds.map { hold ->
                        SimplePositionConverter.fromSimpleHold(hold)
                    }
                    _positions.setValueAnyway(positionBeans)
                },
                failure = { error ->
                    HSKLog.error("trade_search", error.toString())
                    _positions.setValueAnyway(emptyList())
                }
            )
        }
    }

    /**
     * 搜索方法，添加防抖机制
     */
    fun searchStocks(query: String) {
        if (query.isBlank()) {
            // 如果查询为空，直接清空结果并返回
            _searchResults.setValueAnyway(emptyList())
            return
        }
        // UNDISPATCHED runs the coroutine on the calling thread up to its first suspension, so the
        // lock is requested right away.
        viewModelScope.launch(Dispatchers.IO, start = CoroutineStart.UNDISPATCHED) {
            searchMutex.withLock {
                searchJob?.cancel() // 取消上一个搜索任务
                // Launched as a child of the outer coroutine, so cancelling viewModelScope also
                // cancels the pending search.
                searchJob = launch(Dispatchers.IO) {
                    delay(300) // 防抖延迟
                    performSearch(query)
                }
            }
        }
    }

    /**
     * Serializes the cancel-and-replace of searchJob so two overlapping calls cannot leave two
     * searches scheduled.
     */
    private val searchMutex = Mutex()

    private suspend fun performSearch(
        query: String,
        searchType: SearchStockType = SearchStockType.TRADEABLE_WITH_FUTURES,
        needOptions: Boolean = true
    ) {
        // Recorded before collecting so the check below compares against the latest query.
        lastQuery = query
        lastSearchType = searchType
        lastNeedOptions = needOptions

        // On error the flow emits an empty list, clearing displayed results, and the message is
        // logged.
        SearchUtils.searchStocks(query, searchType, needOptions).catch { e ->
            emit(emptyList())
            e.printStackTrace()
            e.message?.let { HSKLog.error("trade_search", it) }
        }.collect { results ->
            // 只发布最后一次搜索的结果
            if (query == lastQuery) {
                // postValue because collection runs on an IO thread.
                _searchResults.postValue(results)
            }
        }
    }

}
