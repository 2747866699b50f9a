/*
 * Adapts a cancellable continuation into a one-argument callback: invoking it resumes the
 * suspended coroutine with the given value through deliverResult.
 */
package com.hs.kmp.biz.trade.tradelogin.logindata

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class ContinuationResumer2<T>(private val continuation: CancellableContinuation<T>) : Function1<T, Unit> {  // 一次性继续体
    fun deliverResult(result: T) {
        continuation.resume(result)
    }

    override fun invoke(result: T) {
        deliverResult(result)
    }
}
