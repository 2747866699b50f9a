/*
 * Runs the help search and hands its Result to one of two callbacks on the main context, so UI
 * code gets either the data or an HSException.
 */
package com.hs.kmp.bizsearch.repository

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.exception.HSException
import com.hs.kmp.bizsearch.bean.SearchHelpBean

/**
 * 拉取帮助页数据，并在主线程回调结果。
 */
internal suspend fun runSearchHelpSync(
    keyword: String,
    pageNo: Int,
    pageSize: Int,
    success: ((SearchHelpBean?) -> Unit)?,
    failure: ((HSException) -> Unit)?,
) {
    when (val result = SearchApiWork.searchHelp(keyword, pageNo, pageSize)) {
        is Result.Success -> {
            val data = result.value
            // Either callback may be null, in which case that outcome is silently dropped.
            SearchApiWork.withMainContext { success?.invoke(data) }
        }
        is Result.Failure -> {
            val ex = result.error
            SearchApiWork.withMainContext { failure?.invoke(ex) }
        }
    }
}
