/*
 * Adapts a cancellable continuation into a one-argument callback that resumes the suspended
 * coroutine with the value it receives.
 */
package com.hs.kmp.biz.quote.options

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/**
 * 以回调结果恢复协程
 */
internal class ContinuationResumeM(private val continuation: CancellableContinuation<Any?>) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        continuation.resume(value)
    }
}
