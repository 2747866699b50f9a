/*
 * Passes the value of a successful Result to an optional callback when the action runs.
 */
package com.hs.kmp.biz.trade.orderlist

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.exception.HSException
import kotlinx.coroutines.CoroutineScope

/**
 * 历史交割单查询成功回调
 */
private class HistoryDeliverSuccessAction(
    private val success: ((String) -> Unit)?,
    private val result: Result<String, HSException>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The cast assumes a Success, and a Failure would throw. A null success skips it.
        success?.invoke((result as Result.Success).value)
    }
}
