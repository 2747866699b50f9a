/*
 * Fetches new-IPO listings and brief quotes for new-issue securities with POST requests, and
 * returns them as kotlin-result Results. Both public calls build their request parameters and pass
 * them, with a list serializer, to a private helper. That helper turns a callback-driven
 * DcCommonApiProvider into a suspending call. The provider can write and read a JSON copy of the
 * payload in the common cache repository under its memory key. Its server path builds ApiParams,
 * parses the body into RespData and converts it. A success callback resumes the caller with the
 * decoded value, and a failure callback resumes it with an HsNetworkException.
 */
package com.hs.kmp.biz.quote.explore.ipo.data.remote.api

import com.hs.kmp.datacenter.util.DcServerResult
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
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.explore.ipo.data.remote.dto.ExploreIpoDto
import com.hs.kmp.biz.quote.explore.ipo.data.remote.dto.ExploreIpoSimpleQuoteDto
import com.hs.kmp.biz.quote.explore.ipo.domain.model.ExploreIpoMarket
import com.hs.kmp.biz.quote.explore.ipo.domain.model.ExploreIpoQuoteParam
import com.hs.kmp.biz.util.requestNotNull
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import com.hs.kmp.datacenter.util.start
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Holds no state of its own; each request builds a fresh provider, so requests share only the
 * global cache repository.
 */
object ExploreIpoApi {

    /**
     * 查询新股信息列表
     * @param market 市场类型
     * @param needWaitListing 是否需要等待上市
     */
    suspend fun queryNewIpoOpenV2(
        market: ExploreIpoMarket,
        needWaitListing: Boolean,
    ): Result<List<ExploreIpoDto>, HsNetworkException> {
        // The needWaitListing key is added only when the flag is true; a false flag leaves the key
        // out instead of sending false.
        val params = buildMap<String, Any> {
            put("dataType", market.dataType)
            if (needWaitListing) {
                put("needWaitListing", true)
            }
        }
        // suspendRequest decodes the payload as a list of ExploreIpoDto; FormWithBinaryData is
        // given an empty list and true.
        return Result.requestNotNull {
            suspendRequest(
                ListSerializer(ExploreIpoDto.serializer()),
                HSAppUrl.Platform,
                "/ipostock/queryNewIpoOpenV2",
                params,
                HSRequestType.FormWithBinaryData(emptyList(), true),
            )
        }
    }

    /**
     * 根据股票代码和市场查询简要行情报价
     * @param params 新股行情请求参数列表
     */
    suspend fun querySimpleBySecurityCodes(
        params: List<ExploreIpoQuoteParam>,
    ): Result<List<ExploreIpoSimpleQuoteDto>, HsNetworkException> {
        // Each quote param becomes one JSON object holding securityCode and dataType, so two
        // params give a two-element array under "securityCodes" and an empty list sends an empty
        // array.
        val stocks = params.map { param ->
            buildJsonObject {
                put("securityCode", param.securityCode)
                put("dataType", param.dataType)
            }
        }
        return Result.requestNotNull {
            suspendRequest(
                ListSerializer(ExploreIpoSimpleQuoteDto.serializer()),
                HSAppUrl.Hq,
                "/hq/querySimpleBySecurityCodes",
                mapOf("securityCodes" to JsonArray(stocks)),
                HSRequestType.FormJson,
            )
        }
    }

