/*
 * Adapts a cancellable continuation into a one-argument callback; invoke resumes the suspended
 * coroutine with the given outcome through deliverOutcome.
 */
package com.hs.kmp.biz.trade.tradelogin.logindata

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class OutcomeResumer<T>(private val continuation: CancellableContinuation<T>) : Function1<T, Unit> {  // 一次性继续体
    fun deliverOutcome(outcome: T) {
        continuation.resume(outcome)
    }

    override fun invoke(outcome: T) {
        deliverOutcome(outcome)
    }
}
