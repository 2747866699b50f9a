/*
 * Adapts a continuation to a single-value callback; invoking it resumes the waiting coroutine with
 * that value.
 */
package com.hs.kmp.biz.watchlist.impl

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class ResumeWithValue3(
    private val continuation: CancellableContinuation<Any?>
) : (Any?) -> Unit {
    fun resume(result: Any?) {
        continuation.resume(result)
    }

    override fun invoke(p1: Any?) {
        resume(p1)
    }
}
