/*
 * Suspends the caller on a quotation request until CoroutineResultObserver resumes it with the
 * QuotesSnapshot list, or with null on failure. getComposeRequestResult sends the same request
 * with an empty size.
 */
package com.dordevo.stock.watchlist.util

import com.dordevo.stock.bean.QuotesSnapshot
import com.dordevo.stock.watchlist.api.API
import kotlinx.coroutines.suspendCancellableCoroutine

object WatchListNet {

    suspend fun getRequestResult(codes: String?, size: String): List<QuotesSnapshot>? =
        suspendCancellableCoroutine { cancellableContinuation ->
            API.stockQuotationApi()
                .queryMainPageQuotations("/hq/querySelectionDetailByCodes", codes, size)
                .execute(
                    CoroutineResultObserver(cancellableContinuation)
                )
        }

    suspend fun getComposeRequestResult(codes: String?) =
        getRequestResult(codes, "")

}
