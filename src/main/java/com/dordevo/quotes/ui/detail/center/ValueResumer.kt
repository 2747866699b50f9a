/*
 * Wraps a coroutine continuation as a one-argument callback; any value, null included, resumes it
 * successfully.
 */
package com.dordevo.quotes.ui.detail.center

import kotlinx.coroutines.CancellableContinuation

/**
 * 以收到的数值恢复协程。
 */
class ValueResumer(private val continuation: CancellableContinuation<Any?>) :
    Function1<Any?, Unit> {
    override fun invoke(result: Any?) {
        continuation.resumeWith(Result.success(result))
    }
}
