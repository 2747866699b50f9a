/*
 * Adapts a (code, message) failure callback so that it resumes a coroutine continuation with an
 * HsNetworkException.
 */
package com.hs.kmp.biz.quote.option.gex

import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

class FailureResumer(
    private val cont: CancellableContinuation<Any?>
) : (String, String) -> Unit {
    /**
     * Call at most once per continuation, because resuming it a second time throws
     * IllegalStateException.
     */
    override fun invoke(code: String, msg: String) {
        cont.resumeWithException(
            HsNetworkException(
                code,
                msg,
                //除 404、405 以外的错误码为 true
                !listOf("404", "405").contains(code)
            )
        )
    }
}
