/*
 * Adapts a single-value callback so that the held continuation resumes with that value, which
 * becomes the suspended caller's result.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class ResponseResumer<T>(private val continuation: CancellableContinuation<T>) : (T) -> Unit {

    fun resumeResponse(t: T) {
        continuation.resume(t)
    }

    override fun invoke(value: T) {
        this.resumeResponse(value)
    }
}
