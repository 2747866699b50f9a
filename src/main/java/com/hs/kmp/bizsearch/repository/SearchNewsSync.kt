/*
 * Runs a news search and hands its result to one of two optional callbacks, each run through
 * SearchApiWork.withMainContext.
 */
package com.hs.kmp.bizsearch.repository

import com.hs.kmp.biz.exception.HSException
import com.hs.kmp.bizsearch.bean.SearcNewsBean

suspend fun searchNewsSync(
    keyword: String,
    pageNo: Int,
    pageSize: Int,
    success: ((SearcNewsBean) -> Unit)?,
    failure: ((HSException) -> Unit)?
){

    // A null callback still goes through withMainContext but does nothing.
    SearchApiWork.searchNews(keyword, pageNo, pageSize).fold(
        success = {
            SearchApiWork.withMainContext {
                success?.invoke(it)

            }
        }, failure = {
            SearchApiWork.withMainContext {
                failure?.invoke(it)
            }
        })

}
