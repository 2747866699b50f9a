/*
 * Bridges a callback-style ResultObserver to a coroutine: a result resumes the waiting
 * continuation with the list, and a failure resumes it with null, so callers see failure as null.
 */
package com.dordevo.stock.watchlist.util

import com.dordevo.stock.bean.QuotesSnapshot
import callback.ResultObserver
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class CoroutineResultObserver(val continuation: CancellableContinuation<List<QuotesSnapshot>?>) :
    ResultObserver<List<QuotesSnapshot>>() {
    override fun onFailed(code: String?, msg: String?) {
        // 请求失败时返回 null
        continuation.resume(null)
    }

    override fun onResult(data: List<QuotesSnapshot>) {
        continuation.resume(data)
    }
}
