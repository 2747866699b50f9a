/*
 * Like SuccessCallback, the received value, possibly null, becomes the suspended call's result
 * through the held continuation.
 */
package com.hs.kmp.biz.quote.biz.capital.util

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class ValueCallback2(private val continuation: CancellableContinuation<Any?>) : (Any?) -> Unit {

    override fun invoke(data: Any?) {
        continuation.resume(data)
    }
}
