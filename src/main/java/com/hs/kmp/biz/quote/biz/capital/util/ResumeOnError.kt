/*
 * Turns a (code, msg) error callback into a failed resume of a suspended coroutine.
 */
package com.hs.kmp.biz.quote.biz.capital.util

import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CancellableContinuation

internal class ResumeOnError(
    private val continuation: CancellableContinuation<Any?>
) : (String, String) -> Unit {

    override fun invoke(code: String, msg: String) = fail(code, msg)

    fun fail(code: String, msg: String) {
        // The third argument is false only for "404" and "405"; for example, "500" gives true.
        val exception = HsNetworkException(code, msg, !listOf("404", "405").contains(code))
        continuation.resumeWith(Result.failure(exception))
    }
}
