package com.hs.kmp.biz.net.retrofit

import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CancellableContinuation
import kotlin.Result

/**
 * 业务层错误回调处理器。
 *
 * 将业务错误码和错误消息封装为 [HsNetworkException]，以 [Result.failure] 的形式
 * resume 协程。
 *
 * @param continuation 协程续体，接收业务失败时的异常结果
 */
class FailureResultResumer<T>(private val continuation: CancellableContinuation<T>) : (String, String) -> Unit {

    /**
     * Each instance wraps one continuation; once a cached or server answer has resumed it, a later
     * failure is dropped.
     */
    fun resumeWithError(code: String, msg: String) {
        if (continuation.isActive) continuation.resumeWith(
            Result.failure(
                HsNetworkException(
                    code, msg, !listOf("404", "405").contains(code)
                )
            )
        )
    }

    /** 将协程恢复为失败结果（包装 [HsNetworkException]） */
    override fun invoke(code: String, msg: String) = resumeWithError(code, msg)
}
