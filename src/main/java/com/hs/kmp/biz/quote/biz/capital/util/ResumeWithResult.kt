/*
 * Turns a one-argument callback into a successful resume of the held continuation with the
 * received value.
 */
package com.hs.kmp.biz.quote.biz.capital.util

import kotlinx.coroutines.CancellableContinuation

internal class ResumeWithResult(
    private val continuation: CancellableContinuation<Any?>
) : (Any?) -> Unit {

    override fun invoke(value: Any?) = resumeWithValue(value)

    fun resumeWithValue(value: Any?) {
        continuation.resumeWith(Result.success(value))
    }
}
