/*
 * Wraps a continuation as a success callback that resumes it with the received value.
 */
package com.hs.kmp.biz.quote.option.gex

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class SuccessCallback<T>(private val con: CancellableContinuation<T>) : (T) -> Unit {
    fun onSuccess(data: T) {
        con.resume(data)
    }

    override fun invoke(p: T) {
        onSuccess(p)
    }
}
