/*
 * Turns a request failure's code and message into an HsNetworkException and resumes the suspended
 * caller with it, so that the caller throws.
 */
package com.hs.kmp.biz.quote.biz.capital.util

import com.hs.kmp.biz.quote.biz.capital.bean.MultiFundDistributionBean
import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

internal class FailureHandler(
    private val continuation: CancellableContinuation<List<MultiFundDistributionBean>?>
) : (String, String) -> Unit {
    override fun invoke(code: String, msg: String) {
        // Only "404" and "405" count as client-side, so "500" gives fromServer = true.
        val isClientError = code in listOf("404", "405")
        val exception = HsNetworkException(
            code = code,
            msg = msg,
            fromServer = !isClientError
        )
        continuation.resumeWithException(exception)
    }
}
