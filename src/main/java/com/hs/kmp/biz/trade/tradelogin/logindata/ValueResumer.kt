/*
 * Adapts a cancellable continuation into a one-argument callback that resumes the coroutine with
 * the given value; checkLogin passes it to start after ResultResumer.
 */
package com.hs.kmp.biz.trade.tradelogin.logindata

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class ValueResumer<T>(private val continuation: CancellableContinuation<T>) : Function1<T, Unit> {  // 一次性继续体
    fun deliverValue(value: T) {
        continuation.resume(value)
    }

    override fun invoke(value: T) {
        deliverValue(value)
    }
}
