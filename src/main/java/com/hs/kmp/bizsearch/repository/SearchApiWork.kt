/*
 * Wraps the search endpoints on the Platform base URL as suspend functions that each return a
 * Result, with an HSException on failure. Most of them send a parameter map as FormJson through
 * DcUtilHolder.suspendRequest and decode the reply into a bean. Community search instead builds
 * ApiParams for Requests.request and returns the raw data JSON as a string. Every suspend call
 * maps HsNetworkException to its own code and message, and maps any other Throwable to code
 * "9999". The Sync variants start the matching suspend call through launchWithDefaults and hand
 * the outcome to optional callbacks, so they return without waiting for the request.
 */
package com.hs.kmp.bizsearch.repository

import com.github.kittinunf.result.Result
import com.github.kittinunf.result.onFailure
import com.github.kittinunf.result.onSuccess
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.common.CommonVM
import com.hs.kmp.biz.exception.HSException
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.bizsearch.bean.SearcNewsBean
import com.hs.kmp.bizsearch.bean.SearchAllBean
import com.hs.kmp.bizsearch.bean.SearchClassBean
import com.hs.kmp.bizsearch.bean.SearchDiscoverBean
import com.hs.kmp.bizsearch.bean.SearchFeatureBean
import com.hs.kmp.bizsearch.bean.SearchHelpBean
import com.hs.kmp.bizsearch.bean.SearchHistoryBean
import com.hs.kmp.bizsearch.bean.SearchStatusBean
import com.hs.kmp.bizsearch.bean.SearchStockBean
import com.hs.kmp.datacenter.DcUtilHolder
import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.Job
import kotlinx.serialization.json.JsonObject

/**
 * Being an object, there is one shared instance, so every Sync method in the app goes through the
 * same CommonVM and its launchWithDefaults.
 */
object SearchApiWork : CommonVM() {
    /**
     * 搜索框热词
     */
    suspend fun searchAll(): Result<SearchAllBean, HSException> {
        return try {
            // The hot-word endpoint takes no arguments, but an empty map is still passed so that
            // the call shape matches the other suspendRequest calls.
            val params = emptyMap<String, Any>()
            val requestType = HSRequestType.FormJson
            // The reified type argument picks the bean the response is decoded into, so a reply
            // whose shape does not fit SearchAllBean surfaces as an exception in the catch blocks
            // below.
            val response = DcUtilHolder.suspendRequest<SearchAllBean>(
                HSAppUrl.Platform,
                "/help/search/homepage/feature",
                params,
                requestType,
            )
            Result.success(response)
        } catch (e: HsNetworkException) {
            // Server and network failures keep the code and message that HsNetworkException
            // carries, so callers can branch on the server's own error code.
            Result.failure(HSException(e.code, e.msg))
        } catch (e: Throwable) {
            // Any other Throwable, such as a decoding error, collapses to code "9999". Its message
            // is used when present; otherwise the fixed fallback text is used, so the message is
            // never null.
            Result.failure(
                HSException(
                    "9999",
                    e.message ?: "Unexpected error occurred"
                )
            )
        }

    }


    /**
     * 发现
     */
    suspend fun searchHomeDiscover(): Result<SearchDiscoverBean, HSException> {
        return try {
            // The recommend endpoint also takes no arguments; only the decoded type differs from
            // searchAll.
            val params = emptyMap<String, Any>()
            val requestType = HSRequestType.FormJson
            val response = DcUtilHolder.suspendRequest<SearchDiscoverBean>(
                HSAppUrl.Platform,
                "/help/search/homepage/recommend",
                params,
                requestType,
            )
            Result.success(response)
        } catch (e: HsNetworkException) {
            Result.failure(HSException(e.code, e.msg))
        } catch (e: Throwable) {
            Result.failure(
                HSException(
                    "9999",
                    e.message ?: "Unexpected error occurred"
                )
            )
        }
    }

