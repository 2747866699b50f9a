/*
 * Fetches five-minute K-line data from one endpoint and keeps a copy in the shared key-value
 * cache. queryServer posts a request built from the constructor arguments, parses the JSON body
 * into RespData and converts it to a DcServerResult. cacheData serializes a bean in the background
 * and stores it under memoryKey(), and queryCache reads that same key back. The enabled flag
 * decides how the body is read: either as the bean itself with a required ro, or as an optional ro
 * plus an optional data field.
 */
package com.hs.kmp.biz.quote.biz.kchart.net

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
import com.hs.kmp.biz.quote.biz.kchart.bean.Min5Bean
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

/**
 * enabled is copied into the request params and also picks the parsing branch in queryServer; a
 * null requestType falls back to FormJson.
 */
class Min5DataProvider(
    private val url: HSBaseUrl,
    private val path: String,
    private val extraParams: Map<String, Any>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeout: Long?,
) : DcCommonApiProvider<Min5Bean>() {

    /**
     * Does nothing unless config.enabled is set. The key is taken before the launch, so the call
     * returns before the row is stored. A serialization failure is logged, and a null json is then
     * written under the key.
     */
    override fun cacheData(data: Min5Bean) {
        if (config.enabled) {
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                val json = try {
                    JsonUtils.json.encodeToString(Min5Bean.serializer(), data)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                }
                DcCacheUtil.commonRepository.insertOrReplaceItem(key, key, json)
            }
        }
    }

    /**
     * Suspends the caller until the IO coroutine resumes it with the decoded bean or null.
     */
    override suspend fun queryCache(): Min5Bean? = suspendCancellableCoroutine { continuation ->
        getGlobalScope().launch(Dispatchers.IO) {
            var cached = ""
            try {
                // first() takes a single emission of the query flow, and only the first row for
                // the key is used.
                val rows = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first()
                val row = rows.getOrNull(0)
                if (row != null) {
                    val value = row.value_
                    if (value != null) {
                        cached = value
                    }
                }
            } catch (e: Exception) {
                // A failed cache read falls back to decoding an empty string
            }
            // Any failure to decode the stored text is logged and yields null rather than an
            // exception.
            val result = try {
                JsonUtils.json.decodeFromString(Min5Bean.serializer().nullable, cached)
            } catch (e: Exception) {
                HSKLog.error("JSON字符串 $cached 解码异常", e, JsonUtils.getTag())
                null
            }
            continuation.resume(result)
        }
    }

    override suspend fun queryServer(): DcServerResult<Min5Bean> {
        val urlParams = ApiParams().apply {
            baseUrl = url
            urlPath = path
            if (extraParams != null) {
                params = extraParams
            }
            method = HSHttpMethod.post
            type = requestType ?: HSRequestType.FormJson
            enabled = this@Min5DataProvider.enabled
            timeoutMillis = timeout
        }

        // Transport errors are returned as Left unchanged. Past that check the response is a
        // Right, so body is its text.
        val either: Either<HttpError, RespData<Min5Bean>> = withContext(Dispatchers.IO) {
            val response = Requests.requestOriginal(urlParams)
            if (response is Either.Left) {
                return@withContext Either.Left(response.value)
            }
            val body = when (response) {
                is Either.Right -> response.value
                is Either.Left -> "{}"
            }
            try {
                HSKLog.i("==HSRQUEST==", "响应数据: $body")
                val element = JsonUtils.json.parseToJsonElement(body)
                // A body that parses but is not a JSON object, such as an array or a bare value,
                // becomes an Unknown error.
                if (element !is JsonObject) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                }
                val fixedBody = Requests.fixResponseBody(element)
                // With enabled set, the same object supplies both ro and the bean, and a body
                // without "ro" becomes an Unknown error.
                val data: RespData<Min5Bean> = if (urlParams.enabled) {
                    // The whole body is the bean; "ro" is required
                    val roElement = fixedBody["ro"]
                        ?: return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                    val ro = JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roElement)
                    val bean = JsonUtils.json.decodeFromJsonElement(Min5Bean.serializer(), fixedBody)
                    RespData(ro, bean)
                } else {
                    // Here both parts are optional. A missing ro stays null, and a missing or
                    // undecodable data leaves bean null while the call still succeeds.
                    val roElement = fixedBody["ro"]
                    val ro = if (roElement != null) {
                        JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roElement)
                    } else {
                        null
                    }
                    var bean: Min5Bean? = null
                    val dataElement = fixedBody["data"]
                    if (dataElement != null) {
                        try {
                            bean = JsonUtils.json.decodeFromJsonElement(Min5Bean.serializer(), dataElement)
                        } catch (e: Exception) {
                            HSKLog.e("==HSRQUEST==", "Data解析错误(${urlParams.urlPath}): $e - ${fixedBody["data"]}")
                        }
                    }
                    RespData(ro, bean)
                }
                // responseChain receives each parsed response before it is returned as Right.
                HSNetwork.responseChain(data)
                Either.Right(data)
            } catch (e: Exception) {
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                Either.Left(HttpError.Unknown(e))
            }
        }
        // dcConvert maps the Either into the provider's DcServerResult.
        return either.dcConvert()
    }
}
