/*
 * Fetches the order preview from the trade server and keeps a JSON copy in the shared local
 * repository, as the provider that OrderPreviewApi drives. queryServer posts the parameters,
 * parses the raw body into a RespData and converts the Either into a DcServerResult. queryCache
 * and cacheData read and write the same memoryKey() row on Dispatchers.IO in the global scope.
 * Parse and decode failures in these methods are caught and logged, then become null or an error
 * value.
 */
package com.hs.kmp.biz.trade.placeorder.preview.data.remote.api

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
import com.hs.kmp.biz.trade.placeorder.preview.data.remote.dto.OrderPreviewDto
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject
import kotlin.coroutines.resume

internal class OrderPreviewSuspendRequest(
    private val requestUrl: HSBaseUrl,
    private val requestPath: String,
    private val requestParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val requestEnabled: Boolean,
    private val requestTimeout: Long?,
) : DcCommonApiProvider<OrderPreviewDto?>() {

    /**
     * Writes happen only while the inherited config has caching enabled, and they are
     * fire-and-forget: the method returns before the row is stored.
     */
    override fun cacheData(data: OrderPreviewDto?) {
        if (config.enabled) {
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                DcCacheUtil.commonRepository.insertOrReplaceItem(
                    key0 = key,
                    key1 = key,
                    value = try {
                        // The cast lets the nullable serializer accept Any?. A null data is stored
                        // as JSON null, and an encoding failure stores a null value under the key.
                        @Suppress("UNCHECKED_CAST")
                        JsonUtils.json.encodeToString(
                            OrderPreviewDto.serializer().nullable as SerializationStrategy<Any?>,
                            data
                        )
                    } catch (e: Exception) {
                        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                        null
                    }
                )
            }
        }
    }

    /**
     * Suspends the caller until the IO coroutine resumes it with the decoded dto, or with null
     * when no usable cache exists.
     */
    override suspend fun queryCache(): OrderPreviewDto? {
        return suspendCancellableCoroutine { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                // a failed cache read falls back to an empty string
                val cacheStr = try {
                    // Takes the first emission of the key's query flow and the first row in it; a
                    // missing row or a null value also becomes an empty string.
                    DcCacheUtil.commonRepository.selectByKey0(memoryKey())
                        .first()
                        .getOrNull(0)?.value_.orEmpty()
                } catch (e: Exception) {
                    ""
                }
                // Any decode failure is logged with the raw string and gives null, the same result
                // as a stored JSON null.
                val cacheData = try {
                    JsonUtils.json.decodeFromString(OrderPreviewDto.serializer().nullable, cacheStr)
                } catch (e: Exception) {
                    HSKLog.error("JSON字符串 $cacheStr 解码异常", e, JsonUtils.getTag())
                    null
                }
                continuation.resume(cacheData)
            }
        }
    }

    /**
     * Returns the parsed RespData as a DcServerResult. HTTP errors, non-object bodies and parse
     * failures all become Left values before dcConvert.
     */
    override suspend fun queryServer(): DcServerResult<OrderPreviewDto?> {
        val params = ApiParams().also {
            it.baseUrl = requestUrl
            it.urlPath = requestPath
            if (requestParams != null) {
                it.params = requestParams as Map<String, Any>
            }
            it.method = HSHttpMethod.post
            // A null request type falls back to FormJson, and the method is always POST.
            it.type = requestType ?: HSRequestType.FormJson
            it.enabled = requestEnabled
            it.timeoutMillis = requestTimeout
        }

        // The network call and the parsing run on Dispatchers.IO, and a Left from the transport
        // passes on its HttpError.
        return withContext(Dispatchers.IO) {
            when (val response = Requests.requestOriginal(params)) {
                is Either.Left -> Either.Left(response.value as HttpError)

                is Either.Right -> {
                    val resBody = response.value as String
                    try {
                        HSKLog.i("==HSRQUEST==", "响应数据: $resBody")
                        val element = JsonUtils.json.parseToJsonElement(resBody)
                        if (element is JsonObject) {
                            val paramsObj = Requests.fixResponseBody(element)
                            // With requestEnabled true, "ro" is required and the whole fixed body
                            // is decoded as the dto, so a decode error reaches the outer catch.
                            // OrderPreviewApi passes false and takes the else branch.
                            val res = if (params.enabled) {
                                // return@withContext leaves the whole block, so responseChain is
                                // skipped when the body has no "ro".
                                val roElement = paramsObj["ro"]
                                    ?: return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                                RespData(
                                    ro = JsonUtils.json.decodeFromJsonElement(
                                        RespData.Ro.serializer(),
                                        roElement
                                    ),
                                    data = JsonUtils.json.decodeFromJsonElement(
                                        OrderPreviewDto.serializer().nullable,
                                        paramsObj
                                    )
                                )
                            } else {
                                // With requestEnabled false, "ro" and "data" are both optional,
                                // and a body without "data" gives data = null. A malformed "ro"
                                // still throws to the outer catch.
                                RespData(
                                    ro = paramsObj["ro"]?.let {
                                        JsonUtils.json.decodeFromJsonElement(
                                            RespData.Ro.serializer(),
                                            it
                                        )
                                    },
                                    data = paramsObj["data"]?.let {
                                        // A dto decode error here is logged with the path and the
                                        // raw data, then becomes null, so the response still
                                        // succeeds.
                                        try {
                                            JsonUtils.json.decodeFromJsonElement(
                                                OrderPreviewDto.serializer().nullable,
                                                it
                                            )
                                        } catch (e: Exception) {
                                            HSKLog.e(
                                                "==HSRQUEST==",
                                                "Data解析错误(${params.urlPath}): $e - ${paramsObj["data"]}"
                                            )
                                            null
                                        }
                                    }
                                )
                            }
                            // responseChain receives every parsed RespData before it is returned
                            // as Right.
                            HSNetwork.responseChain(res)
                            Either.Right(res)
                        } else {
                            HSKLog.e("==HSRQUEST==", "响应解析错误")
                            Either.Left(HttpError.Unknown(Exception("response 异常")))
                        }
                    } catch (e: Exception) {
                        // Any exception from parsing, decoding or responseChain ends up as an
                        // HttpError.Unknown carrying that exception.
                        HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                        Either.Left(HttpError.Unknown(e))
                    }
                }
            }
        }.dcConvert()
    }
}
