/*
 * Loads a short preview of the high-dividend list for one market value from DividendRepository,
 * publishing it as a state flow and replaying failures on errorFlow. startPolling stores the
 * market value, cancels any earlier job and re-runs fetchDividendList every pollIntervalMillis on
 * a new Default-dispatcher scope until cancelPolling.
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

class ExploreDividendLogic {

    private var pollingJob: Job? = null
    private val pollIntervalMillis = 3000L //每3s刷新一次
    /**
     * The polling loop reads this on each tick, so a later fetchDividendList call with another
     * value changes what a running poll fetches.
     */
    private var marketValue : String = "K"
    private val mutableDividendFlow = MutableStateFlow<List<StockDividendBean>>(emptyList())
    val dividendFlow: StateFlow<List<StockDividendBean>> = mutableDividendFlow.asStateFlow()
    private val mutableErrorFlow = MutableSharedFlow<HsNetworkException>(replay = 1)
    val errorFlow: SharedFlow<HsNetworkException> = mutableErrorFlow.asSharedFlow()

    fun cancelPolling() {
        if (pollingJob?.isActive == true) pollingJob?.cancel()
        pollingJob = null
    }

    suspend fun fetchDividendList(marketValue: String): Boolean {
        this.marketValue = marketValue
        val result = DividendRepository.queryHighDividend(marketValue, 0, 3) //默认显示3条，数据量可在这改
        // Failure leaves the last list in place and only emits the error.
        when (result) {
            is Result.Success -> {
                val data = result.value
                mutableDividendFlow.value = data?.stockList ?: emptyList()
            }
            is Result.Failure -> {
                mutableErrorFlow.emit(result.error)
            }
        }
        return result.isSuccess()
    }

    fun startPolling(marketValue: String) {
        this.marketValue = marketValue
        val scope = CoroutineScope(Dispatchers.Default)
        cancelPolling()
        pollingJob = scope.launch(Dispatchers.Default) {
            while (isActive) {
                // The first fetch happens one interval after start, not immediately.
                delay(pollIntervalMillis)
                fetchDividendList(this@ExploreDividendLogic.marketValue)
            }
        }
    }
}
