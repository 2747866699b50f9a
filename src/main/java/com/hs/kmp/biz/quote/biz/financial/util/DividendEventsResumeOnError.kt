/*
 * Adapts a continuation to a two-string error callback, resuming the waiting coroutine with an
 * HsNetworkException built from the code and message.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.biz.quote.bean.OptionDividendEvent
import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

/**
 * Continuation.resumeWith 的方法引用包装
 */
internal class DividendEventsResumeOnError(
    private val continuation: CancellableContinuation<List<OptionDividendEvent>?>,
) : (String, String) -> Unit {

    fun resumeWithFailure(code: String, msg: String) {
        // The third argument is false only for codes 404 and 405; for example, code 500 gives
        // true.
        continuation.resumeWithException(HsNetworkException(code, msg, code !in listOf("404", "405")))
    }

    override fun invoke(code: String, msg: String) = resumeWithFailure(code, msg)
}
