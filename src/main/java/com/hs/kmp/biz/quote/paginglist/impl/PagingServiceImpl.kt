/*
 * Keeps a paged list of T and exposes it to collectors through flows, using a caller-supplied
 * request function with the host, URL and parameters held in PagingConfig. loadMoreData appends
 * the next page. refreshData replaces the whole list and puts the config's paging state back if
 * the request fails. timeRefreshData re-fetches a window of the current list and overwrites it in
 * place. startTimerRefresh repeats that window refresh every three seconds on a Main-dispatcher
 * scope until stopTimerRefresh cancels it; empty-state signals go out as one-shot events on
 * emptyStateFlow.
 */
package com.hs.kmp.biz.quote.paginglist.impl

import com.github.kittinunf.result.Result
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.biz.quote.paginglist.interfaces.PagingConfig
import com.hs.kmp.biz.quote.paginglist.interfaces.PagingEmptyState
import com.hs.kmp.biz.quote.paginglist.interfaces.PagingService
import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * requestHandler performs the network call; each load method passes it config.baseUrl, config.url
 * and parameters built by config, and folds its Result into the flows below.
 */
class PagingServiceImpl<T>(
    private val timerRefresh: Boolean,
    private val config: PagingConfig,
    private val requestHandler: suspend (
        host: HSBaseUrl,
        url: String,
        params: Map<String, Any>?
    ) -> Result<List<T>, HsNetworkException>
) : PagingService<T> {
    
    /**
     * 内部状态
     */
    private val dataListState = MutableStateFlow<List<T>>(emptyList())
    /**
     * Starts as true so a first page can be requested before any response has set it.
     */
    private val hasNextPageState = MutableStateFlow(true)
    /**
     * Created with no replay and no buffer, so an event emitted while nothing is collecting is
     * dropped, and emit suspends until current subscribers take it.
     */
    private val emptyStateEvents = MutableSharedFlow<PagingEmptyState>()
    
    override val dataListFlow: StateFlow<List<T>> = dataListState.asStateFlow()
    override val hasNextPageFlow: StateFlow<Boolean> = hasNextPageState.asStateFlow()
    override val emptyStateFlow: SharedFlow<PagingEmptyState> = emptyStateEvents.asSharedFlow()
    
    /**
     * The SupervisorJob keeps one failing child from cancelling the scope, so the polling job can
     * be started again later.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    private var timerJob: Job? = null

    /** 定时刷新间隔 */
    private val refreshIntervalMs: Long = 3000L// 3秒轮询
    
    /**
     * 替换数据区间
     */
    private fun replaceDataRange(
        list: MutableList<T>,
        range: IntRange,
        newData: List<T>
    ) {
        if (newData.isEmpty() || list.isEmpty() || range.last < range.first) {
            return
        }
        
        // 确保新数据长度和区间长度相同
        val start = range.first.coerceAtLeast(0)
        // The range is clamped to the list, and the new data must match the clamped length; e.g.
        // list size 25 with range 20..29 gives end 24 and oldCount 5, so a 10-item response is
        // ignored.
        val end = range.last.coerceAtMost(list.size - 1)
        val oldCount = (end - start + 1).coerceAtLeast(0)

        val count = newData.size
        
        // On any length mismatch the list is left exactly as it was, so a partial or oversized
        // response never shifts items.
        if (count != oldCount) {
            HSKLog.i("PagingService", "新数据和替换区间长度不同，忽略, newCount=$count, oldCount=$oldCount")
            return
        }
        HSKLog.i("PagingService", "新数据长度符合替换区间长度，直接替换, newCount=$count, oldCount=$oldCount")
        
        // 用新数据修改区间内容
        for (i in 0 until count) {
            list[start + i] = newData[i]
        }
    }

    fun startTimerRefresh() {
        // Prevents a second polling loop while one is still running.
        if (timerJob?.isActive == true) return
        timerJob = scope.launch {
            try {
                // The first refresh waits one interval instead of firing immediately.
                delay(refreshIntervalMs)
                while (isActive) {
                    timeRefreshData()
                    delay(refreshIntervalMs)
                }
            } catch (e: Exception) {
                // Cancellation from stopTimerRefresh arrives here as a CancellationException
                // thrown by delay, so stopping also writes this error log and ends the loop.
                HSKLog.e("PagingService", "#SCDebug: 轮询error: ${e.message}")
            }

        }
    }

    fun stopTimerRefresh() {
        timerJob?.cancel()
        // Cleared so the guard in startTimerRefresh lets a new loop start.
        timerJob = null
    }
    override suspend fun loadMoreData(): Result<List<T>, HsNetworkException> {
        return try {
            // A missing host or URL is thrown and turned into a "99999" failure by the catch
            // below; no empty-state event is sent on this path.
            val host = config.baseUrl ?: throw Exception("host为空")
            val url = config.url ?: throw Exception("地址为空")
            // Built from the config's current paging state, so repeated calls step through
            // successive pages.
            val params = config.buildNextParam()
            
            val result = requestHandler(host, url, params)
            
            // handleResponse runs before hasNextPage is read, so the flag reflects this response;
            // null counts as more pages. The list is appended into a copy, and an empty page
            // yields an equal list, which StateFlow does not re-emit.
            result.fold(
                success = { data ->
                    // 成功时处理分页信息
                    config.handleResponse(data)
                    
                    // 更新hasNextPage
                    val hasNext = config.hasNextPage ?: true
                    hasNextPageState.emit(hasNext)
                    
                    // 更新数据列表
                    val currentList = dataListState.value.toMutableList()
                    currentList.addAll(data)
                    dataListState.emit(currentList)

                },
                failure = { error ->
                    // 失败时通知
                    emptyStateEvents.emit(PagingEmptyState.LOADING_MORE_FAIL)
                }
            )
            
            result
        } catch (e: Exception) {
            // Anything thrown by config, the handler or a collector becomes a "99999" failure.
            Result.failure(HsNetworkException("99999", e.message ?: "请求异常"))
        }
    }
    
    override suspend fun refreshData(): Result<List<T>, HsNetworkException> {
        // 保存当前状态用于恢复
        val savedOffset = config.currentOffset
        // Saved before resetPageParam so a failed or throwing refresh can hand them back to
        // restorePageState.
        val savedHasNext = config.hasNextPage
        
        return try {
            val host = config.baseUrl ?: throw Exception("host为空")
            val url = config.url ?: throw Exception("地址为空")
            val params = config.resetPageParam()
            
            val result = requestHandler(host, url, params)
            
            result.fold(
                success = { data ->
                    // 成功时更新数据和分页信息
                    config.handleResponse(data)
                    
                    val hasNext = config.hasNextPage ?: true
                    hasNextPageState.emit(hasNext)
                    
                    // 完全替换数据列表
                    dataListState.emit(data)
                    
                    // 检查无数据状态
                    if (data.isEmpty()) {
                        // NO_DATA is sent only after the list has already been replaced by the
                        // empty result.
                        emptyStateEvents.emit(PagingEmptyState.NO_DATA)
                    }

                },
                failure = { error ->
                    // 失败时恢复状态
                    config.restorePageState(savedOffset, savedHasNext)
                    
                    if (dataListState.value.isEmpty()) {
                        emptyStateEvents.emit(PagingEmptyState.NO_NETWORK)
                    } else {
                        emptyStateEvents.emit(PagingEmptyState.DEFAULT)
                    }

                }
            )
            
            result
        } catch (e: Exception) {
            // 异常时恢复状态
            config.restorePageState(savedOffset, savedHasNext)
            
            // Unlike the failure branch, a thrown exception sends no event when the list already
            // has items.
            if (dataListState.value.isEmpty()) {
                emptyStateEvents.emit(PagingEmptyState.NO_NETWORK)
            }

            Result.failure(HsNetworkException("99999", e.message ?: "请求异常"))
        }
    }
    
    /**
     * Returns a failure without any request when the list is empty or config gives no refresh
     * parameters.
     */
    override suspend fun timeRefreshData(): Result<List<T>, HsNetworkException> {
        // 检查列表是否为空
        if (dataListState.value.isEmpty()) {
            return Result.failure(HsNetworkException("99999", "列表无数据"))
        }
        
        // 获取时间刷新参数
        val params = config.buildRefreshParam()
            ?: return Result.failure(HsNetworkException("99999", "列表无数据"))
        
        return try {
            val host = config.baseUrl ?: throw Exception("host为空")
            val url = config.url ?: throw Exception("地址为空")
            
            val result = requestHandler(host, url, params)
            
            // On success the window offset until offset+pageSize from the request params is
            // rewritten in a copy and emitted; e.g. offset 20 and pageSize 10 give 20..29. Those
            // params must hold Int values, or the cast throws into the catch. Failures change
            // nothing and send no event.
            result.fold(
                success = { data ->
                    if (data.isEmpty()) {
                        // Returns from timeRefreshData itself with the empty success, leaving
                        // config and the list untouched.
                        return result
                    }
                    
                    // 处理新数据
                    config.handleTimerResponse(data)
                    
                    // 替换指定区间
                    val currentList = dataListState.value.toMutableList()
                    val offsetFrom = params["offset"] as Int
                    val pageSize = params["pageSize"] as Int
                    val range = offsetFrom until offsetFrom + pageSize
                    
                    replaceDataRange(currentList, range, data)
                    dataListState.emit(currentList)
                    
                },
                failure = { error ->
                    // 定时刷新失败不做状态变更和提示
                }
            )
            
            result
        } catch (e: Exception) {
            Result.failure(HsNetworkException("99999", e.message ?: "请求异常"))
        }
    }
}
