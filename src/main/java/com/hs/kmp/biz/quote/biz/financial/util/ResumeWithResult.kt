/*
 * Wraps a cancellable coroutine continuation as an (Any?) -> Unit callback that resumes it with
 * the value it receives.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class ResumeWithResult(private val continuation: CancellableContinuation<Any?>) : (Any?) -> Unit {
    fun resume(value: Any?) { continuation.resume(value) }

    override fun invoke(value: Any?) = resume(value)
}
