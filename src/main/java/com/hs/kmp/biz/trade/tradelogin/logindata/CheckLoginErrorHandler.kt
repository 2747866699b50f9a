package com.hs.kmp.biz.trade.tradelogin.logindata

import com.hs.kmp.datacenter.HsNetworkException

import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.CancellableContinuation

/**
 * 协程异常恢复器
 *
 * 用于恢复使用 suspendCancellableCoroutine 挂起的协程，
 * 将异步操作的失败信息作为异常传递给协程。
 *
 * 此类配合 CheckLoginResumer 使用，分别处理协程的成功和失败场景。
 *
 * 使用场景：
 * - 将回调式API的错误回调转换为挂起函数的异常
 *
 * @property continuation 可取消的协程continuation对象，用于恢复协程并传递异常
 */
class CheckLoginErrorHandler(
    private val continuation: CancellableContinuation<Any?>
) : (String, String) -> Unit {

    /**
     * 恢复协程并传递异常
     *
     * 调用此方法将解除协程的挂起状态，并将包含错误信息的异常抛给协程。
     * 错误类型会根据 code 参数判定：404 和 405 错误码视为请求异常（非业务异常）。
     *
     * @param code 错误码
     * @param message 错误描述信息
     */
    override fun invoke(code: String, message: String) {
        // 构造网络异常，根据错误码判定异常类型
        val exception = HsNetworkException(
            code = code,
            msg = message,
            fromServer = code !in listOf("404", "405")
        )
        // Only "404" and "405" give isBusinessError = false, and every other code string counts as
        // a business error. Like the success resumers, call this once per continuation.
        continuation.resumeWithException(exception)
    }
}