    /**
     * Suspends until the provider calls back: either success callback resumes with the value cast
     * to T?, and the failure callback throws an HsNetworkException into the caller; the unchecked
     * casts rely on the provider handing back values decoded with this same serializer.
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun <T : Any> suspendRequest(
        serializer: KSerializer<T>,
        baseUrl: HSBaseUrl,
        urlPath: String,
        urlParams: Map<String, Any>?,
        type: HSRequestType,
    ): T? = suspendCancellableCoroutine { continuation ->
        val provider = object : DcCommonApiProvider<Any?>() {
            // Writes only when config.enabled; the memory key is read before launching, and the
            // write runs on IO in the global scope, so the caller never waits on it.
            override fun cacheData(data: Any?) {
                if (config.enabled) {
                    val memoryKey = memoryKey()
                    getGlobalScope().launch(Dispatchers.IO) {
                        val repository = DcCacheUtil.commonRepository
                        val value = try {
                            JsonUtils.json.encodeToString(serializer.nullable, data as T?)
                        } catch (e: Exception) {
                            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                            null
                        }
                        // When encoding fails the insert still runs with a null value, replacing
                        // any earlier entry under the key.
                        repository.insertOrReplaceItem(memoryKey, memoryKey, value)
                    }
                }
            }

            // Resumes the cache continuation from an IO coroutine, reading only the first emission
            // of the query flow and only its first row.
            override suspend fun queryCache(): Any? = suspendCancellableCoroutine { cacheContinuation ->
                getGlobalScope().launch(Dispatchers.IO) {
                    var cache = ""
                    try {
                        val rows = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first()
                        val value = rows.getOrNull(0)?.value_
                        if (value != null) {
                            cache = value
                        }
                    } catch (e: Exception) {
                        // an unreadable cache entry is treated as empty
                    }
                    // Any decode exception is logged and yields null, so an unreadable cache entry
                    // behaves like no cached value.
                    val result = try {
                        JsonUtils.json.decodeFromString(serializer.nullable, cache)
                    } catch (e: Exception) {
                        HSKLog.error("JSON\u5b57\u7b26\u4e32 $cache \u89e3\u7801\u5f02\u5e38", e, JsonUtils.getTag())
                        null
                    }
                    cacheContinuation.resume(result)
                }
            }

            // The cast is unchecked; queryServerResult returns whatever dcConvert produces from
            // the Either below.
            override suspend fun queryServer(): DcServerResult<Any?> = queryServerResult() as DcServerResult<Any?>

    // Builds a POST with the helper's base URL, path, optional params and request type; null
    // urlParams leave ApiParams' default params in place.
    private suspend fun queryServerResult(): Any? {
                val params = ApiParams()
                params.baseUrl = baseUrl
                params.urlPath = urlPath
                if (urlParams != null) {
                    params.params = urlParams
                }
                params.method = HSHttpMethod.post
                params.type = type
                // With enabled set to false, the parsing below takes the else branch, where the
                // payload comes from the body's "data" field.
                params.enabled = false
                params.timeoutMillis = null
                // The network call and all parsing run on IO and produce either an HttpError or a
                // RespData.
                val response = withContext(Dispatchers.IO) {
                    val either = Requests.requestOriginal(params)
                    // A transport failure is returned unchanged as Left, and the body is never
                    // parsed.
                    val body = when (either) {
                        is Either.Left -> return@withContext Either.Left(either.value)
                        is Either.Right -> either.value
                    }
                    try {
                        HSKLog.i("==HSRQUEST==", "\u54cd\u5e94\u6570\u636e: $body")
                        val element = JsonUtils.json.parseToJsonElement(body)
                        // A body that parses but is not a JSON object, such as an array, becomes
                        // an Unknown error.
                        if (element !is JsonObject) {
                            HSKLog.e("==HSRQUEST==", "\u54cd\u5e94\u89e3\u6790\u9519\u8bef")
                            return@withContext Either.Left(HttpError.Unknown(Exception("response \u5f02\u5e38")))
                        }
                        val fixedBody = Requests.fixResponseBody(element)
                        val data = if (params.enabled) {
                            // the whole body is the payload, "ro" is mandatory
                            val roElement = fixedBody["ro"]
                                ?: return@withContext Either.Left(HttpError.Unknown(Exception("response \u5f02\u5e38")))
                            val ro = JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roElement)
                            RespData(ro, JsonUtils.json.decodeFromJsonElement(serializer.nullable, fixedBody))
                        } else {
                            // Here "ro" is optional, and a missing "ro" gives a null ro in the
                            // RespData.
                            val roElement = fixedBody["ro"]
                            val ro = if (roElement != null) {
                                JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roElement)
                            } else {
                                null
                            }
                            var value: T? = null
                            val dataElement = fixedBody["data"]
                            // A missing "data" field or one that fails to decode leaves value
                            // null, so the request still ends as Right(RespData(ro, null)); the
                            // decode error is only logged.
                            if (dataElement != null) {
                                try {
                                    value = JsonUtils.json.decodeFromJsonElement(serializer.nullable, dataElement)
                                } catch (e: Exception) {
                                    HSKLog.e(
                                        "==HSRQUEST==",
                                        "Data\u89e3\u6790\u9519\u8bef(${params.urlPath}): $e - ${fixedBody["data"]}",
                                    )
                                }
                            }
                            RespData(ro, value)
                        }
                        // Every parsed response passes through responseChain before it is wrapped
                        // as Right.
                        HSNetwork.responseChain(data)
                        Either.Right(data)
                    } catch (e: Exception) {
                        // Exceptions from JSON parsing, from decoding "ro" or from responseChain
                        // all become an Unknown error carrying that exception.
                        HSKLog.e("==HSRQUEST==", "\u54cd\u5e94\u89e3\u6790\u9519\u8bef: $e}")
                        Either.Left(HttpError.Unknown(e))
                    }
                }
                return response.dcConvert()
            }
        }
        // Sets cache-then-server reading on dcApiConfig before the URL params are attached; the
        // config block passed to start calls applyConfig(false), which chooses server-only reading
        // with caching off.
        provider.dcApiConfig.enabled = true
        provider.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
        provider.setUrlParams(baseUrl, urlPath, urlParams, type)
        // Two callbacks resume with the value cast to T?; the error callback passes false as the
        // exception's third argument only for codes 404 and 405, and true for any other code.
        provider.config { applyConfig(false, this) }.start(
            { data -> continuation.resume(data as T?) },
            { data -> continuation.resume(data as T?) },
            { code: String, msg: String ->
                continuation.resumeWithException(
                    HsNetworkException(code, msg, !listOf("404", "405").contains(code)),
                )
            },
        )
    }

    /**
     * useCache true enables caching with CACHE_SERVER reads, false disables it with ONLY_SERVER
     * reads; either way the dispatcher is set to defaultDispatcher().
     */
    private fun applyConfig(useCache: Boolean, config: DcApiConfig) {
        if (useCache) {
            config.enabled = true
            config.readStrategy = DcReadStrategyType.CACHE_SERVER
        } else {
            config.enabled = false
            config.readStrategy = DcReadStrategyType.ONLY_SERVER
        }
        config.dispatcher = defaultDispatcher()
    }
}
