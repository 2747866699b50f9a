/*
 * Runs the stock search and routes the Result to the matching callback, always switching to the
 * main context before invoking it, so UI code can consume the outcome directly.
 */
package com.hs.kmp.bizsearch.repository

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.exception.HSException
import com.hs.kmp.bizsearch.bean.SearchStockBean

/**
 * Searches stocks by [keyword] and hands the result to [success] or [failure] on the main context.
 */
internal suspend fun searchStockSync(
    keyword: String,
    success: (SearchStockBean) -> Unit,
    failure: ((data: HSException) -> Unit)? = null
) {
    SearchApiWork.searchStock(keyword).also { request ->
        when (request) {
            is Result.Success -> {
                val bean = request.value
                SearchApiWork.withMainContext {
                    success(bean)
                }
            }

            is Result.Failure -> {
                // This cast throws if the error is not an HSException.
                val throwable = request.error as HSException
                SearchApiWork.withMainContext {
                    // When failure is null, the main-context block still runs but does nothing, so
                    // the error is silently ignored.
                    failure?.invoke(throwable)
                }
            }
        }
    }
}
