/*
 * Turns a failure callback's code and message into an HsNetworkException, which is thrown in the
 * suspended caller.
 */
package com.hs.kmp.biz.functionConfig.data.remote.api

import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

/**
 * 错误回调，负责恢复协程并传递异常信息
 */
internal class ResumeOnFailure<T>(private val continuation: CancellableContinuation<T>) : (String, String) -> Unit {
    override fun invoke(code: String, msg: String) {
        // Only "404" and "405" get false as the third argument; any other code, such as "500",
        // gets true.
        val serverError = if (listOf("404", "405").contains(code)) {
            HsNetworkException(code, msg, false)
        } else {
            HsNetworkException(code, msg, true)
        }
        continuation.resumeWithException(serverError)
    }
}
