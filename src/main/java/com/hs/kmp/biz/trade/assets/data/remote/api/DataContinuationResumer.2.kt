package com.hs.kmp.biz.trade.assets.data.remote.api

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/**
 * Resumes with the value; ignored once the caller has been cancelled.
 */
internal class DataContinuationResumer<T : Any>(private val continuation: CancellableContinuation<T>): (T) -> Unit {
    override fun invoke(onData: T) {
        continuation.resume(onData)
    }
}
