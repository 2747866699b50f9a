/*
 * Failure callback that wraps a code and message in HsNetworkException and resumes the waiting
 * continuation with it, so the suspended caller sees it thrown.
 */
package com.hs.kmp.biz.quote.biz.trade

import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

/**
 * 把底层返回的 code/msg 转换为 HsNetworkException，并以失败恢复协程。
 */
private class ConnectionErrorResumer(
    private val continuation: CancellableContinuation<Any?>
) : (String, String) -> Unit {
    /**
     * Example: "404" passes false as the third argument and "500" passes true; the match is exact,
     * so " 404" also gives true.
     */
    override fun invoke(code: String, msg: String) {
        // 404/405 以外的错误码标记为网络错误。
        continuation.resumeWithException(
            HsNetworkException(
                code,
                msg,
                code !in listOf("404", "405")
            )
        )
    }
}
