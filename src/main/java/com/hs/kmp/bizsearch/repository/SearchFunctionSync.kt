/*
 * Runs the function search for a keyword and passes the outcome, on the main context, to the
 * success callback (the feature bean) or the failure callback (the HSException). A null callback
 * makes its branch do nothing.
 */
package com.hs.kmp.bizsearch.repository

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.exception.HSException
import com.hs.kmp.bizsearch.bean.SearchFeatureBean

internal suspend fun searchFunctionSync(keyword: String, success: ((SearchFeatureBean) -> Unit)?, failure: ((HSException) -> Unit)?) {
    val result = SearchApiWork.searchFunction(keyword)
    when (result) {
        is Result.Success -> {
            val bodyParam = result.value
            SearchApiWork.withMainContext {
                success?.invoke(bodyParam)
            }
        }

        is Result.Failure -> {
            val error = result.error
            SearchApiWork.withMainContext {
                failure?.invoke(error)
            }
        }
    }
}
