/*
 * Adapts a one-argument result callback to coroutines by resuming the held continuation with
 * whatever value arrives, null included.
 */
package com.hs.kmp.biz.watchlist.impl

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

private class ValueResumerI(
    private val continuation: CancellableContinuation<Any?>,
) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        continuation.resume(result)
    }
}
