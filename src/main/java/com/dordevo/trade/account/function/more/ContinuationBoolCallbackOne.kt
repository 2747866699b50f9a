package com.dordevo.trade.account.function.more

import app.api2.WhiteListManager
import kotlinx.coroutines.CancellableContinuation

/**
 * 将白名单结果恢复到挂起的协程
 */
internal class ContinuationBoolCallbackOne(private val continuation: CancellableContinuation<Boolean>) :
    WhiteListManager.ResultCallback {
    override fun onResult(code: Boolean) {
        // Resumes only while the continuation is active; a late or second result is dropped
        // instead of throwing.
        if (continuation.isActive) continuation.resumeWith(Result.success(code))
    }
}
