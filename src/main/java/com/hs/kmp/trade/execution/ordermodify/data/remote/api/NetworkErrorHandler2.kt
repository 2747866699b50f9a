/*
 * Turns a two-string error callback into an HsNetworkException that resumes the suspended
 * coroutine, so the awaiting caller gets it thrown; invoke must run at most once per continuation.
 */
package com.hs.kmp.trade.execution.ordermodify.data.remote.api

import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

class NetworkErrorHandler2<T>(
    private val continuation: CancellableContinuation<T>
) : (String, String) -> Unit {
    override fun invoke(code: String, msg: String) {
        // The third argument is false only for codes "404" and "405", and true for any other code,
        // including empty.
        val error = HsNetworkException(
            code,
            msg,
            !listOf("404", "405").contains(code)
        )
        // 关键：用 resumeWithException 恢复挂起的协程
        continuation.resumeWithException(error)
    }
}
