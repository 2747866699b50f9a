package com.hs.kmp.biz.trade.assets.data.remote.api

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/**
 * Resumes with the value; ignored if the caller was already cancelled.
 */
internal class SuccessContinuationResumer<T : Any>(private val continuation: CancellableContinuation<T>): (T) -> Unit {
    override fun invoke(onSuccess: T) {
        continuation.resume(onSuccess)
    }
}
