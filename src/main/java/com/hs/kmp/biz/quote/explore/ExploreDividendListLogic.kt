/*
 * Keeps a paged list of high-dividend stocks for one market value, fetched with
 * DividendRepository.queryHighDividend and published as state flows for the list and a
 * has-next-page flag, plus a replayed error flow. refresh, loadMore and refreshKeepingLoadedCount
 * each hold loadMutex while calling loadPage, so polling and user paging never run loadPage
 * concurrently. loadedCount gives the next loadMore offset. startPolling repeats
 * refreshKeepingLoadedCount until cancelPolling.
 */
package com.hs.kmp.biz.quote.explore

import com.github.kittinunf.result.Result
import com.github.kittinunf.result.isSuccess
import com.hs.kmp.biz.quote.explore.bean.StockDividendBean
import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ExploreDividendListLogic(private val marketValue: String) {

    private var pollingJob: Job? = null
    /**
     * Reset to the replacing list's size, so a polling refresh that fetched 45 rows leaves the
     * next page starting at 45.
     */
    private var loadedCount: Int = 0 //已加载数量
    private val pollIntervalMillis = 3000L //每3s刷新一次
    private val mutableDividendFlow = MutableStateFlow<List<StockDividendBean>>(emptyList())
    val dividendFlow: StateFlow<List<StockDividendBean>> = mutableDividendFlow.asStateFlow()
    /**
     * replay = 1 lets a collector that subscribes late still receive the latest error.
     */
    private val mutableErrorFlow = MutableSharedFlow<HsNetworkException>(replay = 1)
    val errorFlow: SharedFlow<HsNetworkException> = mutableErrorFlow.asSharedFlow()
    private val mutableHasNextPageFlow = MutableStateFlow(false) //是否还有下一页
    val hasNextPageFlow: StateFlow<Boolean> = mutableHasNextPageFlow.asStateFlow()
    private val pageSize = 20
    private val loadMutex = Mutex()

    /**
     * A null payload counts as an empty list with total 0. An empty appended page only clears the
     * has-next flag. Otherwise the flag is loadedCount < total, e.g. 40 of 45 gives true. Failure
     * emits the error and keeps the list.
     */
    private suspend fun loadPage(offset: Int, limit: Int, append: Boolean): Boolean {
        val result = DividendRepository.queryHighDividend(marketValue, offset, limit)
        when (result) {
            is Result.Success -> {
                val data = result.value
                val newList = data?.stockList ?: emptyList()
                val total = data?.totalCount ?: 0
                if (append && newList.isEmpty()) {
                    mutableHasNextPageFlow.value = false
                    return result.isSuccess()
                }
                if (append) {
                    val merged = mutableDividendFlow.value.toMutableList().apply {
                        addAll(newList)
                    }
                    mutableDividendFlow.value = merged
                    loadedCount += newList.size
                } else {
                    mutableDividendFlow.value = newList
                    loadedCount = newList.size
                }
                mutableHasNextPageFlow.value = loadedCount < total
            }
            is Result.Failure -> {
                mutableErrorFlow.emit(result.error)
            }
        }
        return result.isSuccess()
    }

    suspend fun loadMore(): Boolean = loadMutex.withLock { loadPage(loadedCount, pageSize, append = true) }

    suspend fun refresh(): Boolean = loadMutex.withLock { loadPage(0, pageSize, append = false) }

    /**
     * 轮询下刷新已有数据，不改变分页进度
     */
    suspend fun refreshKeepingLoadedCount(): Boolean = loadMutex.withLock {
        // Fetches max(20, shown rows) from offset 0, e.g. 45 shown fetches 45, so loaded pages are
        // refreshed instead of cut back to one page.
        val currentSize = mutableDividendFlow.value.size
        val fetchSize = maxOf(pageSize, currentSize)
        loadPage(0, fetchSize, append = false)
    }

    fun startPolling() {
        val scope = CoroutineScope(Dispatchers.Default)
        cancelPolling()
        pollingJob = scope.launch(Dispatchers.Default) {
            while (isActive) {
                // The first refresh runs one interval after start; failures reach errorFlow, and
                // the Boolean is ignored.
                delay(pollIntervalMillis)
                refreshKeepingLoadedCount()
            }
        }
    }

    fun cancelPolling() {
        if (pollingJob?.isActive == true) pollingJob?.cancel()
        pollingJob = null
    }
}
