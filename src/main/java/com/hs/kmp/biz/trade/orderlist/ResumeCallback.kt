/*
 * Wraps a cancellable continuation as an (Any?) -> Unit callback; invoking it resumes the
 * suspended caller with the argument.
 */
package com.hs.kmp.biz.trade.orderlist

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class ResumeCallback(private val continuation: CancellableContinuation<Any?>) : (Any?) -> Unit {
    fun resume(data: Any?) {
        continuation.resume(data)
    }

    override fun invoke(p1: Any?) {
        resume(p1)
    }

}
