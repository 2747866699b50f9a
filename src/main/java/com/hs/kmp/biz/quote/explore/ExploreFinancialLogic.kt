/*
 * Loads financial trade items from FinancialTradeRepository and publishes them on a state flow,
 * with failures sent to a separate error flow instead. Call setLimit before
 * fetchFinancialTradeList so that the fetch uses the new limit. A success replaces the list, and a
 * null value becomes an empty list. A failure leaves the previous list in place.
 */
package com.hs.kmp.biz.quote.explore

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.quote.explore.bean.FinancialTradeBean
import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

class ExploreFinancialLogic(
    private val viewModelScope: CoroutineScope? = null
) {
    /**
     * Starts at 3, and each fetch passes the current value to queryFinancialTradeList as it is,
     * null included.
     */
    private var limit: Int? = 3

    fun setLimit(limit: Int?) {
        this.limit = limit
    }

    private val mutableTradeList = MutableStateFlow<List<FinancialTradeBean>>(emptyList())
    val financialTradeFlow = mutableTradeList.asStateFlow()

    /**
     * With replay = 1, a collector that starts late still receives the most recent error, and a
     * later success does not remove it.
     */
    private val mutableErrorFlow = MutableSharedFlow<HsNetworkException>(replay = 1)
    val errorFlow = mutableErrorFlow.asSharedFlow()

    suspend fun fetchFinancialTradeList(): Boolean {
        val financialTradeRepository = FinancialTradeRepository
        val result = financialTradeRepository.queryFinancialTradeList(limit)
        val isSuccess = result is Result.Success
        when (result) {
            is Result.Success -> mutableTradeList.value = result.value ?: emptyList()
            is Result.Failure -> mutableErrorFlow.emit(result.error)
        }
        return isSuccess
    }
}
