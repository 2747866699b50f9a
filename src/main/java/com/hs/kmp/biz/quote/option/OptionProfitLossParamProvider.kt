/*
 * Sends a POST request to a configured endpoint, parses the JSON reply into a RespData, and keeps
 * the last value in a local key-value repository. queryServer builds ApiParams from the
 * constructor values, runs the request and parsing on the IO dispatcher, and hands the Either
 * outcome to dcConvert. cacheData serializes a JsonElement under memoryKey() in both key columns,
 * and queryCache reads the first row for that key back and decodes it. Both cache paths launch on
 * the global scope, so writes are fire-and-forget while reads suspend until the launched job
 * resumes them.
 */
package com.hs.kmp.biz.quote.option

import com.hs.kmp.datacenter.util.DcServerResult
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
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import com.hs.sqldelight.HSQuotations
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlin.coroutines.resume
import kotlinx.coroutines.withContext

internal class OptionProfitLossParamProvider(
    private val url: HSBaseUrl,
    private val requestPath: String,
    private val query: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) :
    DcCommonApiProvider<Any?>() {

    /**
     * Nothing is stored unless config.enabled is set. The key is taken before launching, so the
     * write uses the key current at call time. The cast sits inside the try, so a non-JsonElement
     * value is logged and stored as null.
     */
    override fun cacheData(data: Any?) {
        if (config.enabled) {
            val cacheKey = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                val value = try {
                    JsonUtils.json.encodeToString(JsonElement.serializer().nullable, data as JsonElement?)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                }
                // A null value is still written and replaces any earlier entry for the key.
                DcCacheUtil.commonRepository.insertOrReplaceItem(
                    key0 = cacheKey,
                    key1 = cacheKey,
                    value = value
                )
            }
        }
    }

    /**
     * The caller suspends until the IO job calls resume. A failed repository lookup falls back to
     * an empty list, so the caller gets a value or null and never an exception.
     */
    override suspend fun queryCache(): Any? = suspendCancellableCoroutine { continuation ->
        getGlobalScope().launch(Dispatchers.IO) {
            val list = try {
                DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first()
            } catch (_: Exception) {
                listOf<HSQuotations>()
            }
            // A missing row and a null stored value both fall back to the default string. Any
            // decode failure is logged and yields null.
            val element: String = list.getOrNull(0)?.value_ ?: ""
            val value = try {
                JsonUtils.json.decodeFromString(JsonElement.serializer().nullable, element)
            } catch (e: Exception) {
                HSKLog.error("JSON字符串 $element 解码异常", e, JsonUtils.getTag())
                null
            }

            continuation.resume(value)
        }
    }

    /**
     * The Any? returned by queryServerResult is cast to this provider's result type.
     */
    override suspend fun queryServer(): DcServerResult<Any?> = queryServerResult() as DcServerResult<Any?>

    private suspend fun queryServerResult(): Any? {
        //api 参数封装
        val apiParams = ApiParams().apply {
            this.baseUrl = this@OptionProfitLossParamProvider.url
            this.urlPath = this@OptionProfitLossParamProvider.requestPath
            query?.let {
                this.params = it
            }
            // The method is always POST. The request type falls back to FormJson when none was
            // given, and query is applied only when non-null.
            this.method = HSHttpMethod.post
            this.type = this@OptionProfitLossParamProvider.requestType
                ?: com.hs.kmp.baselib.net.request.HSRequestType.FormJson
            this.enabled = this@OptionProfitLossParamProvider.enabled
            this.timeoutMillis = this@OptionProfitLossParamProvider.timeoutMillis
        }
        //请求server
        return withContext(Dispatchers.IO) {
            // A Left from the transport returns unchanged, with no parsing or logging.
            val result = Requests.requestOriginal(apiParams)
            val responseText = when (result) {
                is Either.Left -> return@withContext result
                is Either.Right -> result.value as String
            }
            try {
                HSKLog.i("==HSRQUEST==", "响应数据: $responseText")
                val responseBodyJE = JsonUtils.json.parseToJsonElement(responseText)
                // A reply that parses but is not an object, such as a JSON array, becomes an
                // Unknown error.
                if (responseBodyJE !is JsonObject) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                }
                val responseBodyJO = Requests.fixResponseBody(responseBodyJE)
                // With enabled set, ro is required and the whole fixed body, not only its data
                // field, becomes data. Without it, ro and data are optional, and a bad data field
                // is logged and dropped rather than failing the call.
                val responseBodyData = if (apiParams.enabled) {
                    val roJe = responseBodyJO["ro"]
                        ?: return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                    val ro = JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roJe)
                    val data =
                        JsonUtils.json.decodeFromJsonElement(JsonElement.serializer().nullable, responseBodyJO)
                    RespData(ro = ro, data = data)
                } else {
                    val ro = responseBodyJO["ro"]?.let {
                        JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it)
                    }
                    val data = responseBodyJO["data"]?.let {
                        try {
                            JsonUtils.json.decodeFromJsonElement(
                                JsonElement.serializer().nullable,
                                it
                            )
                        } catch (t: Exception) {
                            HSKLog.e(
                                "==HSRQUEST==",
                                "Data解析错误(${apiParams.urlPath}): $t - ${responseBodyJO["data"]}"
                            )
                            null
                        }
                    }
                    RespData(ro = ro, data = data)
                }
                // responseChain sees the built RespData before it is wrapped as Right.
                HSNetwork.responseChain(responseBodyData)
                Either.Right(responseBodyData)
            } catch (e: Exception) {
                // Any exception from parsing, from decoding ro or from responseChain ends as an
                // Unknown error.
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                Either.Left(HttpError.Unknown(e))
            }
        }.dcConvert()
    }

}
