/*
 * Turns a (code, msg) failure callback into a coroutine failure by resuming the continuation with
 * HsNetworkException. The retry flag is false for "404" or "405" and true for any other code, such
 * as "500".
 */
package com.hs.kmp.biz.watchlist.impl

import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.datacenter.HsNetworkException
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

class NetworkFailureHandler(private val continuation: CancellableContinuation<RespData<PFWatchlistRsp?>?>) :
  (String, String) -> Unit {
  override fun invoke(code: String, msg: String) {
    // Codes are compared as exact strings, so "404 " or 404 written another way still counts as
    // retryable.
    val shouldRetry = !listOf("404", "405").contains(code)
    val networkError = HsNetworkException(code, msg, shouldRetry)
    continuation.resumeWithException(networkError)
  }
}
