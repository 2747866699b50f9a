/*
 * Turns a (code, msg) failure into resuming the continuation with HsNetworkException. fromServer
 * is false only for "404" and "405", so "500" gives true.
 */
package com.hs.kmp.biz.quote

import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

internal class ResumeWithErrorCallback<T>(
    private val continuation: CancellableContinuation<T>
) : (String, String) -> Unit {

    override fun invoke(code: String, msg: String) {
        continuation.resumeWithException(
            HsNetworkException(
                code = code,
                msg = msg,
                fromServer = code !in listOf("404", "405")
            )
        )
    }

}
