/*
 * Adapts an error callback taking a code and a message so that it fails a suspended continuation
 * with HsNetworkException. The third argument is false for codes 404 and 405 and true for every
 * other code.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.biz.quote.biz.financial.bean.CryptocurrencyIntroductionRaw
import com.hs.kmp.datacenter.HsNetworkException
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

private class ErrorResumer(
    private val continuation: CancellableContinuation<CryptocurrencyIntroductionRaw?>,
) : (String, String) -> Unit {
    override fun invoke(errCode: String, errMsg: String) {
        val exception = HsNetworkException(
            errCode,
            errMsg,
            !listOf("404", "405").contains(errCode)
        )
        continuation.resumeWithException(exception)
    }
}
