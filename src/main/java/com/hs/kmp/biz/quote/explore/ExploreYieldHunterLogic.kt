/*
 * Fetches a page of yield hunter products from the repository and publishes the outcome through
 * two state flows: rows on success, the exception on failure. A failure leaves the last product
 * list in place, and a success does not clear an earlier error, so observers must read both flows.
 */
package com.hs.kmp.biz.quote.explore

import com.github.kittinunf.result.isSuccess
import com.github.kittinunf.result.onFailure
import com.github.kittinunf.result.onSuccess
import com.hs.kmp.biz.quote.explore.bean.YieldHunterProductBean
import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 收益猎手业务逻辑：负责调用行情仓库获取列表，并将结果缓存到 StateFlow。
 */
class ExploreYieldHunterLogic {
    private val _productsFlow = MutableStateFlow<List<YieldHunterProductBean>>(emptyList())
    val yieldHunterFlow: StateFlow<List<YieldHunterProductBean>> = _productsFlow.asStateFlow()

    private val _errorFlow = MutableStateFlow<HsNetworkException?>(null)
    val errorFlow: StateFlow<HsNetworkException?> = _errorFlow.asStateFlow()

    suspend fun fetchYieldHunterList(
        pageNum: Int = 1,
        pageSize: Int = 3
    ): Boolean {
        val result = YieldHunterRepository.queryYieldHunterList(pageNum, pageSize)
        // A null bean or null rows publishes an empty list.
        result.onSuccess { bean -> _productsFlow.value = bean?.rows ?: emptyList() }
        result.onFailure { error -> _errorFlow.value = error }
        return result.isSuccess()
    }
}
