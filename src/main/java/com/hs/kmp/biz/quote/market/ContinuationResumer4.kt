package com.hs.kmp.biz.quote.market

import kotlinx.coroutines.CancellableContinuation

/**
 * Resumes the suspended caller with the callback value; never invoke twice.
 */
class ContinuationResumer4(
  private val continuation: CancellableContinuation<Any?>,
) : (Any?) -> Unit {

  fun resumeContinuation(param: Any?) {
    continuation.resumeWith(Result.success(param))
  }

  override fun invoke(param1: Any?) {
    resumeContinuation(param1)
  }
}
