/*
 * Turns an error callback's code and message into an HsNetworkException and resumes the
 * continuation with it, so the suspended caller throws.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

internal class ResumeWithErrorCallback<T>(private val continuation: CancellableContinuation<T>) :
    (String, String) -> Unit {
    override fun invoke(code: String, msg: String) {
        val e = HsNetworkException(
            code = code,
            msg = msg,
            fromServer = listOf("404", "405").contains(code).not()
        )
        continuation.resumeWithException(e)
    }
}
