package com.hs.kmp.biz.trade.tradelogin.logindata

import kotlinx.coroutines.CancellableContinuation

/**
 * Continuation恢复器
 *
 * 用于恢复挂起的协程，将成功结果传递给等待的协程。
 *
 * ## 工作原理
 * 当协程通过 suspendCancellableCoroutine 挂起时，
 * 会将其 Continuation 传递给回调函数或保存起来。
 * 当异步操作完成后，通过这个类的 invoke 方法将结果传递回去，
 * 从而恢复协程的执行。
 *
 * ## 使用场景
 * 将回调式 API 转换为挂起函数时使用：
 * - 保存 Continuation
 * - 在回调中调用 invoke 恢复协程
 * - 协程从挂起点继续执行
 *
 * @property continuation 要恢复的协程的 Continuation 对象
 */
class ContinuationResumer(
    private val continuation: CancellableContinuation<Any?>
) : (Any?) -> Unit {

    /**
     * 恢复协程并传递成功结果
     *
     * 调用此方法会解除协程的挂起状态，并将 result 传递给协程，
     * 就像挂起函数正常返回一样。
     *
     * @param result 要传递给协程的结果值
     */
    override fun invoke(result: Any?) {
        // This resumer only reports success. Calling it twice on the same continuation throws
        // IllegalStateException. If the continuation was cancelled first, the result is dropped.
        continuation.resumeWith(Result.success(result))
    }

}
