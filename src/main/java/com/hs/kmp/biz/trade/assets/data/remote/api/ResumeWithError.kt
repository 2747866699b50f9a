/*
 * Wraps a cancellable continuation as a callback taking a code and a message, which resumes the
 * continuation with an HsNetworkException failure.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CancellableContinuation
import kotlin.Result

internal class ResumeWithError(
    private val continuation: CancellableContinuation<Any?>
) : (String, String) -> Unit {
    override fun invoke(code: String, msg: String) {
        continuation.resumeWith(
            Result.failure(
                HsNetworkException(
                    code,
                    msg,
                    code !in listOf("404", "405")
                )
            )
        )
    }
}
