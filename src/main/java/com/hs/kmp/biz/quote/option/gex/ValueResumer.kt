/*
 * Callback that resumes a suspended coroutine with a success carrying the delivered value; the
 * detail query passes it as its second callback.
 */
package com.hs.kmp.biz.quote.option.gex

import kotlinx.coroutines.CancellableContinuation
import kotlin.Result

class ValueResumer<T>(private val continuation: CancellableContinuation<T>) : (T) -> Unit {
    override fun invoke(value: T) {
        continuation.resumeWith(Result.success(value))
    }
}
