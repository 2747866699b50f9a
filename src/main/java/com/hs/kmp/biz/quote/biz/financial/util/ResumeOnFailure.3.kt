package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

class ResumeOnFailure(private val continuation: CancellableContinuation<Any?>) : (String, String) -> Unit {
    fun fail(code: String, message: String) {
        // The third argument is false only for codes "404" and "405"; every other code passes
        // true.
        continuation.resumeWithException(
            HsNetworkException(code, message, !listOf("404", "405").contains(code))
        )
    }

    override fun invoke(code: String, message: String) = fail(code, message)
}
