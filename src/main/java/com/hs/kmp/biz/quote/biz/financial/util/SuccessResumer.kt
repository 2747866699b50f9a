/*
 * Turns a success callback into a coroutine result by resuming the wrapped continuation with the
 * response; invoke it at most once.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class SuccessResumer<T>(private val continuation: CancellableContinuation<T>) :
    (T) -> Unit {
    override operator fun invoke(response: T) {
        continuation.resume(response)
    }
}
