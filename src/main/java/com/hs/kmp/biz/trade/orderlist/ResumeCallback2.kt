/*
 * Adapts a one-argument callback into a coroutine resume, passing the received value as the
 * continuation's successful result.
 */
package com.hs.kmp.biz.trade.orderlist

import kotlinx.coroutines.CancellableContinuation

class ResumeCallback2(
    private val continuation: CancellableContinuation<Any?>,
) : ((Any?) -> Unit) {

    fun resume(data: Any?) {
        continuation.resumeWith(Result.success(data))
    }

    override fun invoke(p1: Any?) = resume(p1)
}
