/*
 * Backs a stock search screen by exposing the saved search history and live search results as
 * LiveData. History is loaded from StockSearchRecords under a fixed key, and additions and clears
 * update both the LiveData and that store. searchStocks debounces input: under a mutex it cancels
 * the pending job and starts a new one that waits 300 ms before calling performSearch.
 * performSearch stores the query in currentFilter and then collects the SearchUtils flow through a
 * collector that posts only results whose query still equals currentFilter.
 */
package com.dordevo.trade.placeorder.search

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.trade.execution.stocksearch.StockSearchRecords
import com.dordevo.trade.common.bean.toStockBaseBean
import com.dordevo.trade.common.bean.toStockBean
import com.draledor.fragment.mvvmloaddata.LoadDataVM
import com.draledor.stock.db.OptionsChainBean
import com.draledor.stock.db.StockBean
import com.draledor.stock.ext.setValueAnyway
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.io.IOException
import java.text.ParseException

class GexSearchVM(application: Application) : LoadDataVM(application) {

  /**
   * Key shared by the read, add and clear calls to StockSearchRecords, so all three act on the
   * same history.
   */
  private val recordKey = "GexSearchRecord"
  
  //用户搜索查询历史
  private val searchHistory = MutableLiveData<List<StockBean>>()
  val searchHistoryLD: LiveData<List<StockBean>> get() = searchHistory
  
  //搜索结果（通过查询内容推导而来）
  private val searchResults = MutableLiveData<List<StockBean>>()
  val searchResultsLD: LiveData<List<StockBean>> get() = searchResults

  //currentFilter：最近一次执行的搜索查询内容
  private var currentFilter = ""
  private var searchJob: Job? = null
  private var searchType: SearchStockType = SearchStockType.GEX_SEARCH_FUTURES
  private var needOptions = true

  // 使用协程互斥保护 searchJob 的取消与替换
  private val mutex = Mutex()


  override fun loadInitData() {
    super.loadInitData()
    loadSearchHistory()
  }

  /**
   * 读取搜索历史
   */
  private fun loadSearchHistory() {
    // Read or mapping failures are logged by exception kind and become an empty list, so the
    // history LiveData still gets a value.
    val result = runCatching {
      StockSearchRecords.readRecords(recordKey)?.map {
        it.toStockBean()
      } ?: emptyList()
    }.onFailure { error ->
      when (error) {
        is IOException -> HSKLog.instance.error("DB", error, error.toString())
        is ParseException -> HSKLog.instance.error("Parser", error, error.toString())
        else -> HSKLog.instance.error("Unknown", error, error.toString())
      }
    }.getOrElse { emptyList() }

    searchHistory.postValue(result)
  }

  /**
   * 执行搜索
   * @param filter 搜索关键词
   * @param searchType 搜索类型
   * @param needOptions 是否需要期权，true则需要
   */
  private suspend fun performSearch(
    filter: String,
    searchType: SearchStockType = SearchStockType.GEX_SEARCH_FUTURES,
    needOptions: Boolean = false
  ) {
    // Set before collecting starts. If "AA" is searched and then "AAP", late results for "AA" no
    // longer match and are dropped.
    this.currentFilter = filter
    this.searchType = searchType
    this.needOptions = needOptions
    // searchStocks passes no extra arguments, so it always searches with GEX_SEARCH_FUTURES and
    // needOptions false.
    SearchUtils.searchStocks(filter, searchType, needOptions)
      .catch { cause ->
        emit(emptyList())
        cause.printStackTrace()
        cause.message?.let { mess ->
          HSKLog.instance.error("trade_search", mess)
        }
      }
      .collect(SearchResultCollector(filter, this))
  }

  private class SearchResultCollector(
    private val query: String,
    private val vm: GexSearchVM,
  ) : FlowCollector<List<StockBean>> {

    override suspend fun emit(value: List<StockBean>): Unit = collectResults(value)

    // 只发布与当前搜索内容一致的结果
    private fun collectResults(value: List<StockBean>): Unit {
      vm.currentFilter.takeIf {
        it == query
      }?.let {
        vm.searchResults.postValue(value)
      }

    }
  }

  /**
   * 添加到搜索历史
   */
  fun addToHistory(query: StockBean?) {
    if(query is StockBean){
      //期权合约不记入历史
      if(query is OptionsChainBean)
        return

      // Removing before inserting keeps each bean once and moves it to the front. For example, [A,
      // B, C] with B added becomes [B, A, C].
      val newHistory = searchHistory.value.orEmpty().toMutableList().apply {
        remove(query)
        add(0, query)//最新查询的放在前面
      }

      StockSearchRecords.addRecord(recordKey, query.toStockBaseBean())

      searchHistory.value = newHistory
    }
  }

  /**
   * 清空搜索记录
   */
  fun clearHistory() {
    searchHistory.value = emptyList()
    StockSearchRecords.clearRecords(recordKey)
  }

  /**
   * 协程搜索，取消上一次未完成的搜索，延迟 300ms 后执行
   */
  fun searchStocks(query: String) {

    if (query.isBlank()) {
      searchResults.setValueAnyway(emptyList())
      return
    }

    // UNDISPATCHED runs the coroutine in the caller's thread until its first suspension, such as
    // waiting for the lock.
    viewModelScope.launch(Dispatchers.IO, start = CoroutineStart.UNDISPATCHED) {
      mutex.withLock {
        // Cancelling a job that is still in delay(300) drops its query, so only the last query
        // typed within 300 ms reaches performSearch.
        searchJob?.cancel()//上一次查询
        searchJob = launch(Dispatchers.IO) {
          delay(300) // 搜索延迟
          performSearch(query)
        }
      }
    }
  }

}
