/*
 * Resumes the waiting coroutine with the received value, exactly as SuccessCallback does.
 */
package com.hs.kmp.biz.quote.option

import kotlinx.coroutines.CancellableContinuation

class ValueCallback2(private val continuation: CancellableContinuation<Any?>) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        continuation.resumeWith(Result.success(value))
    }
}
