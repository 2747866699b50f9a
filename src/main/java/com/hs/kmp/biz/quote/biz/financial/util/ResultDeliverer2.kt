/*
 * Passes a callback's result straight to a suspended coroutine by resuming its continuation.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class ResultDeliverer2(private val continuation: CancellableContinuation<Any?>) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        continuation.resume(result)
    }
}
