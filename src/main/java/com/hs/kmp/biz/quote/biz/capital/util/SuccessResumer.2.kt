package com.hs.kmp.biz.quote.biz.capital.util

import kotlinx.coroutines.CancellableContinuation
import kotlin.Result

/**
 * A continuation can resume only once, so only one resumer may fire per call.
 */
internal class SuccessResumer<T>(
    private val continuation: CancellableContinuation<T>
) : (T) -> Unit {
    override fun invoke(value: T) = resume(value)
    private fun resume(value: T) {
        continuation.resumeWith(Result.success(value))
    }
}
