package com.hs.kmp.biz.trade.tradelogin.logindata

import kotlinx.coroutines.CancellableContinuation

/**
 * Continuation恢复器
 *
 * 用于恢复挂起的协程，将成功结果传递给等待的协程。
 * 功能与 ContinuationResumer 相同。
 *
 * @property continuation 要恢复的协程的 Continuation 对象
 */
class ContinuationResumerAlt(
    private val continuation: CancellableContinuation<Any?>
) : (Any?) -> Unit {

    /**
     * 恢复协程并传递成功结果
     *
     * 调用此方法会解除协程的挂起状态，并将 result 传递给协程。
     *
     * @param result 要传递给协程的结果值
     */
    override fun invoke(result: Any?) {
        // This behaves like ContinuationResumer: it only reports success, must be called once per
        // continuation, and its result is dropped after cancellation.
        continuation.resumeWith(Result.success(result))
    }
}
