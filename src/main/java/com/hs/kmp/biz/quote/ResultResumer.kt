/*
 * Callback that resumes the suspended coroutine normally with the value it receives.
 */
package com.hs.kmp.biz.quote

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class ResultResumer<T> constructor(
    private val continuation: CancellableContinuation<T>
) : (T) -> Unit {
    override fun invoke(data: T) {
        continuation.resume(data)
    }
}
