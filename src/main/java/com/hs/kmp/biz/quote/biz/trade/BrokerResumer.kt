/*
 * Adapts a cancellable continuation into a one-argument callback that resumes it successfully with
 * whatever value arrives.
 */
package com.hs.kmp.biz.quote.biz.trade

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * 以回调结果成功恢复协程。
 */
private class BrokerResumer(
    private val continuation: CancellableContinuation<Any?>
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        continuation.resume(value)
    }
}
