/*
 * Wraps a cancellable continuation as a one-argument callback that resumes the suspended caller
 * with the value.
 */
package com.hs.kmp.trade.account.securityaccount.data.remote.api

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class ContinuationResumerAlt<T>(
    private val continuation: CancellableContinuation<T>
): (T) -> Unit {
    override fun invoke(value: T) {
        continuation.resume(value)
    }
}
