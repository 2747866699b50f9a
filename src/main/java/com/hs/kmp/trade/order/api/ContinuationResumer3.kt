/*
 * Adapts a cancellable continuation into a callback whose nullable response, null included,
 * becomes the suspended caller's result; resuming the same continuation twice throws
 * IllegalStateException.
 */
package com.hs.kmp.trade.order.api

import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.trade.order.bean.FuturesOrderResponseBean
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class ContinuationResumer3(private val continuation: CancellableContinuation<RespData<FuturesOrderResponseBean?>?>)
    : (RespData<FuturesOrderResponseBean?>?) -> Unit {
    override fun invoke(value: RespData<FuturesOrderResponseBean?>?) {
        continuation.resume(value)
    }
}
