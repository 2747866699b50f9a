/*
 * Wraps a cancellable continuation as a one-argument callback that resumes the suspended coroutine
 * with the value it receives.
 */
package com.hs.kmp.biz.watchlist.impl

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class ContinuationResumer(private val continuation: CancellableContinuation<Any?>) :
    Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        continuation.resume(p1)
    }
}
