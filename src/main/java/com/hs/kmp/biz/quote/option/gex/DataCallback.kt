/*
 * Wraps a continuation as a one-argument callback that resumes it with the delivered value.
 */
package com.hs.kmp.biz.quote.option.gex

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class DataCallback<T>(private val con: CancellableContinuation<T>) : (T) -> Unit {

    fun onData(data: T) {
        con.resume(data)
    }

    override fun invoke(p: T) {
        onData(p)
    }
}
