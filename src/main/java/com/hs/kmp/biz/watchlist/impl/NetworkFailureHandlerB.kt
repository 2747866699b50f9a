/*
 * Fails the waiting coroutine with HsNetworkException built from code and msg, marking "404" and
 * "405" as not retryable and every other code, e.g. "503", retryable.
 */
package com.hs.kmp.biz.watchlist.impl

import com.hs.kmp.datacenter.HsNetworkException
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

class NetworkFailureHandlerB(private val continuation: CancellableContinuation<PFWatchlistRsp?>) :
  (String, String) -> Unit {
  override fun invoke(code: String, msg: String) {
    val shouldRetry = !listOf("404", "405").contains(code)
    val networkError = HsNetworkException(code, msg, shouldRetry)
    continuation.resumeWithException(networkError)
  }
}
