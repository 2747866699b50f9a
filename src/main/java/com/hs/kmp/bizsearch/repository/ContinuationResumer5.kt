/*
 * Turns a cancellable continuation into a success callback that resumes the suspended coroutine
 * with the value.
 */
package com.hs.kmp.bizsearch.repository

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

private class ContinuationResumer5<T>(private val continuation: CancellableContinuation<T>) :
    (T) -> Unit {
    override fun invoke(value: T) {
        continuation.resume(value)
    }
}
