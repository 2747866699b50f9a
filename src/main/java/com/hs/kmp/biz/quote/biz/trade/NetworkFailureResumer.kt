/*
 * Failure callback that builds an HsNetworkException from the code and message and resumes the
 * suspended continuation with it as a thrown error.
 */
package com.hs.kmp.biz.quote.biz.trade

import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

/**
 * 把底层返回的 code/msg 转换为 HsNetworkException，并以失败恢复协程。
 */
private class NetworkFailureResumer(
    private val continuation: CancellableContinuation<Any?>
) : (String, String) -> Unit {
    override fun invoke(code: String, msg: String) {
        // 404/405 以外的错误码标记为网络错误。
        val err = HsNetworkException(
            code,
            msg,
            code !in listOf("404", "405")
        )
        // Example: code "405" gives false for the third argument, while "503" gives true;
        // comparison is exact string equality.
        continuation.resumeWithException(err)
    }
}
