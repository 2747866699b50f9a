/*
 * Supplies a list of StockQuoteBean records through the DcCommonApiProvider contract with three
 * operations: read a local cache, fetch from the server, and write the cache. queryServer posts to
 * the configured URL and reads the JSON body as a RespData with an "ro" block and a "data" list.
 * It passes that result through HSNetwork.responseChain, and dcConvert turns the resulting Either
 * into a DcServerResult. cacheData encodes the list as JSON and stores it under memoryKey() in the
 * common repository on a background coroutine. queryCache reads the first row for that same key
 * and decodes it, so both cache paths depend on memoryKey() staying stable.
 */
package com.hs.kmp.biz.quote.option.gex

import arrow.core.Either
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
import com.hs.kmp.biz.quote.stockCenter.bean.StockQuoteBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject

/**
 * The constructor's enabled flag is copied into ApiParams.enabled and also picks the parsing mode
 * in queryServer: true requires "ro", false tolerates a missing "ro" and a bad "data".
 */
internal class GexAssistantHotListProvider(
    private val url: HSBaseUrl,
    private val path: String,
    private val queryParams: Map<String, Any>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?
) : DcCommonApiProvider<List<StockQuoteBean>?>() {
    @Suppress("UNCHECKED_CAST")
    override fun cacheData(data: List<StockQuoteBean>?) {
        // This is gated on config.enabled, not on the constructor's enabled flag.
        if (config.enabled) {
            val cacheKey = memoryKey()
            // The write is launched and not awaited, so cacheData returns before the insert
            // completes.
            getGlobalScope().launch(Dispatchers.IO) {
                val repository = DcCacheUtil.commonRepository
                // If encoding throws, json is null and that null is still inserted under the key.
                val json = try {
                    JsonUtils.json.encodeToString(
                        ListSerializer(StockQuoteBean.serializer()).nullable,
                        data as List<StockQuoteBean>?
                    )
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                }
                repository.insertOrReplaceItem(cacheKey, cacheKey, json)
            }
        }
    }

    /**
     * Bridges the launched IO read back into this suspend call; every path below reaches the
     * single cont.resume call.
     */
    override suspend fun queryCache(): List<StockQuoteBean>? =
        suspendCancellableCoroutine { cont ->
            getGlobalScope().launch(Dispatchers.IO) {
                // A missing row or a failed read gives "", which is not valid JSON, so it reaches
                // the catch below and ends as null with an error log.
                val jsonStr = try {
                    DcCacheUtil.commonRepository.selectByKey0(memoryKey())
                        .first().getOrNull(0)?.value_.orEmpty()
                } catch (e: Exception) {
                    ""
                }
                val data =
                    try {
                        JsonUtils.json.decodeFromString(
                            ListSerializer(StockQuoteBean.serializer()).nullable,
                            jsonStr
                        )
                    } catch (e: Exception) {
                        HSKLog.error(
                            "JSON字符串 $jsonStr 解码异常",
                            e,
                            JsonUtils.getTag()
                        )
                        null
                    }
                cont.resume(data)
            }
        }

    override suspend fun queryServer(): DcServerResult<List<StockQuoteBean>?> {
        val params = ApiParams().apply {
            baseUrl = this@GexAssistantHotListProvider.url
            urlPath = this@GexAssistantHotListProvider.path
            queryParams?.let { this.params = it }
            method = HSHttpMethod.post
            // The method is always POST; the request type falls back to FormJson when none was
            // given.
            type = this@GexAssistantHotListProvider.requestType ?: HSRequestType.FormJson
            enabled = this@GexAssistantHotListProvider.enabled
            timeoutMillis = this@GexAssistantHotListProvider.timeoutMillis
        }

        // The Either built inside is converted by dcConvert after leaving the IO context.
        return withContext(Dispatchers.IO) {
            val requestResult = Requests.requestOriginal(params) // Either<HttpError, String>

            requestResult.fold(
                ifLeft = { httpError ->
                    Either.Left(httpError)
                },
                ifRight = { body ->
                    try {
                        HSKLog.i("==HSRQUEST==", "响应数据: $body")

                        val element = JsonUtils.json.parseToJsonElement(body)
                        if (element !is JsonObject) {
                            HSKLog.e("==HSRQUEST==", "响应解析错误")
                            // A body that parses as JSON but is not an object, such as a top-level
                            // array, becomes Left(Unknown).
                            return@fold Either.Left(HttpError.Unknown(Exception("response 异常")))
                        }

                        val bodyFixed = Requests.fixResponseBody(element)

                        // params.enabled holds the constructor's enabled value, so it decides
                        // between the strict and lenient branches.
                        val respDataRight: RespData<List<StockQuoteBean>?> = if (params.enabled) {
                            // 1) Parse RO, required here
                            val roElement = bodyFixed["ro"]
                                ?: return@fold Either.Left(HttpError.Unknown(Exception("response 异常")))
                            // A missing "ro" returns Left early. A malformed "ro" or "data" throws
                            // here or below and is caught by the outer catch, which also returns
                            // Left.
                            val ro = JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roElement)
                            // 2) The "data" field is the data
                            val data =
                                bodyFixed["data"]?.let {
                                    // An absent "data" key leaves data null, and a JSON null value
                                    // also decodes to null.
                                    JsonUtils.json.decodeFromJsonElement(
                                        ListSerializer(StockQuoteBean.serializer()).nullable,
                                        it
                                    )
                                }
                            RespData(ro, data)
                        } else {
                            // 1) Parse RO, may be missing
                            val ro = bodyFixed["ro"]?.let {
                                // In this branch "ro" may be null, but a malformed "ro" still
                                // throws to the outer catch; only "data" has its own catch.
                                JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it)
                            }
                            // 2) "data" 可能缺失，解析失败时为 null
                            val data =
                                bodyFixed["data"]?.let {
                                    try {
                                        JsonUtils.json.decodeFromJsonElement(
                                            ListSerializer(StockQuoteBean.serializer()).nullable,
                                            it
                                        )
                                    } catch (inner: Exception) {
                                        HSKLog.e(
                                            "==HSRQUEST==",
                                            "Data解析错误(${params.urlPath}): $inner - ${bodyFixed["data"]}"
                                        )
                                        // A bad "data" value is logged and replaced with null, so
                                        // the response still counts as Right.
                                        null
                                    }
                                }
                            RespData(ro, data)
                        }

                        // This runs before Right is returned, so an exception thrown here also
                        // becomes Left(Unknown).
                        HSNetwork.responseChain(respDataRight)

                        Either.Right(respDataRight)
                    } catch (e: Exception) {
                        HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                        // Any parse or handling failure in the success branch is reported as
                        // HttpError.Unknown wrapping the exception.
                        Either.Left(HttpError.Unknown(e))
                    }
                }
            )
        }.dcConvert()
    }
}