    /**
     * 搜索框历史数据
     */
    suspend fun searchGetHistory(): Result<SearchHistoryBean, HSException> {
        return try {
            // The history is fetched without a user or keyword argument here, so whatever scopes
            // it must travel with the request itself and not with these params.
            val params = emptyMap<String, Any>()
            val requestType = HSRequestType.FormJson
            val response = DcUtilHolder.suspendRequest<SearchHistoryBean>(
                HSAppUrl.Platform,
                "/help/search/history/latest",
                params,
                requestType,
            )
            Result.success(response)
        } catch (e: HsNetworkException) {
            Result.failure(HSException(e.code, e.msg))
        } catch (e: Throwable) {
            Result.failure(
                HSException(
                    "9999",
                    e.message ?: "Unexpected error occurred"
                )
            )
        }
    }



    /**
     * 搜索
     */
    suspend fun searchDeleteHistory(): Result<SearchStatusBean, HSException> {
        return try {
            // No keyword or id is sent to the clear endpoint, so this call cannot target a single
            // history entry.
            val params = emptyMap<String, Any>()
            val requestType = HSRequestType.FormJson
            val response = DcUtilHolder.suspendRequest<SearchStatusBean>(
                HSAppUrl.Platform,
                "/help/search/history/clear",
                params,
                requestType,
            )
            Result.success(response)
        } catch (e: HsNetworkException) {
            Result.failure(HSException(e.code, e.msg))
        } catch (e: Throwable) {
            Result.failure(
                HSException(
                    "9999",
                    e.message ?: "Unexpected error occurred"
                )
            )
        }

    }

    /**
     * 搜索
     *  调用方法：SearchApiWork.searchClassSync()
     */
    suspend fun searchClass(
        keyword: String, pageNo: Int, pageSize: Int,
    ): Result<SearchClassBean, HSException> {
        return try {
            // pageNo and pageSize are passed through as Ints with no range check. For example,
            // page 1 with size 20 is sent as pageNo=1 and pageSize=20, and the server decides how
            // to treat zero or negative values.
            val params = mapOf(
                "keyword" to keyword,
                "pageNo" to pageNo,
                "pageSize" to pageSize,
            )
            val requestType = HSRequestType.FormJson
            val response = DcUtilHolder.suspendRequest<SearchClassBean>(
                HSAppUrl.Platform,
                "/help/search/tab/college",
                params,
                requestType,
            )
            Result.success(response)
        } catch (e: HsNetworkException) {
            Result.failure(HSException(e.code, e.msg))
        } catch (e: Throwable) {
            Result.failure(
                HSException(
                    "9999",
                    e.message ?: "Unexpected error occurred"
                )
            )
        }

    }

    fun searchClassSync(
        keyword: String, pageNo: Int, pageSize: Int,
        success: ((SearchClassBean) -> Unit)?,
        failure: ((HSException) -> Unit)?,
    ): Job? {
        // launchWithDefaults returns a nullable Job, and that value is passed straight back so the
        // caller can cancel the search. A null success or failure callback means that outcome is
        // simply dropped.
        return launchWithDefaults {
            // onSuccess and onFailure are chained on the same Result, so exactly one of the two
            // callbacks runs for each completed request.
            searchClass(keyword, pageNo, pageSize).onSuccess {
                success?.invoke(it)
            }.onFailure {
                failure?.invoke(it)
            }
        }
    }



    /**
     * 搜索
     *  调用方法：SearchApiWork.searchStockSync()
     */
    suspend fun searchStock(
        keyword: String, //关键词
    ): Result<SearchStockBean, HSException> {
        return try {
            // Stock search sends only the keyword, with no paging, so one call returns everything
            // the server chooses to include.
            val params = mapOf(
                "keyword" to keyword,
            )
            val requestType = HSRequestType.FormJson
            val response = DcUtilHolder.suspendRequest<SearchStockBean>(
                HSAppUrl.Platform,
                "/help/search/tab/stock",
                params,
                requestType,
            )
            Result.success(response)
        } catch (e: HsNetworkException) {
            Result.failure(HSException(e.code, e.msg))
        } catch (e: Throwable) {
            Result.failure(
                HSException(
                    "9999",
                    e.message ?: "Unexpected error occurred"
                )
            )
        }

    }


