/*
 * Turns a (code, message) error callback into the failure of a suspended coroutine: each call
 * resumes the held continuation with an HsNetworkException.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

class NetworkErrorHandler2 (
    private val continuation: CancellableContinuation<Any?>
): (String, String)->Unit{

    // 404 and 405 errors are reported without a toast
    fun onError(code: String, msg: String){
        continuation.resumeWithException(
            HsNetworkException(
                code = code,
                msg = msg,
                fromServer = code !in listOf("404", "405")
            )
        )
    }

    /**
     * Lets the handler be passed wherever a (String, String) -> Unit callback is expected. A
     * continuation can be resumed only once.
     */
    override fun invoke(code: String, msg: String) {
        onError(code, msg)
    }

}
