/*
 * Calls SearchApiWork.searchCommunity and delivers the outcome to the success or failure callback,
 * each invoked inside SearchApiWork.withMainContext.
 */
package com.hs.kmp.bizsearch.repository

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.exception.HSException

internal suspend fun searchCommunitySync(
    keyword: String,
    pageNo: Int,
    pageSize: Int,
    success: ((String?) -> Unit)?,
    failure: ((HSException) -> Unit)?
) {
    // Both callbacks are nullable; when the matching one is null, the outcome is dropped.
    when (val it = SearchApiWork.searchCommunity(keyword, pageNo, pageSize)) {
        is Result.Failure -> {
            val exception = it.error
            SearchApiWork.withMainContext { failure?.invoke(exception) }
        }

        is Result.Success -> {
            SearchApiWork.withMainContext { success?.invoke(it.value) }
        }
    }
}
