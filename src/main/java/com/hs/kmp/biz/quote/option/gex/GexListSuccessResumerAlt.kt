package com.hs.kmp.biz.quote.option.gex

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/**
 * Behaves exactly like GexListSuccessResumer, resuming the held continuation with whatever value
 * the callback receives.
 */
class GexListSuccessResumerAlt(private val continuation: CancellableContinuation<Any?>) : (Any?) -> Unit {
    override fun invoke(data: Any?) {
        continuation.resume(data)
    }
}
