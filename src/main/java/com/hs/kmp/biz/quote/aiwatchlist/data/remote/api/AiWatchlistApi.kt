/*
 * Loads the AI watchlist entry detail for one tab and turns a callback-style data-center provider
 * into a single suspending call, whose value is handed to Result.requestNotNull. An anonymous
 * DcCommonApiProvider supplies three hooks. cacheData stores the entry as JSON in the common
 * repository, queryCache reads it back, and queryServer posts the request and parses the raw
 * response into RespData. The request settings are local values shared by the provider hooks,
 * setUrlParams and the config block. The start callbacks resume the coroutine with the value or
 * with an HsNetworkException.
 */
package com.hs.kmp.biz.quote.aiwatchlist.data.remote.api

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
import com.hs.kmp.biz.quote.aiwatchlist.data.remote.dto.AiWatchlistEntryDto
import com.hs.kmp.biz.quote.aiwatchlist.domain.model.AiWatchlistTab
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
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject

/**
 * AI 自选接口（/cms/ai/watchlist）。
 */
object AiWatchlistApi {

    /**
     * 按 Tab 查询 AI 自选入口详情。
     */
    suspend fun queryEntryDetail(tab: AiWatchlistTab): Result<AiWatchlistEntryDto, HsNetworkException> = Result.requestNotNull {
        // These fixed values drive later branches: fullResponse false makes queryServer read the
        // entry from "data", and useCache false makes the config block pick ONLY_SERVER.
        val baseUrl: HSBaseUrl = HSAppUrl.Platform
        val urlPath = "/cms/ai/watchlist/entry/detail"
        val body = mapOf("tab" to tab.rawValue)
        val requestType: HSRequestType = HSRequestType.FormJson
        val fullResponse = false
        val timeout: Long? = null
        val useCache = false

        // Nothing is returned until one of the start callbacks below resumes this continuation.
        suspendCancellableCoroutine<AiWatchlistEntryDto?> { continuation ->
            val provider = object : DcCommonApiProvider<AiWatchlistEntryDto?>() {

                override fun cacheData(data: AiWatchlistEntryDto?) {
                    // Writing is skipped unless the provider's config is enabled.
                    if (config.enabled) {
                        val memoryKey = memoryKey()
                        // The write is launched on the global scope, so cacheData returns before
                        // the row is stored.
                        getGlobalScope().launch(Dispatchers.IO) {
                            // If encoding fails, null is stored as the JSON value for the key.
                            val json = try {
                                JsonUtils.json.encodeToString(AiWatchlistEntryDto.serializer().nullable, data)
                            } catch (e: Exception) {
                                HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                                null
                            }
                            // memoryKey() is used for both key arguments of the row.
                            DcCacheUtil.commonRepository.insertOrReplaceItem(memoryKey, memoryKey, json)
                        }
                    }
                }

                // The repository read runs on IO, and the caller is resumed with the decoded entry
                // or null.
                override suspend fun queryCache(): AiWatchlistEntryDto? = suspendCancellableCoroutine { cacheContinuation ->
                    getGlobalScope().launch(Dispatchers.IO) {
                        // Stays empty when no row exists, the value is null or the read throws,
                        // and is then decoded like any other string.
                        var cached = ""
                        try {
                            // Only the first emission of the flow and the first row's value_ are
                            // used.
                            val rows = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first()
                            val value = rows.getOrNull(0)?.value_
                            if (value != null) {
                                cached = value
                            }
                        } catch (e: Exception) {
                            // 缓存读取失败时按空字符串解码
                        }
                        // Any decode exception is logged and gives null, so a bad cache entry
                        // reads as no data.
                        val data = try {
                            JsonUtils.json.decodeFromString(AiWatchlistEntryDto.serializer().nullable, cached)
                        } catch (e: Exception) {
                            HSKLog.error("JSON字符串 $cached 解码异常", e, JsonUtils.getTag())
                            null
                        }
                        cacheContinuation.resume(data)
                    }
                }

                // queryServer builds the POST from the same values passed to setUrlParams, so the
                // server call and the provider use the same endpoint and body.
                override suspend fun queryServer() = run {
                    val params = ApiParams()
                    params.baseUrl = baseUrl
                    params.urlPath = urlPath
                    params.params = body
                    params.method = HSHttpMethod.post
                    params.type = requestType
                    // params.enabled carries fullResponse and is read back below to choose how the
                    // body is unpacked.
                    params.enabled = fullResponse
                    params.timeoutMillis = timeout
                    // The result is built as an Either of HttpError and RespData, and dcConvert
                    // turns it into the provider's return type.
                    withContext<Either<HttpError, RespData<AiWatchlistEntryDto?>>>(Dispatchers.IO) {
                        val either = Requests.requestOriginal(params)
                        // A transport error is returned unchanged, without any parsing.
                        if (either is Either.Left) {
                            return@withContext Either.Left(either.value)
                        }
                        val response = when (either) {
                            is Either.Right -> either.value
                            is Either.Left -> "{}"
                        }
                        try {
                            HSKLog.i("==HSRQUEST==", "响应数据: $response")
                            // Only a JSON object is accepted. An array or primitive body, such as
                            // "[]", becomes HttpError.Unknown.
                            val element = JsonUtils.json.parseToJsonElement(response)
                            if (element !is JsonObject) {
                                HSKLog.e("==HSRQUEST==", "响应解析错误")
                                return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                            }
                            val responseBody = Requests.fixResponseBody(element)
                            val data = if (params.enabled) {
                                // 整个响应体即为数据，"ro" 必须存在
                                val roElement = responseBody["ro"]
                                    ?: return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                                val ro = JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roElement)
                                val entry = JsonUtils.json.decodeFromJsonElement(
                                    AiWatchlistEntryDto.serializer().nullable,
                                    responseBody
                                )
                                RespData<AiWatchlistEntryDto?>(ro, entry)
                            } else {
                                // In wrapped mode "ro" is optional. The body {"data":{...}} gives
                                // RespData(null, entry), and a missing "data" gives a null entry.
                                val roElement = responseBody["ro"]
                                var entry: AiWatchlistEntryDto? = null
                                val ro = if (roElement != null) {
                                    JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roElement)
                                } else {
                                    null
                                }
                                val dataElement = responseBody["data"]
                                if (dataElement != null) {
                                    // A failure to decode "data" is only logged, so ro is still
                                    // returned with a null entry instead of an error.
                                    try {
                                        entry = JsonUtils.json.decodeFromJsonElement(
                                            AiWatchlistEntryDto.serializer().nullable,
                                            dataElement
                                        )
                                    } catch (e: Exception) {
                                        HSKLog.e(
                                            "==HSRQUEST==",
                                            "Data解析错误(${params.urlPath}): $e - ${responseBody["data"]}"
                                        )
                                    }
                                }
                                RespData<AiWatchlistEntryDto?>(ro, entry)
                            }
                            // responseChain receives the parsed RespData before it is returned as
                            // success.
                            HSNetwork.responseChain(data)
                            Either.Right(data)
                        } catch (e: Exception) {
                            HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                            Either.Left(HttpError.Unknown(e))
                        }
                    }.dcConvert()
                }
            }
            // The config block below sets enabled and readStrategy again from useCache.
            provider.dcApiConfig.enabled = true
            provider.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
            provider.setUrlParams(baseUrl, urlPath, body, requestType)
            // Both success callbacks resume with their value. The failure callback wraps the code
            // and message, and its third argument is false only for codes "404" and "405": code
            // "500" gives true, and "404" gives false.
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
                        HsNetworkException(code, msg, !listOf("404", "405").contains(code))
                    )
                }
            )
        }
    }
}
