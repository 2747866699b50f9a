package com.hs.kmp.biz.quote.market

import kotlinx.coroutines.CancellableContinuation

/**
 * Passes the callback argument to the continuation as success; invoke once.
 */
class ContinuationResumer6(
  private val continuation: CancellableContinuation<Any?>,
) : (Any?) -> Unit {

  fun resumeContinuation(param: Any?) {
    continuation.resumeWith(Result.success(param))
  }

  override fun invoke(param1: Any?) {
    resumeContinuation(param1)
  }
}
