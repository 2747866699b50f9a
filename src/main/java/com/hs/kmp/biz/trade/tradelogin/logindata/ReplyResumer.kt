/*
 * Adapts a cancellable continuation into a one-argument callback; invoke resumes the suspended
 * coroutine with the given reply through deliverReply.
 */
package com.hs.kmp.biz.trade.tradelogin.logindata

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class ReplyResumer<T>(private val continuation: CancellableContinuation<T>) : Function1<T, Unit> {  // 一次性继续体
    fun deliverReply(reply: T) {
        continuation.resume(reply)
    }

    override fun invoke(reply: T) {
        deliverReply(reply)
    }
}
