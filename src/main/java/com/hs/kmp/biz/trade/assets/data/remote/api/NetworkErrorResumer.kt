/*
 * Turns a data-center network error callback into an HsNetworkException that ends the suspended
 * call by throwing; isRetry is false only for error codes that exactly match an entry in
 * notRetryCodes, and true for every other code.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import com.hs.kmp.datacenter.HsNetworkException
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

/**
 * @desc
 * 数据中心回调网络错误，以异常结束挂起
 */
internal class NetworkErrorResumer<T>(
    private val continuation: CancellableContinuation<T>
) : (String, String) -> Unit {

    private val notRetryCodes = listOf("404", "405")

    override fun invoke(errorCode: String, errorMessage: String) {
        val isRetry = !notRetryCodes.contains(errorCode)
        val exception = HsNetworkException(
            errorCode,
            errorMessage,
            isRetry
        )
        continuation.resumeWithException(exception)
    }
}
