/*
 * Turns a (code, message) error callback into a failed resumption of a suspended coroutine.
 */
package com.hs.kmp.biz.quote.option

import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CancellableContinuation

class ErrorCallback(private val continuation: CancellableContinuation<Any?>) : (String, String) -> Unit {
    override fun invoke(code: String, msg: String) {
        // 404 / 405 以外的错误码标记为 true
        val exception = HsNetworkException(code, msg, !listOf("404", "405").contains(code))
        // A continuation can be resumed only once, so invoke each instance at most once.
        continuation.resumeWith(Result.failure(exception))
    }
}
