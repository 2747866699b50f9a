/*
 * Turns a one-argument success callback into resuming the held continuation with the delivered
 * value, null included.
 */
package com.hs.kmp.biz.quote.option.gex

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class GexListSuccessResumer(private val continuation: CancellableContinuation<Any?>) : (Any?) -> Unit {
    override fun invoke(data: Any?) {
        continuation.resume(data)
    }
}
