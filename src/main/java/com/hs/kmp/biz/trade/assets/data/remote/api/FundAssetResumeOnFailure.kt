/*
 * Failure callback that resumes the continuation with an HsNetworkException. fromServer is false
 * only for codes "404" and "405", so for example "500" gives true.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

class FundAssetResumeOnFailure(
    private val continuation: CancellableContinuation<Any?>,
) : (String, String) -> Unit {
    override fun invoke(code: String, msg: String) {
        val err = HsNetworkException(
            code = code,
            msg = msg,
            fromServer = code !in listOf("404", "405"),
        )
        continuation.resumeWithException(err)
    }
}
