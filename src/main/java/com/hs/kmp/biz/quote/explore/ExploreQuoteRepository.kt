/*
 * Fetches quote details for a list of security codes by wrapping a callback-style
 * DcCommonApiProvider in a suspend call. Inside requestNotNull, suspendCancellableCoroutine builds
 * an anonymous provider whose three overrides share the URL, path and query map captured above.
 * queryServer posts the codes and parses the raw response into RespData. queryCache and cacheData
 * read and write a JSON copy of the list in DcCacheUtil under memoryKey(). The provider is
 * configured and then started with three resumer objects that all wrap one continuation, so
 * whichever callback fires decides how the suspended call ends.
 */
package com.hs.kmp.biz.quote.explore

import arrow.core.Either
import com.github.kittinunf.result.Result
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.explore.bean.ExploreDetailQuoteBean
import com.hs.kmp.biz.util.requestNotNull
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import com.hs.kmp.datacenter.util.start
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

object ExploreQuoteRepository {


    /**
     * /hq/querySelectionDetailByCodes
     * 证券行情接口
     */
    suspend fun querySelectionDetailByCodes(
            securityCodes: List<Map<String, String>>
    ): Result<List<ExploreDetailQuoteBean>, HsNetworkException> =
            Result.requestNotNull {
                val quoteUrl = HSAppUrl.Hq // 行情接口域名:
                val path = "/hq/querySelectionDetailByCodes"
                // The whole list of code maps is sent under the single key "securityCodes", and
                // each map is passed through as given.
                val queryMap = mapOf<String, Any?>("securityCodes" to securityCodes)
                val requestType = HSRequestType.FormJson

                // The continuation's type is a nullable list; the success and error resumers
                // resume it with a value, and the failure resumer resumes it with an exception.
                suspendCancellableCoroutine { continuation: CancellableContinuation<List<ExploreDetailQuoteBean>?> ->
                    val provider = object : DcCommonApiProvider<List<ExploreDetailQuoteBean>?>() {
                        // Builds the request parameters, runs the call and parsing as an Either,
                        // and passes the result to dcConvert for the provider.
                        override suspend fun queryServer() = run {
                            val params = ApiParams()
                            params.baseUrl = quoteUrl
                            params.urlPath = path
                            params.params = queryMap
                            params.method = HSHttpMethod.post
                            params.type = requestType
                            params.enabled = false
                            params.timeoutMillis = null
                            // Request and JSON parsing run on Dispatchers.IO. Each failure returns
                            // an early Left from this block instead of throwing out of
                            // queryServer.
                            withContext<Either<HttpError, RespData<List<ExploreDetailQuoteBean>?>>>(Dispatchers.IO) {
                                val response = Requests.requestOriginal(params)
                                // A transport-level Left from Requests is forwarded unchanged, so
                                // the HttpError it carries reaches dcConvert as it was.
                                if (response is Either.Left) return@withContext Either.Left(response.value)
                                val body = when (response) {
                                    is Either.Right -> response.value
                                    is Either.Left -> "{}"
                                }
                                try {
                                    HSKLog.i("==HSRQUEST==", "响应数据: $body")
                                    // If parsing throws on malformed text, the catch below turns
                                    // it into HttpError.Unknown.
                                    val element = JsonUtils.json.parseToJsonElement(body)
                                    // Valid JSON that is not an object, such as an array or a bare
                                    // value, is rejected here rather than reaching the field
                                    // lookups.
                                    if (element !is JsonObject) {
                                        HSKLog.e("==HSRQUEST==", "响应解析错误")
                                        return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                                    }
                                    val responseBody = Requests.fixResponseBody(element)
                                    // enabled is set to false above, so the else branch is the
                                    // one taken and the list comes from "data".
                                    val data: RespData<List<ExploreDetailQuoteBean>?> = if (params.enabled) {
                                        // 整个响应体即为数据, 此时 ro 必须存在
                                        val roElement = responseBody["ro"]
                                                ?: return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                                        val ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roElement)
                                        RespData(ro, JsonUtils.json.decodeFromJsonElement<List<ExploreDetailQuoteBean>?>(responseBody))
                                    } else {
                                        // In this branch "ro" is optional, and a missing key gives
                                        // a null ro instead of an error. If "ro" is present but
                                        // does not decode, the exception goes to the outer catch.
                                        val ro = responseBody["ro"]?.let { JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it) }
                                        var list: List<ExploreDetailQuoteBean>? = null
                                        val dataElement = responseBody["data"]
                                        // A missing "data" key leaves the list null. A "data"
                                        // value that fails to decode is logged and also leaves the
                                        // list null. In both cases the response still succeeds as
                                        // RespData(ro, null).
                                        if (dataElement != null) {
                                            try {
                                                list = JsonUtils.json.decodeFromJsonElement<List<ExploreDetailQuoteBean>?>(dataElement)
                                            } catch (e: Exception) {
                                                HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${responseBody["data"]}")
                                            }
                                        }
                                        RespData(ro, list)
                                    }
                                    // The parsed RespData is passed to the response chain before
                                    // it is returned as Right.
                                    HSNetwork.responseChain(data)
                                    Either.Right(data)
                                } catch (e: Exception) {
                                    HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                                    Either.Left(HttpError.Unknown(e))
                                }
                            }.dcConvert()
                        }

                        // Bridges the cache Flow into a suspend result through a second
                        // continuation, resumed from a coroutine launched on the global scope. A
                        // failed read or a failed decode yields null instead of throwing.
                        override suspend fun queryCache(): List<ExploreDetailQuoteBean>? =
                                suspendCancellableCoroutine { cacheContinuation ->
                                    getGlobalScope().launch(Dispatchers.IO) {
                                        var cached = ""
                                        try {
                                            // Takes only the first emission of the rows for this
                                            // key. An empty row list or a null value_ in row 0
                                            // leaves cached at its initial value.
                                            val rows = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first()
                                            val value = rows.getOrNull(0)?.value_
                                            if (value != null) {
                                                cached = value
                                            }
                                        } catch (e: Exception) {
                                            // 读取缓存失败时按空串解码
                                        }
                                        // The cached string is decoded as the same nullable list
                                        // type that cacheData encodes, so a round trip restores
                                        // the list.
                                        val result: List<ExploreDetailQuoteBean>? = try {
                                            JsonUtils.json.decodeFromString<List<ExploreDetailQuoteBean>?>(cached)
                                        } catch (e: Exception) {
                                            HSKLog.error("JSON字符串 $cached 解码异常", e, JsonUtils.getTag())
                                            null
                                        }
                                        cacheContinuation.resume(result)
                                    }
                                }

                        // Writes only when config.enabled is true. The write runs in a separate IO
                        // coroutine, so this method returns before the data is stored.
                        override fun cacheData(data: List<ExploreDetailQuoteBean>?) {
                            if (config.enabled) {
                                // The key is computed on the calling thread before the launch, and
                                // that same value is used for the write.
                                val key = memoryKey()
                                getGlobalScope().launch(Dispatchers.IO) {
                                    // If encoding throws, the error is logged and null is stored
                                    // under the key in place of the JSON.
                                    val json = try {
                                        JsonUtils.json.encodeToString<List<ExploreDetailQuoteBean>?>(data)
                                    } catch (e: Exception) {
                                        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                                        null
                                    }
                                    // The key is passed as both the first and second argument of
                                    // insertOrReplaceItem.
                                    DcCacheUtil.commonRepository.insertOrReplaceItem(key, key, json)
                                }
                            }
                        }
                    }
                    // These settings and the URL parameters are applied to the provider before
                    // start, so the run that start begins sees them.
                    provider.dcApiConfig.enabled = true
                    provider.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
                    provider.setUrlParams(quoteUrl, path, queryMap, requestType)
                    // A success resumes the continuation with the list, and the error callback
                    // resumes it with its value. The failure callback resumes it by throwing an
                    // HsNetworkException into the suspended caller.
                    provider
                            .config(CacheConfigurer(useCache = false))
                            .start(
                                    SuccessResumer(continuation), ErrorResumer(continuation),
                                    FailureResumer(continuation)
                            )
                }
            }

}
