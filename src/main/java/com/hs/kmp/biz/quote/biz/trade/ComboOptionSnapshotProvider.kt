/*
 * Supplies combo-option quote data to the data-center provider, either from the local common cache
 * or from a POST request. queryCache decodes the row stored under memoryKey(). queryServer builds
 * ApiParams from the constructor values and parses the response with the same rules as the book
 * response handler. cacheData writes a result back under the same key, so what it stores is what
 * queryCache later reads.
 */
package com.hs.kmp.biz.quote.biz.trade

import com.hs.kmp.datacenter.util.DcServerResult
import arrow.core.Either
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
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

internal class ComboOptionSnapshotProvider(
    private val url: HSBaseUrl,
    private val path: String,
    private val queryParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<Any?>() {

    /**
     * The cache read runs in a coroutine launched in the global scope on Dispatchers.IO and
     * resumes the suspended caller with its result. Both the read and the decode catch their own
     * exceptions, so the launched block always reaches resume.
     */
    override suspend fun queryCache(): Any? = suspendCancellableCoroutine { cont ->
        getGlobalScope().launch(Dispatchers.IO) {
            // Takes the first emission of the key's query and the value of its first row. No row,
            // a null value or a read failure all become an empty string.
            val jsonStr = try {
                DcCacheUtil.commonRepository
                    .selectByKey0(memoryKey())
                    .first()
                    .getOrNull(0)?.value_.orEmpty()
            } catch (e: Exception) {
                ""
            }
            // An empty or malformed string throws here and is logged, so a cache miss ends as null
            // rather than as an exception.
            val result = try {
                JsonUtils.json.decodeFromString(
                    ComboOptionQuoteResponse.serializer().nullable,
                    jsonStr
                )
            } catch (e: Exception) {
                HSKLog.error("JSON字符串 $jsonStr 解码异常", e, JsonUtils.getTag())
                null
            }
            cont.resume(result)
        }
    }

    override suspend fun queryServer(): DcServerResult<Any?> = queryServerResult() as DcServerResult<Any?>

    private suspend fun queryServerResult(): Any? {
        // Every request is a POST. queryParams replaces the default params only when it is
        // non-null, and a null requestType falls back to FormJson.
        val params = ApiParams().let {
            it.baseUrl = url
            it.urlPath = path
            if (queryParams != null) it.params = queryParams
            it.method = HSHttpMethod.post
            it.type = requestType ?: HSRequestType.FormJson
            it.enabled = enabled
            it.timeoutMillis = timeoutMillis
            it
        }
        // Same response handling as ComboOptionServerResponse, for the quote response type
        val result = withContext<Either<HttpError, RespData<ComboOptionQuoteResponse>>>(Dispatchers.IO) {
            val res = Requests.requestOriginal(params)
            val responseText = when (res) {
                is Either.Left -> return@withContext Either.Left(res.value)
                is Either.Right -> res.value
            }
            try {
                HSKLog.i(tag = "==HSRQUEST==", message = "响应数据: $responseText")

                val el = JsonUtils.json.parseToJsonElement(responseText)
                if (el !is JsonObject) {
                    HSKLog.e(tag = "==HSRQUEST==", message = "响应解析错误")
                    return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                }

                val data = Requests.fixResponseBody(el)
                // When enabled is set, the whole body is the quote payload and "ro" is required.
                // Otherwise "ro" and "data" are both optional, and a bad "data" gives a null
                // payload.
                val response: RespData<ComboOptionQuoteResponse> = if (params.enabled) {
                    val roElement = data["ro"]
                        ?: return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                    val ro = JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roElement)
                    RespData(
                        ro,
                        JsonUtils.json.decodeFromJsonElement(ComboOptionQuoteResponse.serializer().nullable, data)
                    )
                } else {
                    val ro = data["ro"]?.let { JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it) }
                    val innerData = data["data"]?.let {
                        try {
                            JsonUtils.json.decodeFromJsonElement(ComboOptionQuoteResponse.serializer().nullable, it)
                        } catch (e: Exception) {
                            HSKLog.e(tag = "==HSRQUEST==", message = "Data解析错误(${params.urlPath}): $e - ${data["data"]}")
                            null
                        }
                    }
                    RespData(ro, innerData)
                }
                HSNetwork.responseChain(response)
                Either.Right(response)
            } catch (e: Exception) {
                HSKLog.e(tag = "==HSRQUEST==", message = "响应解析错误: $e}")
                Either.Left(HttpError.Unknown(e))
            }
        }
        return result.dcConvert()
    }

    override fun cacheData(data: Any?) {
        // Nothing is written unless the inherited config is enabled. memoryKey() is evaluated on
        // the caller's side before the launch.
        if (config.enabled) {
            val key = memoryKey()
            // The write does not wait for completion: cacheData returns before the row is stored,
            // so an immediate queryCache may still read the previous value.
            getGlobalScope().launch(Dispatchers.IO) {
                // If data is of another type, the cast fails inside this try, so null is stored
                // under the key.
                val jsonStr = try {
                    JsonUtils.json.encodeToString(
                        ComboOptionQuoteResponse.serializer().nullable,
                        data as ComboOptionQuoteResponse?,
                    )
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                }
                DcCacheUtil.commonRepository.insertOrReplaceItem(key, key, jsonStr)
            }
        }
    }
}
