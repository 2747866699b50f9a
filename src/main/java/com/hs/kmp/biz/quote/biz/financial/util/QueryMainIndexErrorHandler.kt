/*
 * Adapts a failure callback that takes a code and a message to a suspended coroutine: each call
 * resumes the held continuation with an HsNetworkException.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

/**
 * 通用失败回调处理类
 *
 *  @param continuation Cancellable 续体。用来 resume/resumeWithException
 */
class QueryMainIndexErrorHandler(
    private val continuation: CancellableContinuation<Unit>,
) : Function2<String, String, Unit> {

    /**
     * 通用的失败回调
     *
     */
    override fun invoke(code: String, msg: String) {
        // 404 和 405 以外的错误码标记为 true
        val error = HsNetworkException(code, msg, !listOf("404", "405").contains(code))
        // A continuation can be resumed only once, so a second call on the same handler throws.
        continuation.resumeWithException(error)
    }

}
