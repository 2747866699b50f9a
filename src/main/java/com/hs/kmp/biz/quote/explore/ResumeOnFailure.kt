/*
 * Fails a continuation with an HsNetworkException built from an error code and a message.
 */
package com.hs.kmp.biz.quote.explore

import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CancellableContinuation

class ResumeOnFailure<T>(private val cont: CancellableContinuation<T>) {

    fun fail(errorCode: String, errorMsg: String) {
        val resultFail =
            HsNetworkException(errorCode, errorMsg, !listOf("404", "405").contains(errorCode))
        cont.resumeWith(Result.failure(resultFail))
    }
}
