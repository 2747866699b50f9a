/*
 * Error callback that fails the waiting coroutine with an HsNetworkException built from code and
 * msg.
 */
package com.hs.kmp.biz.quote.explore

import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

/**
 * 失败回调：以错误码和错误信息构造 HsNetworkException 并恢复协程
 */
class ResumeOnError<T>(
    private val cont: CancellableContinuation<T>
) : (String, String) -> Unit {
    override fun invoke(code: String, msg: String) {
        val except = listOf("404", "405")
        // The third argument is false only for codes "404" and "405"; any other code, including an
        // empty one, gives true.
        val exception = HsNetworkException(code, msg, !except.contains(code))
        cont.resumeWithException(exception)
    }
}
