/*
 * Resumes the waiting coroutine with the success data, acting as the (T) -> Unit success callback
 * passed to start.
 */
package com.hs.kmp.biz.functionConfig.data.remote.api

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * 成功回调，负责恢复协程并传递成功数据
 */
internal class ResumeOnSuccess<T>(private val continuation: CancellableContinuation<T>) : (T) -> Unit {
    override fun invoke(data: T) {
        continuation.resume(data)
    }
}
