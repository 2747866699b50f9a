package com.hs.kmp.biz.quote.biz.financial.util

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class ResumeOnSuccess(private val continuation: CancellableContinuation<Any?>) : (Any?) -> Unit {
    /**
     * A continuation may be resumed only once; a second call throws.
     */
    fun resume(data: Any?) { continuation.resume(data) }

    override fun invoke(data: Any?) = resume(data)
}
