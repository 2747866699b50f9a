/*
 * Adapts a cancellable continuation into a one-argument callback, so the value passed in resumes
 * the suspended coroutine.
 */
package com.hs.kmp.biz.quote.market

import kotlinx.coroutines.CancellableContinuation

class ContinuationResumer(
  private val continuation: CancellableContinuation<Any?>,
) : (Any?) -> Unit {

  fun resumeContinuation(value: Any?) {
    // A second resume throws, because a continuation can resume only once.
    continuation.resumeWith(Result.success(value))
  }

  override fun invoke(value: Any?) {
    resumeContinuation(value)
  }
}
