/*
 * Resumes the wrapped continuation with the value the callback receives; OrderPreviewApi passes it
 * as start's second callback.
 */
package com.hs.kmp.biz.trade.placeorder.preview.data.remote.api

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class ResumeOnResponse<T>(
    private val continuation: CancellableContinuation<T>,
) : (T) -> Unit {

    override fun invoke(p1: T) {
        continuation.resume(p1)
    }
}
