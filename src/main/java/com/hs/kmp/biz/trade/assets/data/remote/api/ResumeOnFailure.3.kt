package com.hs.kmp.biz.trade.assets.data.remote.api

import com.hs.kmp.datacenter.HsNetworkException
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

class ResumeOnFailure(
    private val continuation: CancellableContinuation<Any?>
) : ((String, String) -> Unit) {

    /**
     * Fails the caller with HsNetworkException carrying code and message. showPage is false only
     * for codes "404" and "405".
     */
    override fun invoke(code: String, msg: String) {
        continuation.resumeWithException(
            HsNetworkException(
                errorCode = code,
                message = msg,
                showPage = !listOf("404", "405").contains(code),
            )
        )
    }

}
