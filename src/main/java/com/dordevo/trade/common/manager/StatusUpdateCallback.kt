/*
 * Turns a Unit ResultCallback into a resume: when the callback fires, statusChecker runs and its
 * Boolean, cast to T, resumes the coroutine.
 */
package com.dordevo.trade.common.manager

import callback.ResultCallback
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import app.log.Logger

/**
 * 状态更新回调适配器
 */
internal class StatusUpdateCallback<T>(
    private val continuation: CancellableContinuation<T>,
    private val statusChecker: () -> Boolean
) : ResultCallback<Unit> {
    
    /**
     * 处理状态更新
     */
    @Suppress("UNCHECKED_CAST")
    override fun onResult(unit: Unit) {
        if (continuation.isActive) {
            // The status is read at callback time, so it reflects the state after the update
            // rather than when this object was built.
            val result = statusChecker()
            continuation.resume(result as T)
            // The log comes after the resume, so it records the value already handed over.
            Logger.debug("TransOrderManager","更新开户状态：$result")
        }
    }
}
