/*
 * Like SuccessResumer, it hands the callback's value straight to the waiting coroutine.
 */
package com.hs.kmp.biz.quote.options

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class ValueResumer<T>(private val continuation: CancellableContinuation<T>) : (T) -> Unit {
    override fun invoke(value: T) {
        continuation.resume(value)
    }
}
