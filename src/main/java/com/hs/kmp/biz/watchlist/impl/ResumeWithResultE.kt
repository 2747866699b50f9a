/*
 * Passes the received, possibly null, watchlist response to the awaiting coroutine as its result.
 */
package com.hs.kmp.biz.watchlist.impl

import kotlinx.coroutines.CancellableContinuation

class ResumeWithResultE(private val continuation: CancellableContinuation<PFWatchlistRsp?>) :
  (PFWatchlistRsp?) -> Unit {
  override fun invoke(data: PFWatchlistRsp?) {
    continuation.resumeWith(Result.success(data))
  }
}
