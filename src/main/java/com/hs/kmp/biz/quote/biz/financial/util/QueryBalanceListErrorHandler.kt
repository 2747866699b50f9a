/*
 * Turns a two-string error callback into a coroutine failure. When it is invoked with a code and a
 * message, the waiting caller resumes by throwing an HsNetworkException built from them.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.biz.quote.biz.financial.bean.SheetListDataBean
import com.hs.kmp.datacenter.HsNetworkException
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

class QueryBalanceListErrorHandler(
    private val continuation: CancellableContinuation<SheetListDataBean?>,
) :
    (String, String) -> Unit {
    fun onError(code: String, msg: String) {
        // Codes "404" and "405" resume with fromServer = false; every other code asks for a toast.
        continuation.resumeWithException(
            HsNetworkException(code = code,
                msg = msg,
                fromServer = code !in listOf("404", "405")))
    }

    /**
     * The first argument is the code and the second is the message. A continuation must be resumed
     * only once, so this should fire at most once per request.
     */
    override fun invoke(p1: String, p2: String) {
        onError(p1, p2)
    }
}
