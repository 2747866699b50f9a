/*
 * Wraps a CancellableContinuation as a one-argument function that resumes it successfully with the
 * value given, which the cast lets through unchecked.
 */
package com.hs.kmp.biz.platform

import kotlinx.coroutines.CancellableContinuation

class DataResumer(private val continuation: CancellableContinuation<*>) : (Any?) -> Unit {
    fun resume(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        val cont = continuation as CancellableContinuation<Any?>
        cont.resumeWith(Result.success(value))
    }

    override fun invoke(value: Any?) {
        resume(value)
    }
}
