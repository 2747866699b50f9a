/*
 * Supplies GEX AI analysis detail data through the DcCommonApiProvider cache-and-server contract.
 * cacheData encodes a GexAiAnalyzeDetailBean to JSON on a background coroutine and stores it under
 * memoryKey(). queryCache reads that same key back and decodes it, so both methods share one
 * storage slot. queryServer sends a POST built from the constructor values, parses the raw body
 * itself into RespData, and passes the Either result through dcConvert.
 */
package com.hs.kmp.biz.quote.option.gex

import com.hs.kmp.datacenter.util.DcServerResult
import arrow.core.Either
import arrow.core.getOrElse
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
import com.hs.kmp.biz.quote.option.bean.GexAiAnalyzeDetailBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

class GexAiDetailProvider(
    private val url: HSBaseUrl,
    private val path: String,
    private val query: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeout: Long?,
) : DcCommonApiProvider<Any?>() {

    /**
     * Writes happen only when config.enabled is true, and they run on the global scope, so the
     * caller returns before the row is stored. If data is not a GexAiAnalyzeDetailBean, the cast
     * fails inside the try, the error is logged, and null is stored as the value.
     */
    override fun cacheData(data: Any?) {
        if (config.enabled) {
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                val value = try {
                    JsonUtils.json.encodeToString(
                        GexAiAnalyzeDetailBean.serializer(),
                        data as GexAiAnalyzeDetailBean
                    )
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                }
                DcCacheUtil.commonRepository.insertOrReplaceItem(key, key, value)
            }
        }
    }

    /**
     * The caller suspends until the launched IO coroutine resumes the continuation. A missing row
     * or a failed read falls back to an empty string, and any decode failure is logged and returns
     * null.
     */
    override suspend fun queryCache(): Any? = suspendCancellableCoroutine { continuation ->
        getGlobalScope().launch(Dispatchers.IO) {
            val cache = try {
                DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().getOrNull(0)?.value_ ?: ""
            } catch (_: Exception) {
                ""
            }
            val value = try {
                JsonUtils.json.decodeFromString(GexAiAnalyzeDetailBean.serializer().nullable, cache)
            } catch (e: Exception) {
                HSKLog.error("JSON字符串 $cache 解码异常", e, JsonUtils.getTag())
                null
            }
            continuation.resume(value)
        }
    }

    /**
     * The unchecked cast depends on dcConvert producing a DcServerResult.
     */
    override suspend fun queryServer(): DcServerResult<Any?> = queryServerResult() as DcServerResult<Any?>

    private suspend fun queryServerResult(): Any? {
        val params = ApiParams().also {
            it.baseUrl = url
            it.urlPath = path
            query?.let { m -> it.params = m }
            it.method = HSHttpMethod.post
            // The method is always POST, and FormJson is used when no request type was supplied.
            it.type = requestType ?: HSRequestType.FormJson
            it.enabled = enabled
            it.timeoutMillis = timeout
        }

        return withContext<Either<HttpError, RespData<GexAiAnalyzeDetailBean>>>(Dispatchers.IO) {
            val result = Requests.requestOriginal(params)
            // Transport failures are returned as Left at once, without any parsing.
            if (result is Either.Left) {
                return@withContext Either.Left(result.value)
            }
            // At this point result is known to be Right, so this yields the raw body string.
            val response = result.getOrElse { "{}" }

            try {
                HSKLog.i("==HSRQUEST==", "响应数据: $response")

                val rootNode = JsonUtils.json.parseToJsonElement(response)
                // A root that parses but is not an object, such as an array, becomes an Unknown
                // error.
                if (rootNode !is JsonObject) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                }

                val fixedRoot = Requests.fixResponseBody(rootNode)

                // When enabled, the whole body decodes as the bean and "ro" must be present.
                // Otherwise "ro" and "data" are both optional, and a "data" block that fails to
                // decode is logged and left null instead of failing the call.
                val respData = if (params.enabled) {
                    // The whole body is the bean; "ro" is mandatory here
                    val roNode = fixedRoot["ro"]
                        ?: return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))

                    val ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roNode)
                    val data = JsonUtils.json.decodeFromJsonElement<GexAiAnalyzeDetailBean>(fixedRoot)

                    RespData(ro, data)
                } else {
                    val ro = fixedRoot["ro"]?.let {
                        JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it)
                    }

                    val data = fixedRoot["data"]?.let {
                        try {
                            JsonUtils.json.decodeFromJsonElement<GexAiAnalyzeDetailBean>(it)
                        } catch (e: Exception) {
                            HSKLog.e(
                                "==HSRQUEST==",
                                "Data解析错误(${params.urlPath}): $e - ${fixedRoot["data"]}"
                            )

                            null
                        }
                    }

                    RespData(ro, data)
                }

                // responseChain receives every response that parsed successfully, before it is
                // returned as Right.
                HSNetwork.responseChain(respData)

                Either.Right(respData)
            } catch (e: Exception) {
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")

                // Decode errors from the enabled branch, and errors thrown by responseChain, end
                // here and are wrapped as Unknown.
                Either.Left(HttpError.Unknown(e))
            }
        }.dcConvert()
    }
}
