/*
 * Resumes the wrapped continuation normally with the received value; OrderPreviewApi passes it as
 * start's first callback.
 */
package com.hs.kmp.biz.trade.placeorder.preview.data.remote.api

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class ResumeOnSuccess<T>(
    private val continuation: CancellableContinuation<T>,
) : (T) -> Unit {

    override fun invoke(p1: T) {
        continuation.resume(p1)
    }
}
