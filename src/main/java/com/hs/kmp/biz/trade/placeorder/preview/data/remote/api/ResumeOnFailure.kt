/*
 * Turns the code and message from a failure callback into an HsNetworkException, which is thrown
 * from the suspended call.
 */
package com.hs.kmp.biz.trade.placeorder.preview.data.remote.api

import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

internal class ResumeOnFailure<T>(
    private val continuation: CancellableContinuation<T>,
) : (String, String) -> Unit {

    override fun invoke(code: String, msg: String) {
        // The third argument is true for any code except "404" and "405": "500" gives true, while
        // "404" gives false.
        continuation.resumeWithException(
            HsNetworkException(
                code,
                msg,
                listOf("404", "405").contains(code).not()
            )
        )
    }
}
