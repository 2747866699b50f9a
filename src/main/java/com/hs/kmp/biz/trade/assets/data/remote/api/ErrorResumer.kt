/*
 * Turns an error callback's code and message into an HsNetworkException and resumes the
 * continuation with it. The third constructor argument is false only for codes "404" and "405".
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import com.hs.kmp.datacenter.HsNetworkException
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

internal class ErrorResumer<T>(private val continuation: CancellableContinuation<T>): (String, String) -> Unit {
    override fun invoke(code: String, msg: String) {
        val netEx = HsNetworkException(
            code, msg,
            code !in listOf("404", "405")
        )
        continuation.resumeWithException(netEx)
    }
}
