/*
 * Turns an error callback's code and message into a failed resume of a coroutine, wrapped in
 * HsNetworkException.
 */
package com.hs.kmp.biz.quote.option.gex

import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CancellableContinuation
import kotlin.Result

class NetworkErrorResumer<T>(private val continuation: CancellableContinuation<T>) : (String, String) -> Unit {
    override fun invoke(code: String, msg: String) {
        // The third argument is false for codes "404" and "405" and true for any other code, such
        // as "500".
        continuation.resumeWith(Result.failure(HsNetworkException(code, msg, code !in listOf("404", "405"))))
    }
}
