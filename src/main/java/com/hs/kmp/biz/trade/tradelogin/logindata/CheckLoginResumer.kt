package com.hs.kmp.biz.trade.tradelogin.logindata

import kotlinx.coroutines.CancellableContinuation

/**
 * 协程结果恢复器
 *
 * 用于恢复使用 suspendCancellableCoroutine 挂起的协程，
 * 将异步操作的成功结果传递给协程。
 *
 * 使用场景：
 * - 将回调式API转换为挂起函数
 *
 * @property continuation 可取消的协程continuation对象
 */
class CheckLoginResumer(
    private val continuation: CancellableContinuation<Any?>
) : (Any?) -> Unit {

    /**
     * 恢复协程并传递成功结果
     *
     * 调用此方法将解除协程的挂起状态，并将 result 返回给等待的协程。
     *
     * @param result 要传递给协程的结果值
     */
    override fun invoke(result: Any?) {
        // This only reports success. A second call throws IllegalStateException, and a cancelled
        // continuation ignores the result.
        continuation.resumeWith(Result.success(result))
    }
}
