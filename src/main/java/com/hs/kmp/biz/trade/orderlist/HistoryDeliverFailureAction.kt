/*
 * Passes the error of a failed Result to an optional callback when the action runs in a coroutine.
 */
package com.hs.kmp.biz.trade.orderlist

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.exception.HSException
import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CoroutineScope

/**
 * 历史交割单查询失败回调
 */
private class HistoryDeliverFailureAction(
    private val failed: ((HsNetworkException) -> Unit)?,
    private val result: Result<String, HSException>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The cast assumes a Failure, and a Success would throw. A null callback skips the cast.
        failed?.invoke((result as Result.Failure).error)
    }
}
