package com.hs.kmp.biz.quote.market

import kotlinx.coroutines.CancellableContinuation

/**
 * Callback that resumes the continuation successfully; a second invoke throws.
 */
class ContinuationResumer2(
  private val continuation: CancellableContinuation<Any?>,
) : (Any?) -> Unit {

  fun resumeContinuation(param: Any?) {
    continuation.resumeWith(Result.success(param))
  }

  override fun invoke(param1: Any?) {
    resumeContinuation(param1)
  }
}
