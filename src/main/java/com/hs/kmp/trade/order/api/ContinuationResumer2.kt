/*
 * Wraps a cancellable continuation as a response callback; invoking it resumes the suspended
 * caller with that response, and a second resume throws IllegalStateException.
 */
package com.hs.kmp.trade.order.api

import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.trade.order.bean.FuturesOrderResponseBean
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class ContinuationResumer2(private val continuation: CancellableContinuation<RespData<FuturesOrderResponseBean?>>)
    : (RespData<FuturesOrderResponseBean?>) -> Unit {
    override fun invoke(value: RespData<FuturesOrderResponseBean?>) {
        continuation.resume(value)
    }
}
