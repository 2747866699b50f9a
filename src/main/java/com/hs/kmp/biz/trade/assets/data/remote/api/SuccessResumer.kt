/*
 * Adapts a continuation into a one-argument callback. Invoking it, or calling resumeSuccess
 * directly, resumes the continuation with the value.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class SuccessResumer<T>(private val continuation: CancellableContinuation<T>) : (T) -> Unit {

    fun resumeSuccess(t: T) {
        continuation.resume(t)
    }

    override fun invoke(value: T) {
        this.resumeSuccess(value)
    }
}
