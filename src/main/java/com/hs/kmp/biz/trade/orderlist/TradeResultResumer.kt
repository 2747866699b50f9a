/*
 * Turns a single-value callback into a resume of the held coroutine, handing the value back to the
 * suspended caller.
 */
package com.hs.kmp.biz.trade.orderlist

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * 以回调结果恢复挂起的协程
 */
class TradeResultResumer(val continuation: CancellableContinuation<*>) : (Any?) -> Unit {
    /**
     * Unchecked cast: a wrongly typed value fails only where the caller uses it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(t: Any?) {
        (continuation as CancellableContinuation<Any?>).resume(t)
    }
}