    fun searchStockSync(
        keyword: String, //关键词
        success: ((SearchStockBean) -> Unit)?,

        failure: ((HSException) -> Unit)?,
    ): Job? {
        return launchWithDefaults {
            searchStock(keyword).onSuccess {
                success?.invoke(it)
            }.onFailure {
                failure?.invoke(it)
            }
        }
    }


    /**
     * 新闻
     *  调用方法：SearchApiWork.searchNewsSync()
     */
    suspend fun searchNews(keyword: String, pageNo: Int, pageSize: Int): Result<SearcNewsBean, HSException> {
        return try {
            // News search uses the same keyword/pageNo/pageSize keys as college search; only the
            // path and the decoded bean change.
            val params = mapOf(
                "keyword" to keyword,
                "pageNo" to pageNo,
                "pageSize" to pageSize,
            )
            val requestType = HSRequestType.FormJson
            val response = DcUtilHolder.suspendRequest<SearcNewsBean>(
                HSAppUrl.Platform,
                "/help/search/tab/news",
                params,
                requestType,
            )
            Result.success(response)
        } catch (e: HsNetworkException) {
            Result.failure(HSException(e.code, e.msg))
        } catch (e: Throwable) {
            Result.failure(
                HSException(
                    "9999",
                    e.message ?: "Unexpected error occurred"
                )
            )
        }

    }

    fun searchNewsSync(
        keyword: String, pageNo: Int, pageSize: Int,
        success: ((SearcNewsBean) -> Unit)?,
        failure: ((HSException) -> Unit)?,
    ): Job? {
        return launchWithDefaults {
            searchNews(keyword, pageNo, pageSize).onSuccess {
                success?.invoke(it)
            }.onFailure {
                failure?.invoke(it)
            }
        }
    }

    /**
     *社区
     *  调用方法：SearchApiWork.searchCommunitySync()
     */
    suspend fun searchCommunity(
        keyword: String, pageNo: Int, pageSize: Int,
    ): Result<String?, HSException> {
        return try {
            // ApiParams is built directly instead of calling suspendRequest, so the response can
            // be kept as an untyped JsonObject rather than a bean.
            val apiParams = ApiParams().apply {
                baseUrl = HSAppUrl.Platform
                urlPath = "/help/search/tab/community"
                params = mapOf(
                    "keyword" to keyword,

                    "pageNo" to pageNo,
                    "pageSize" to pageSize,
                )

                // The method is set to POST explicitly here, while the other calls leave the
                // method to suspendRequest.
                method = HSHttpMethod.post
                type = HSRequestType.FormJson
                enabled = true
            }

            // A failure result from Requests.request is thrown so the catch blocks report it. A
            // successful result without a value still gives success(null), so a null string covers
            // that case as well as an absent data field.
            val result = Requests.request<JsonObject>(apiParams)
            // When the error is HttpError.Unknown with a wrapped exception, that exception itself
            // is rethrown, so an HsNetworkException inside it reaches the first catch with its
            // code. Every other error becomes a plain Exception whose message is the error's
            // toString, which ends in the "9999" branch.
            result.leftOrNull()?.let { throw ((it as? HttpError.Unknown)?.exc ?: Exception(it.toString())) }

            // 返回 data 字段的原始 JSON 字符串，无数据时为 null
            Result.success(result.getOrNull()?.data?.toString())
        } catch (e: HsNetworkException) {
            Result.failure(HSException(e.code, e.msg))
        } catch (e: Throwable) {
            Result.failure(
                HSException(
                    "9999",
                    e.message ?: "Unexpected error occurred"
                )
            )
        }
    }

    fun searchCommunitySync(
        keyword: String, pageNo: Int, pageSize: Int,
        success: ((String?) -> Unit)?,
        failure: ((HSException) -> Unit)?,
    ): Job? {
        return launchWithDefaults {
            // The success callback receives a String that may be null, so callers must handle a
            // null result as well as parsing the JSON text themselves.
            searchCommunity(keyword, pageNo, pageSize).onSuccess {
                success?.invoke(it)
            }.onFailure {
                failure?.invoke(it)
            }
        }
    }

