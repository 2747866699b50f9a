/*
 * Adapts a (code, message) failure callback so that it resumes the held coroutine with an
 * HsNetworkException.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

class FailureResumer<T>(private val continuation: CancellableContinuation<T>) : (String, String) -> Unit {

    fun resumeFailure(code: String, msg: String) {
        val exception = HsNetworkException(
            code,
            msg,
            code !in listOf("404", "405")
        )
        continuation.resumeWithException(exception)
    }

    override fun invoke(code: String, msg: String) {
        this.resumeFailure(code, msg)
    }
}
