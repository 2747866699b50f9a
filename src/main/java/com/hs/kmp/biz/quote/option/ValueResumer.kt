/*
 * Resumes the waiting coroutine with the callback's value, and both branches pass the value
 * unchanged, null included.
 */
package com.hs.kmp.biz.quote.option

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class ValueResumer(private val continuation: CancellableContinuation<Any?>) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        if (value == null) {
            continuation.resume(null)
        } else {
            continuation.resume(value)
        }
    }
}