    /**
     * 帮助
     *  调用方法：SearchApiWork.searchHelpSync()
     */
    suspend fun searchHelp(keyword: String, pageNo: Int, pageSize: Int): Result<SearchHelpBean, HSException> {
        return  try {
            // Help search sends the same paging keys, and any page limits are left to the server.
            val params = mapOf(
                "keyword" to keyword,
                "pageNo" to pageNo,
                "pageSize" to pageSize,
            )
            val requestType = HSRequestType.FormJson

            val response = DcUtilHolder.suspendRequest<SearchHelpBean>(
                HSAppUrl.Platform,
                "/help/search/tab/help",
                params,
                requestType,
            )
            Result.success(response)
        } catch (e: HsNetworkException) {
            Result.failure(HSException(e.code, e.msg))
        } catch (e: Throwable) {
            Result.failure(
                HSException(
                    "9999",
                    e.message ?: "Unexpected error occurred"
                )
            )
        }
    }

    fun searchHelpSync(
        keyword: String, pageNo: Int, pageSize: Int,
        success: ((SearchHelpBean) -> Unit)?,
        failure: ((HSException) -> Unit)?,
    ): Job? {
        return launchWithDefaults {
            searchHelp(keyword, pageNo, pageSize).onSuccess {
                success?.invoke(it)
            }.onFailure {
                failure?.invoke(it)
            }
        }
    }

    /**
     * 功能
     *  调用方法：SearchApiWork.searchFunctionSync()
     */
    suspend fun searchFunction(keyword: String): Result<SearchFeatureBean, HSException> {
        return  try {
            // Function search is keyword-only, like stock search, with no paging keys.
            val params = mapOf("keyword" to keyword)
            val requestType = HSRequestType.FormJson
            val response = DcUtilHolder.suspendRequest<SearchFeatureBean>(
                HSAppUrl.Platform,
                "/help/search/tab/feature",
                params,
                requestType,
            )
            Result.success(response )
        } catch (e: HsNetworkException) {
            Result.failure(HSException(e.code, e.msg))
        } catch (e: Throwable) {
            Result.failure(
                HSException(
                    "9999",
                    e.message ?: "Unexpected error occurred"
                )
            )
        }
    }

    fun searchFunctionSync(
        keyword: String,
        success: ((SearchFeatureBean) -> Unit)?,
        failure: ((HSException) -> Unit)?
    ): Job? {
        return launchWithDefaults{
            searchFunction(keyword).onSuccess {
                success?.invoke(it)
            }.onFailure {
                failure?.invoke(it)
            }
        }
    }




    /**
     *搜索框历史数据，添加
     *  调用方法：SearchApiWork.searchAddHistory()
     */
    suspend fun searchAddHistory(keyword: String): Result<SearchStatusBean, HSException> {
        return  try {
            // The history-add endpoint reads the term under the key "word", not "keyword".
            // Renaming it to match the other calls would change the request the server receives.
            val params = mapOf("word" to keyword)
            val requestType = HSRequestType.FormJson
            val response = DcUtilHolder.suspendRequest<SearchStatusBean>(
                HSAppUrl.Platform,
                "/help/search/history/add",
                params,
                requestType,
            )
            Result.success( response)
        } catch (e: HsNetworkException) {
            Result.failure(HSException(e.code, e.msg))
        } catch (e: Throwable) {
            Result.failure(
                HSException(
                    "9999",
                    e.message ?: "Unexpected error occurred"
                )
            )
        }
    }

    /**
     * Unlike the other Sync methods, this returns Unit and discards the Job, so the caller cannot
     * cancel the add or know when it finishes.
     */
    fun searchAddHistorySync(
        keyword: String,
        callback:((SearchStatusBean)->Unit)?) {
        launchWithDefaults {
            // Only success is handled. A failed add produces no callback at all, so callers cannot
            // tell a failure from a request that is still running.
            searchAddHistory(keyword).onSuccess { result ->
                callback?.invoke(result)
            }
        }
    }
}
