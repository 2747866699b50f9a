/*
 * Resumes the continuation successfully with the given RespData, which here may be null, passing a
 * null result straight to the awaiting coroutine.
 */
package com.hs.kmp.biz.watchlist.impl

import com.hs.kmp.baselib.net.base.RespData
import kotlinx.coroutines.CancellableContinuation

class ResumeWithResultB(private val continuation: CancellableContinuation<RespData<PFWatchlistRsp?>?>) :
  (RespData<PFWatchlistRsp?>?) -> Unit {
  override fun invoke(data: RespData<PFWatchlistRsp?>?) {
    continuation.resumeWith(Result.success(data))
  }
}
