/*
 * Fetches the fund-flow line list for an explore ranking request by wrapping a callback-based
 * data-center provider in a suspending call. The request is converted once, and its path and
 * params feed both the provider's URL settings and its own server query. The anonymous provider
 * supplies a cache writer, a cache reader and a server query, and the config block decides which
 * of them run. The start callbacks resume the suspended coroutine with data or with an
 * HsNetworkException, and that outcome is passed to Result.requestNotNull.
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
import com.hs.kmp.biz.util.requestNotNull
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import com.hs.kmp.datacenter.util.start
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

internal object ExploreRankingRemoteDataSource {
    /**
     * Suspends until one of the provider's start callbacks fires. A failure callback surfaces as
     * an HsNetworkException thrown inside the requestNotNull block.
     */
    suspend fun queryFundFlowLine(
        request: ExploreRankingRequest,
    ): Result<List<ExploreRankingFundFlowLineDto>, HsNetworkException> {
        // Converted once, outside the provider, so setUrlParams and queryServer both capture the
        // same path and params.
        val apiRequest = request.toApiRequest()
        return Result.requestNotNull {
            // The element type is nullable so that the cache and server callbacks can deliver null
            // without breaking the continuation's type.
            suspendCancellableCoroutine<List<ExploreRankingFundFlowLineDto>?> { continuation ->
                val provider = object : DcCommonApiProvider<List<ExploreRankingFundFlowLineDto>?>() {

                    // Writes the server result into the local cache when caching is enabled.
                    override fun cacheData(data: List<ExploreRankingFundFlowLineDto>?) {
                        // Skipped unless the provider's config has caching enabled. With useCache
                        // false below, the config block sets enabled to false.
                        if (config.enabled) {
                            // The key is read before launching, so the background write uses the
                            // key as it was when the data arrived.
                            val key = memoryKey()
                            // The write is fire-and-forget on the global scope, so the caller
                            // never waits for it and is not told if it fails.
                            getGlobalScope().launch(Dispatchers.IO) {
                                val json = try {
                                    JsonUtils.json.encodeToString<List<ExploreRankingFundFlowLineDto>?>(data)
                                } catch (e: Exception) {
                                    // An encoding failure still reaches the insert below, which
                                    // then stores a null value under the key.
                                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                                    null
                                }
                                // The key is passed as both of the first two arguments.
                                DcCacheUtil.commonRepository.insertOrReplaceItem(key, key, json)
                            }
                        }
                    }

                    // Bridges the flow-based repository read into a single suspending result by
                    // resuming from a launched IO coroutine.
                    override suspend fun queryCache(): List<ExploreRankingFundFlowLineDto>? =
                        suspendCancellableCoroutine { cacheContinuation ->
                            getGlobalScope().launch(Dispatchers.IO) {
                                // This empty default is kept whenever there is no row, the row has
                                // a null value_, or the read throws.
                                var cached = ""
                                try {
                                    val flow = DcCacheUtil.commonRepository.selectByKey0(memoryKey())
                                    // Only the first emission of the flow and the first row in it
                                    // are used.
                                    flow.first().getOrNull(0)?.value_?.let { cached = it }
                                } catch (e: Exception) {
                                    // A failed cache read falls back to an empty string.
                                }
                                // An empty or malformed string lands in the catch, so a cache miss
                                // is logged and returns null rather than failing.
                                val result = try {
                                    JsonUtils.json.decodeFromString<List<ExploreRankingFundFlowLineDto>?>(cached)
                                } catch (e: Exception) {
                                    HSKLog.error("JSON字符串 $cached 解码异常", e, JsonUtils.getTag())
                                    null
                                }
                                // Both the hit path and every failure path reach this resume, so
                                // the caller is never left suspended.
                                cacheContinuation.resume(result)
                            }
                        }

                    // Builds ApiParams by hand with the same host, path, params and request type
                    // that setUrlParams receives below, then parses the raw body itself.
                    override suspend fun queryServer(): DcServerResult<List<ExploreRankingFundFlowLineDto>?> = run {
                        val params = ApiParams()
                        params.baseUrl = HSAppUrl.Hq
                        params.urlPath = apiRequest.path
                        apiRequest.params?.let { params.params = it }
                        params.method = HSHttpMethod.post
                        params.type = HSRequestType.FormJson
                        // With enabled false, the payload is read from "data" and "ro" is
                        // optional.
                        params.enabled = false
                        // Null leaves the timeout unset here rather than choosing a value.
                        params.timeoutMillis = null
                        withContext<Either<HttpError, RespData<List<ExploreRankingFundFlowLineDto>>>>(Dispatchers.IO) {
                            // On success this yields the raw response body as a string, and the
                            // parsing is done below.
                            val either = Requests.requestOriginal(params)
                            if (either is Either.Left) {
                                return@withContext Either.Left(either.value)
                            }
                            // The Left case has already returned, so either is Right here. The
                            // Left arm only makes the when exhaustive.
                            val body = when (either) {
                                is Either.Right -> either.value
                                is Either.Left -> "{}"
                            }
                            try {
                                HSKLog.i("==HSRQUEST==", "响应数据: $body")
                                val element = JsonUtils.json.parseToJsonElement(body)
                                // Valid JSON that is not an object, such as a top-level array, is
                                // rejected as an unknown error.
                                if (element !is JsonObject) {
                                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                                    return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                                }
                                val responseObject = Requests.fixResponseBody(element)
                                // params.enabled was set to false above, so the else branch is the
                                // one that runs.
                                val data = if (params.enabled) {
                                    // The whole body is the payload; "ro" is mandatory.
                                    val roElement = responseObject["ro"]
                                        ?: return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                                    val ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roElement)
                                    val value = JsonUtils.json.decodeFromJsonElement<List<ExploreRankingFundFlowLineDto>?>(responseObject)
                                    RespData(ro, value)
                                } else {
                                    // A missing "ro" gives a null ro instead of an error.
                                    val ro = responseObject["ro"]?.let {
                                        JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it)
                                    }
                                    var value: List<ExploreRankingFundFlowLineDto>? = null
                                    // A missing or undecodable "data" field leaves value null but
                                    // still returns Right. For example, a body of {"ro":{...}}
                                    // with no "data" becomes RespData(ro, null).
                                    responseObject["data"]?.let { dataElement ->
                                        try {
                                            value = JsonUtils.json.decodeFromJsonElement<List<ExploreRankingFundFlowLineDto>?>(dataElement)
                                        } catch (e: Exception) {
                                            HSKLog.e(
                                                "==HSRQUEST==",
                                                "Data解析错误(${params.urlPath}): $e - ${responseObject["data"]}",
                                            )
                                        }
                                    }
                                    RespData(ro, value)
                                }
                                HSNetwork.responseChain(data)
                                Either.Right(data)
                            } catch (e: Exception) {
                                // Any exception from parsing, fixResponseBody or decoding "ro" is
                                // turned into HttpError.Unknown.
                                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                                Either.Left(HttpError.Unknown(e))
                            }
                        }.dcConvert()
                    }
                }
                provider.dcApiConfig.enabled = true
                provider.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
                provider.setUrlParams(HSAppUrl.Hq, apiRequest.path, apiRequest.params, HSRequestType.FormJson)
                // Because this is false, the config block always disables caching and uses
                // ONLY_SERVER, which replaces the CACHE_SERVER choice made just above.
                val useCache = false
                // The first two start callbacks resume with the data. The error callback resumes
                // with an HsNetworkException whose third argument is false only for the codes
                // "404" and "405".
                provider.config {
                    if (useCache) {
                        enabled = true
                        readStrategy = DcReadStrategyType.CACHE_SERVER
                    } else {
                        enabled = false
                        readStrategy = DcReadStrategyType.ONLY_SERVER
                    }
                    dispatcher = defaultDispatcher()
                }.start(
                    { continuation.resume(it) },
                    { continuation.resume(it) },
                    { code: String, msg: String ->
                        continuation.resumeWithException(
                            HsNetworkException(code, msg, code !in listOf("404", "405")),
                        )
                    },
                )
            }
        }
    }
}
