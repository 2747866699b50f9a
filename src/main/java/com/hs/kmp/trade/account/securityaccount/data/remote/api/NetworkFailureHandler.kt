/*
 * Adapts a (code, message) failure callback into resuming a suspended coroutine with an
 * HsNetworkException as its failure.
 */
package com.hs.kmp.trade.account.securityaccount.data.remote.api

import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.trade.account.securityaccount.data.remote.dto.MarginDataDto
import kotlinx.coroutines.CancellableContinuation
import kotlin.Result

class NetworkFailureHandler(private val continuation: CancellableContinuation<*>) : (String, String) -> Unit {
    override fun invoke(code: String, msg: String) {
        // The third argument is false only for codes 404 and 405, and true for any other code.
        val apiException = HsNetworkException(code, msg, code !in listOf("404", "405"))
        // The constructor accepts any continuation type, so it is cast here so that resumeWith
        // takes the failure result.
        @Suppress("UNCHECKED_CAST")
        (continuation as CancellableContinuation<List<MarginDataDto>?>).resumeWith(Result.failure(apiException))
    }
}
