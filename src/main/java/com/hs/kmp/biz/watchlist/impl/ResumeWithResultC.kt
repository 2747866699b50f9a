/*
 * Completes the suspended caller with the non-null RespData it receives, turning a success
 * callback into a normal coroutine return value.
 */
package com.hs.kmp.biz.watchlist.impl

import com.hs.kmp.baselib.net.base.RespData
import kotlinx.coroutines.CancellableContinuation

class ResumeWithResultC(private val continuation: CancellableContinuation<RespData<PFWatchlistRsp?>>) :
  (RespData<PFWatchlistRsp?>) -> Unit {
  override fun invoke(data: RespData<PFWatchlistRsp?>) {
    continuation.resumeWith(Result.success(data))
  }
}
