/*
 * Fetches a list of MainBussinessBean rows from a server endpoint with a POST request, and keeps a
 * JSON copy in a shared key-value cache so the list can be read back later. queryServer builds
 * ApiParams from the constructor settings, parses the raw body on the IO dispatcher and converts
 * the resulting Either into a DcServerResult. cacheData writes the list as JSON under memoryKey()
 * in the background, and queryCache reads and decodes that same key, so both depend on the same
 * key and serializer.
 */
package com.hs.kmp.biz.quote.biz.financial.util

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
import com.hs.kmp.biz.quote.biz.financial.bean.MainBussinessBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * A null requestParams leaves ApiParams' own params untouched, a null requestType falls back to
 * FormJson, and requestEnabled chooses between strict and lenient parsing in queryServer.
 */
class QueryMainBussinessProvider(
    private val requestBaseUrl: HSBaseUrl,
    private val requestPath: String,
    private val requestParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val requestEnabled: Boolean,
    private val requestTimeout: Long?,
) : DcCommonApiProvider<List<MainBussinessBean?>?>() {

    /**
     * Writes only when config.enabled, as a fire-and-forget job, so a queryCache call made right
     * after may not yet see the new value.
     */
    override fun cacheData(data: List<MainBussinessBean?>?) {
        if (config.enabled) {
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                val repository = DcCacheUtil.commonRepository
                val value: String? = try {
                    JsonUtils.json.encodeToString<List<MainBussinessBean?>?>(data)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    // An encoding failure still writes the key, with a null value, replacing any
                    // earlier entry.
                    null
                }
                repository.insertOrReplaceItem(key, key, value)
            }
        }
    }

    /**
     * Bridges a job launched in the global scope into a suspending call, and always resumes with a
     * list or null, never with an exception.
     */
    override suspend fun queryCache(): List<MainBussinessBean?>? = suspendCancellableCoroutine { continuation ->
        getGlobalScope().launch(Dispatchers.IO) {
            var cachedJson = ""
            try {
                // first() takes one emission of the flow, and getOrNull(0) yields null when the
                // key has no row.
                val cached = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().getOrNull(0)?.value_
                if (cached != null) {
                    cachedJson = cached
                }
            } catch (e: Exception) {
                // A failed cache read falls back to an empty string
            }
            // With no row the text stays empty, which the decoder rejects, so a cache miss logs an
            // error and returns null.
            val result: List<MainBussinessBean?>? = try {
                JsonUtils.json.decodeFromString<List<MainBussinessBean?>?>(cachedJson)
            } catch (e: Exception) {
                HSKLog.error("JSON字符串 $cachedJson 解码异常", e, JsonUtils.getTag())
                null
            }
            continuation.resumeWith(Result.success(result))
        }
    }

    /**
     * 请求服务器数据
     */
    override suspend fun queryServer(): DcServerResult<List<MainBussinessBean?>?> {
        val params = ApiParams()
        params.baseUrl = requestBaseUrl
        params.urlPath = requestPath
        if (requestParams != null) {
            params.params = requestParams
        }
        params.method = HSHttpMethod.post
        params.type = requestType ?: HSRequestType.FormJson
        params.enabled = requestEnabled
        params.timeoutMillis = requestTimeout
        val response: Either<HttpError, RespData<List<MainBussinessBean?>?>> = withContext(Dispatchers.IO) {
            val result = Requests.requestOriginal(params)
            // Transport errors are passed on unchanged as Left.
            if (result is Either.Left) {
                return@withContext Either.Left(result.value)
            }
            val body: String = when (result) {
                is Either.Right -> result.value
                is Either.Left -> "{}"
            }
            try {
                HSKLog.i("==HSRQUEST==", "响应数据: $body")
                val element = JsonUtils.json.parseToJsonElement(body)
                // Bodies that parse to an array or a primitive are reported as an unknown error.
                if (element !is JsonObject) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                }
                val responseObject = Requests.fixResponseBody(element)
                val data: RespData<List<MainBussinessBean?>?>
                // When enabled, a missing "ro" fails the whole request, and a bad "data" throws
                // into the outer catch. Otherwise "ro" may be null and a bad "data" is only
                // logged, leaving the items null.
                if (params.enabled) {
                    // "ro" is required and the rows are read from "data"
                    val roElement = responseObject["ro"]
                        ?: return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                    val ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roElement)
                    val items = responseObject["data"]?.let { JsonUtils.json.decodeFromJsonElement<List<MainBussinessBean?>?>(it) }
                    data = RespData(ro, items)
                } else {
                    val roElement = responseObject["ro"]
                    val ro: RespData.Ro? = if (roElement != null) {
                        JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roElement)
                    } else {
                        null
                    }
                    var items: List<MainBussinessBean?>? = null
                    val dataElement = responseObject["data"]
                    if (dataElement != null) {
                        try {
                            items = JsonUtils.json.decodeFromJsonElement<List<MainBussinessBean?>?>(dataElement)
                        } catch (e: Exception) {
                            HSKLog.e(
                                "==HSRQUEST==",
                                "Data解析错误(${params.urlPath}): $e - ${responseObject["data"]}"
                            )
                        }
                    }
                    data = RespData(ro, items)
                }
                // The parsed data passes through the network response chain before being returned
                // as Right.
                HSNetwork.responseChain(data)
                Either.Right(data)
            } catch (e: Exception) {
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                Either.Left(HttpError.Unknown(e))
            }
        }
        // dcConvert maps the Either into the DcServerResult that DcCommonApiProvider expects.
        return response.dcConvert()
    }
}
