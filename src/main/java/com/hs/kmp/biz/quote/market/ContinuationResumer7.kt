package com.hs.kmp.biz.quote.market

import kotlinx.coroutines.CancellableContinuation

/**
 * Wraps the continuation as a callback; resuming it twice throws an exception.
 */
class ContinuationResumer7(
  private val continuation: CancellableContinuation<Any?>,
) : (Any?) -> Unit {

  fun resumeContinuation(param: Any?) {
    continuation.resumeWith(Result.success(param))
  }

  override fun invoke(param1: Any?) {
    resumeContinuation(param1)
  }
}
