/*
 * Turns (securityCode, dataType) pairs into request maps, asks ExploreQuoteRepository for their
 * details, and reports the outcome through two flows. A successful list replaces the value of
 * quoteListFlow, while a failure is sent to errorFlow, whose replay lets a late collector still
 * see the latest error.
 */
package com.hs.kmp.biz.quote.explore

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.quote.explore.bean.ExploreDetailQuoteBean
import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

// 探索行情列表 Logic：通过 Repository 获取明细 -> 更新 StateFlow（失败时发送错误）-> 返回 Boolean 表示请求是否成功。
class ExploreQuoteListLogic {

    private val _quoteListFlow = MutableStateFlow<List<ExploreDetailQuoteBean>>(emptyList())
    val quoteListFlow: StateFlow<List<ExploreDetailQuoteBean>> = _quoteListFlow.asStateFlow()

    // replay=1，保留最近一次错误
    private val _errorFlow = MutableSharedFlow<HsNetworkException>(replay = 1)
    val errorFlow: SharedFlow<HsNetworkException> = _errorFlow.asSharedFlow()

    /**
     * 调用明细接口，入参为 (securityCode, dataType) 列表。
     * @return true 表示请求已成功返回（或列表为空），false 表示发生错误。
     */
    suspend fun fetchQuoteDetails(stocks: List<Pair<String, String>>): Boolean {
        // Each pair becomes one map, in input order; for example ("X", "10000") becomes
        // {securityCode=X, dataType=10000}.
        val payload = stocks.map { pair ->
            mapOf(
                "securityCode" to pair.first,
                "dataType" to pair.second
            )
        }
        // Empty input skips the repository call and leaves quoteListFlow as it was, so the
        // previously published list stays visible.
        if (payload.isEmpty()) {
            return true
        }
        return when (val result = ExploreQuoteRepository.querySelectionDetailByCodes(payload)) {
            is Result.Success -> {
                // A null success value is published as an empty list, which clears any earlier
                // rows.
                _quoteListFlow.value = result.value ?: emptyList()
                true
            }
            is Result.Failure -> {
                // On failure quoteListFlow keeps its last value; only errorFlow changes.
                _errorFlow.emit(result.error as HsNetworkException)
                false
            }
        }
    }
}
