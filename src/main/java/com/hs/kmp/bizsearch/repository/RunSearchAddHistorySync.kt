/*
 * Runs the add-history search call and gives its SearchStatusBean to the optional callback,
 * passing null when the call fails.
 */
package com.hs.kmp.bizsearch.repository

import com.github.kittinunf.result.Result
import com.hs.kmp.bizsearch.bean.SearchStatusBean

suspend fun runSearchAddHistorySync(keyword: String, callback: ((SearchStatusBean?)->Unit)?)  {
    val result = SearchApiWork.searchAddHistory(keyword)
    when (result) {
        is Result.Success -> callback?.invoke(result.value)
        is Result.Failure -> callback?.invoke(null)
    }
}
