/*
 * Fails a waiting coroutine from a (code, msg) error callback by resuming it with an
 * HsNetworkException.
 */
package com.hs.kmp.biz.quote.permisson

import com.hs.kmp.datacenter.HsNetworkException

import kotlinx.coroutines.CancellableContinuation

class PermissionErrorHandler(
    private val continuation: CancellableContinuation<Any>,
) : (String, String) -> Unit {

    fun failWithError(code: String, msg: String) {
        // The third argument is false only for codes "404" and "405", and true for any other code.
        val error = HsNetworkException(
            code,
            msg,
            code !in setOf("404", "405")
        )
        continuation.resumeWith(Result.failure(error))
    }

    override fun invoke(code: String, msg: String) {
        failWithError(code, msg)
    }
}
