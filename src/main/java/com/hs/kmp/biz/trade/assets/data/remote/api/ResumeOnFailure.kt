/*
 * Adapts a (code, msg) failure callback to a coroutine: each call resumes the held continuation
 * with an HsNetworkException, as bondAssetInfoRequest's failed lambda does.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import com.hs.kmp.datacenter.HsNetworkException
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

class ResumeOnFailure<T>(
    private val continuation: CancellableContinuation<T>,
) : (String, String) -> Unit {

    override fun invoke(
        code: String,
        msg: String,
    ) {
        // The third argument is true unless code is "404" or "405".
        val cause = HsNetworkException(
            code,
            msg,
            code !in listOf(
                "404",
                "405",
            ),
        )
        continuation.resumeWithException(cause)
    }
}
