/*
 * Sends one POST with five optional string filters to a trade-service path and turns the reply
 * into a TradeOrderCountDto, suspending the caller until a data-center provider reports back. The
 * suspend function fixes the request values, then inside suspendCancellableCoroutine builds an
 * anonymous DcCommonApiProvider. Its queryServer performs the HTTP call and parsing, while
 * cacheData and queryCache write and read the DTO as JSON in DcCacheUtil's common repository. The
 * provider is configured and started last, and its callbacks resume the coroutine with data or
 * with an HsNetworkException.
 */
package com.hs.kmp.biz.trade.coverstrategy.data.remote.api

import arrow.core.Either
import arrow.core.getOrElse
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
import com.hs.kmp.biz.trade.coverstrategy.data.remote.dto.TradeOrderCountDto
import com.hs.kmp.biz.util.requestNotNull
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import com.hs.kmp.datacenter.util.start
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

object OrderApi {

    /**
     * Parameters go into the request map unchanged, nulls included; the result comes from whatever
     * the provider callbacks resume the inner continuation with, including a null DTO, and is then
     * handed to Result.requestNotNull.
     */
    suspend fun queryTodayOptionUnCloseTradeOrderCount(
        exchangeType: String?,
        stockCode: String?,
        underlyingSecurityCode: String?,
        tradeSide: String?,
        optionType: String?,
    ): Result<TradeOrderCountDto, HsNetworkException> = Result.requestNotNull {
        val url = HSAppUrl.Trade
        val urlPath = "/stock-ext/queryTodayOptionUnCloseTradeOrderCount"
        val requestParams = mapOf(
            "exchangeType" to exchangeType,
            "stockCode" to stockCode,
            "underlyingSecurityCode" to underlyingSecurityCode,
            "tradeSide" to tradeSide,
            "optionType" to optionType,
        )
        // These locals fix the request shape: a FormJson body, non-flat response parsing, no
        // explicit timeout and caching off; queryServer and the config block read them.
        val requestType = HSRequestType.FormJson
        val flatResponse = false
        val timeout: Long? = null
        val useCache = false

        // The continuation may be resumed only once; each of the three start callbacks resumes it,
        // and cancelling the caller cancels this wait.
        suspendCancellableCoroutine<TradeOrderCountDto?> { continuation ->
            val provider = object : DcCommonApiProvider<TradeOrderCountDto>() {

                override fun cacheData(data: TradeOrderCountDto) {
                    if (config.enabled) {
                        // The key is read before launching and is passed as both of the first two
                        // arguments of insertOrReplaceItem.
                        val key = memoryKey()
                        getGlobalScope().launch(Dispatchers.IO) {
                            // An encoding failure is logged and leaves json null, which is still
                            // handed to insertOrReplaceItem.
                            val json = try {
                                JsonUtils.json.encodeToString<TradeOrderCountDto?>(data)
                            } catch (e: Exception) {
                                HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                                null
                            }
                            DcCacheUtil.commonRepository.insertOrReplaceItem(key, key, json)
                        }
                    }
                }

                // Bridges the flow-based repository read to a suspend result: the read runs on IO
                // in the global scope, and the outer call resumes with the decoded DTO or null, so
                // read and decode errors never escape this method.
                override suspend fun queryCache() = suspendCancellableCoroutine<TradeOrderCountDto?> { cacheContinuation ->
                    getGlobalScope().launch(Dispatchers.IO) {
                        var json = ""
                        try {
                            // Only the first emission of the flow and its first row are used; with
                            // no row, json keeps its initial value.
                            val cached = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().getOrNull(0)
                            cached?.value_?.let { json = it }
                        } catch (e: Exception) {
                            // A missing or unreadable cache entry is decoded from an empty string below
                        }
                        val value = try {
                            JsonUtils.json.decodeFromString<TradeOrderCountDto?>(json)
                        } catch (e: Exception) {
                            HSKLog.error("JSON\u5b57\u7b26\u4e32 $json \u89e3\u7801\u5f02\u5e38", e, JsonUtils.getTag())
                            null
                        }
                        cacheContinuation.resume(value)
                    }
                }

                // Builds ApiParams from the captured locals, runs the request on IO, and converts
                // the Either with dcConvert for the provider.
                override suspend fun queryServer() = run {
                    val apiParams = ApiParams()
                    apiParams.baseUrl = url
                    apiParams.urlPath = urlPath
                    apiParams.params = requestParams
                    apiParams.method = HSHttpMethod.post
                    apiParams.type = requestType
                    // This field carries flatResponse, which is false, so the parsing below takes
                    // the branch that reads the payload from "data".
                    apiParams.enabled = flatResponse
                    apiParams.timeoutMillis = timeout
                    withContext<Either<HttpError, RespData<TradeOrderCountDto>>>(Dispatchers.IO) {
                        val response = Requests.requestOriginal(apiParams)
                        // Transport errors are returned as Left unchanged, so the getOrElse
                        // fallback below only runs on the Right path.
                        if (response is Either.Left) {
                            return@withContext Either.Left(response.value)
                        }
                        val body = response.getOrElse { "{}" }
                        try {
                            HSKLog.i("==HSRQUEST==", "\u54cd\u5e94\u6570\u636e: $body")
                            val element = JsonUtils.json.parseToJsonElement(body)
                            // A top-level array or primitive is rejected, since "ro" and "data"
                            // are looked up by name.
                            if (element !is JsonObject) {
                                HSKLog.e("==HSRQUEST==", "\u54cd\u5e94\u89e3\u6790\u9519\u8bef")
                                return@withContext Either.Left(HttpError.Unknown(Exception("response \u5f02\u5e38")))
                            }
                            val responseObject = Requests.fixResponseBody(element)
                            val data = if (apiParams.enabled) {
                                // The whole body is the payload; only "ro" is read separately
                                val roElement = responseObject["ro"]
                                    ?: return@withContext Either.Left(HttpError.Unknown(Exception("response \u5f02\u5e38")))
                                val ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roElement)
                                val dto = JsonUtils.json.decodeFromJsonElement<TradeOrderCountDto?>(responseObject)
                                RespData(ro, dto)
                            } else {
                                // A missing "ro" gives a null ro, and a "data" field that fails to
                                // decode is logged and left null, so the call still returns Right
                                // with an empty payload.
                                val ro = responseObject["ro"]?.let {
                                    JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it)
                                }
                                var dto: TradeOrderCountDto? = null
                                val dataElement = responseObject["data"]
                                if (dataElement != null) {
                                    try {
                                        dto = JsonUtils.json.decodeFromJsonElement<TradeOrderCountDto?>(dataElement)
                                    } catch (e: Exception) {
                                        HSKLog.e(
                                            "==HSRQUEST==",
                                            "Data\u89e3\u6790\u9519\u8bef(${apiParams.urlPath}): $e - ${responseObject["data"]}",
                                        )
                                    }
                                }
                                RespData(ro, dto)
                            }
                            // responseChain receives every parsed response before it is returned
                            // as Right.
                            HSNetwork.responseChain(data)
                            Either.Right(data)
                        } catch (e: Exception) {
                            // Any other exception during parsing, in the flat branch or in
                            // responseChain, becomes HttpError.Unknown instead of propagating.
                            HSKLog.e("==HSRQUEST==", "\u54cd\u5e94\u89e3\u6790\u9519\u8bef: $e}")
                            Either.Left(HttpError.Unknown(e))
                        }
                    }.dcConvert()
                }
            }
            // These defaults are set first; the config lambda below then chooses from useCache,
            // and because useCache is false it takes the ONLY_SERVER branch with enabled false.
            provider.dcApiConfig.enabled = true
            provider.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
            provider.setUrlParams(url, urlPath, requestParams, requestType)
            // Both success callbacks resume with the delivered DTO; the error callback resumes
            // with an HsNetworkException whose third argument is false only for codes "404" and
            // "405", so code "500" gives true.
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
                { code, msg ->
                    continuation.resumeWithException(
                        HsNetworkException(code, msg, !listOf("404", "405").contains(code)),
                    )
                },
            )
        }
    }
}
