/*
 * Adapts an error callback to a coroutine: it builds an HsNetworkException from code and message
 * and resumes the continuation with it.
 */
package com.hs.kmp.bizsearch.repository

import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

class NetworkErrorHandler22<T>(private val continuation: CancellableContinuation<T>) : (String, String) -> Unit {
    fun onError(code: String, msg: String) {
        val errorCode404And405 = listOf("404", "405")
        val networkException = HsNetworkException(code, msg, !errorCode404And405.contains(code))
        // Only one resume per continuation is allowed, whether it is this error or a value.
        continuation.resumeWithException(networkException)
    }

    override fun invoke(code: String, msg: String) {
        onError(code, msg)
    }
}
