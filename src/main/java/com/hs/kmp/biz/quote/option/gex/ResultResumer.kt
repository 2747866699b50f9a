/*
 * Callback that resumes a suspended coroutine with a success carrying the delivered result.
 */
package com.hs.kmp.biz.quote.option.gex

import kotlinx.coroutines.CancellableContinuation
import kotlin.Result

class ResultResumer<T>(private val continuation: CancellableContinuation<T>) : (T) -> Unit {
    override fun invoke(result: T) {
        continuation.resumeWith(Result.success(result))
    }
}
