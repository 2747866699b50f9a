/*
 * Same as ResultResumer: it resumes the waiting coroutine with the delivered value as its result.
 */
package com.hs.kmp.biz.quote

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class SuccessResumer<T> constructor(
    private val continuation: CancellableContinuation<T>
) : (T) -> Unit {
    override fun invoke(data: T) {
        continuation.resume(data)
    }
}
