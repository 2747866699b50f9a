/*
 * Resumes the waiting coroutine with whatever value the callback receives, null included, without
 * converting it.
 */
package com.hs.kmp.biz.quote.option

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class ValueResumerAlt(private val continuation: CancellableContinuation<Any?>) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        continuation.resume(value)
    }
}
