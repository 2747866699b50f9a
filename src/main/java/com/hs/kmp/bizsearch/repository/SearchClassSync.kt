/*
 * Runs a search-class query and passes the outcome to the matching callback on the main context. A
 * null callback silently drops that outcome, whether it is a success or a failure.
 */
package com.hs.kmp.bizsearch.repository

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.exception.HSException
import com.hs.kmp.bizsearch.bean.SearchClassBean

internal suspend fun searchClassAndDispatch(
    keyword: String,
    pageNo: Int,
    pageSize: Int,
    success: ((info: SearchClassBean) -> Unit)?,
    failure: ((exception: HSException) -> Unit)?
) {
    when (val result = SearchApiWork.searchClass(keyword, pageNo, pageSize)) {
        is Result.Success<SearchClassBean> ->
            SearchApiWork.withMainContext { success?.invoke(result.value) }

        is Result.Failure<HSException> ->
            SearchApiWork.withMainContext { failure?.invoke(result.error) }
    }
}
