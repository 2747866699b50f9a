/*
 * Bridges a one-value success callback to coroutines by resuming the held continuation with the
 * received value, null included.
 */
package com.hs.kmp.biz.quote.biz.capital.util

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class SuccessCallback(private val continuation: CancellableContinuation<Any?>) : (Any?) -> Unit {

    override fun invoke(data: Any?) {
        continuation.resume(data)
    }
}
