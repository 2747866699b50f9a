/*
 * Fetches the history order list as raw JSON and keeps a copy as a cached JSON string. queryServer
 * builds ApiParams from the constructor values, sends a POST on the IO dispatcher, parses the body
 * into a JsonObject, wraps it in RespData and converts the Either into a DcServerResult. cacheData
 * and queryCache read and write the same memoryKey() row in DcCacheUtil.commonRepository. The
 * cache write is launched on the global scope and not awaited, so a read straight after it may
 * still see the previous value.
 */
package com.hs.kmp.biz.trade.orderlist

import arrow.core.Either
import arrow.core.flatMap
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
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * The constructor values are used only by queryServer; a null requestType falls back to FormJson
 * there.
 */
internal class HistoryOrderListApiProvider(
    private val requestBaseUrl: HSBaseUrl,
    private val requestPath: String,
    private val requestParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val requestEnabled: Boolean,
    private val requestTimeoutMillis: Long?,
) : DcCommonApiProvider<JsonElement?>() {
    override fun cacheData(data: JsonElement?) {
        // When config.enabled is false nothing is stored.
        if (this.config.enabled) {
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                DcCacheUtil.commonRepository.insertOrReplaceItem(
                    key,
                    key,
                    try {
                        // If encoding throws, the row is still written, with a null value.
                        JsonUtils.json.encodeToString(JsonElement.serializer().nullable, data as JsonElement?)
                    } catch (e: Exception) {
                        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                        null
                    }
                )
            }
        }
    }

    /**
     * The caller stays suspended until the job launched below calls resume on the IO dispatcher.
     */
    override suspend fun queryCache(): JsonElement? = suspendCancellableCoroutine {
        getGlobalScope().launch(Dispatchers.IO) {
            val json = try {
                // No row, a null value or a repository failure all become an empty string, which
                // is not valid JSON, so the decode below lands in its catch, logs and yields null.
                DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().getOrNull(0)?.value_ ?: ""
            } catch (deFail: Exception) {
                ""
            }
            it.resume(
                try {
                    JsonUtils.json.decodeFromString(JsonElement.serializer().nullable, json)
                } catch (e: Exception) {
                    HSKLog.error("JSON字符串 $json 解码异常", e, JsonUtils.getTag())
                    null
                }
            )
        }
    }

    override suspend fun queryServer(): DcServerResult<JsonElement?> {
        val params = ApiParams().also {
            it.baseUrl = requestBaseUrl
            it.urlPath = requestPath
            // Params are assigned only when non-null, so otherwise ApiParams keeps its own
            // default.
            requestParams?.let { params -> it.params = params as Map<String, Any> }
            it.method = HSHttpMethod.post
            it.type = requestType ?: HSRequestType.FormJson
            it.enabled = requestEnabled
            it.timeoutMillis = requestTimeoutMillis
        }
        val result = withContext(Dispatchers.IO) {
            // flatMap runs only on a successful response; a Left error from the request passes
            // through unchanged.
            return@withContext Requests.requestOriginal(params).flatMap {
                val responseBody = it as String
                try {
                    HSKLog.i("==HSRQUEST==", "响应数据: $responseBody")
                    val responseJsonObj =
                        JsonUtils.json.parseToJsonElement(responseBody) as? JsonObject?
                            ?: return@flatMap run {
                                HSKLog.e(
                                    "==HSRQUEST==",
                                    "响应解析错误"
                                )
                                Either.Left(HttpError.Unknown(Exception("response 异常")))
                            }
                    val fixedResponseBody = Requests.fixResponseBody(responseJsonObj)
                    //生成结果
                    val data = if (params.enabled) {
                        val roData = fixedResponseBody["ro"]
                            ?: run { return@flatMap Either.Left(HttpError.Unknown(Exception("response 异常"))) }
                        RespData(
                            ro = JsonUtils.json.decodeFromJsonElement(
                                RespData.Ro.serializer(),
                                roData
                            ),
                            data = JsonUtils.json.decodeFromJsonElement(
                                JsonElement.serializer().nullable,
                                fixedResponseBody
                            )
                        )
                    } else {
                        // With enabled unset, "ro" is optional and data is only the "data" field;
                        // a decode failure there is logged and leaves data null instead of failing
                        // the request.
                        val roData = fixedResponseBody["ro"]?.let {
                            JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it)
                        }
                        RespData(
                            ro = roData,
                            data = fixedResponseBody["data"]?.let {
                                try {
                                    JsonUtils.json.decodeFromJsonElement(
                                        JsonElement.serializer().nullable,
                                        it
                                    )
                                } catch (e: Exception) {
                                    HSKLog.e(
                                        "==HSRQUEST==",
                                        "Data解析错误(${params.urlPath}): $e - ${fixedResponseBody["data"]}"
                                    )
                                    null
                                }
                            }
                        )
                    }
                    //处理roChain
                    HSNetwork.responseChain(data)
                    Either.Right(data)
                } catch (e: Exception) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                    Either.Left(HttpError.Unknown(e))
                }
            }
        }
        return result.dcConvert()
    }
}
