/*
 * Bridges an error callback taking a code and message to a suspended coroutine by resuming it with
 * an HsNetworkException failure.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CancellableContinuation

/**
 * 通用的协程数据异常回复类
 */
class ContinuationErrorResumer(private val continuation: CancellableContinuation<Any?>) :
    (String, String) -> Unit {
    override fun invoke(code: String, msg: String) {
        resumeWithError(code, msg)
    }

    fun resumeWithError(code: String, msg: String) {
        // The third argument is false only for codes 404 and 405.
        val e = HsNetworkException(
            code,
            msg,
            !listOf("404", "405").contains(code)
        )
        continuation.resumeWith(Result.failure(e))
    }

}
