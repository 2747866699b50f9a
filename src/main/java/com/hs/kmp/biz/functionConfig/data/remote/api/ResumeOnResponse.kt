/*
 * Resumes the waiting coroutine with the response body it receives, acting as a (T) -> Unit
 * callback.
 */
package com.hs.kmp.biz.functionConfig.data.remote.api

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * 回调，负责恢复协程并传递数据
 */
internal class ResumeOnResponse<T>(private val continuation: CancellableContinuation<T>) : (T) -> Unit {
    override fun invoke(responseBody: T) {
        continuation.resume(responseBody)
    }
}
