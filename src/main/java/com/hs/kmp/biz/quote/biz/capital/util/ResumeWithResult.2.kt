package com.hs.kmp.biz.quote.biz.capital.util

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * Resumes the continuation with the value unchanged, null included.
 */
internal class ResumeWithResult(
    private val continuation: CancellableContinuation<Any?>,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        continuation.resume(value)
    }
}
