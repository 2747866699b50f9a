/*
 * Supplies lists of ExpireDateBean to the data-center provider base class from two sources: a
 * local JSON cache and a POST request to the server. queryCache reads the string stored under
 * memoryKey() and decodes it. cacheData encodes a list and stores it under that same key, which is
 * how the two cache methods meet. queryServer builds the request from the constructor arguments
 * and parses the reply in one of two shapes, chosen by the enabled flag. It then passes the result
 * through HSNetwork.responseChain and converts it with dcConvert.
 */
package com.hs.kmp.biz.quote.option.gex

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
import com.hs.kmp.biz.quote.option.bean.ExpireDateBean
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
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlin.coroutines.resume

/**
 * All constructor values go straight into ApiParams in queryServer; enabled also selects how the
 * response body is parsed.
 */
class GexStockExpireDateApiProvider(
    private val url: HSBaseUrl,
    private val path: String,
    private val map: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<List<ExpireDateBean>>() {

    override suspend fun queryCache(): List<ExpireDateBean>? {
        // The read runs in a coroutine launched on the global scope on IO, and its result is
        // handed back to this suspended caller through continuation.resume.
        return suspendCancellableCoroutine { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                // A missing row, a null value or a repository exception all fall back to an empty
                // string, which then goes to the decode step below.
                val cachedJson: String = try {
                    DcCacheUtil.commonRepository.selectByKey0(memoryKey())
                        .first()
                        .getOrNull(0)
                        ?.value_ ?: ""
                } catch (e: Exception) {
                    ""
                }
                // Decode failures are logged and turned into null, so the caller gets no cached
                // list instead of an exception.
                val expireDates: List<ExpireDateBean>? = try {
                    JsonUtils.json.decodeFromString<List<ExpireDateBean>?>(cachedJson)
                } catch (e: Exception) {
                    HSKLog.error("JSON字符串 $cachedJson 解码异常", e, JsonUtils.getTag())
                    null
                }

                continuation.resume(expireDates)
            }
        }
    }

    override fun cacheData(data: List<ExpireDateBean>) {
        // Writes are skipped entirely unless config.enabled is set; the constructor's enabled flag
        // plays no part here.
        if (config.enabled) {
            // The key is computed before launching, so the write uses the key as it stood when
            // cacheData was called.
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                // If encoding throws, the value becomes null and the insert below still runs with
                // that null.
                val value: String? = try {
                    JsonUtils.json.encodeToString<List<ExpireDateBean>?>(data)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                }

                DcCacheUtil.commonRepository.insertOrReplaceItem(key, key, value)
            }
        }
    }

    override suspend fun queryServer(): DcServerResult<List<ExpireDateBean>> {

        return ApiParams().let {
            it.baseUrl = url
            it.urlPath = path
            if (map != null) {
                it.params = map
            }
            it.method = HSHttpMethod.post
            // A null requestType defaults to FormJson; the method is always POST.
            it.type = requestType ?: HSRequestType.FormJson
            it.enabled = enabled
            it.timeoutMillis = timeoutMillis
            withContext<Either<HttpError, RespData<List<ExpireDateBean>>>>(Dispatchers.IO) {
                val either = Requests.requestOriginal(it)
                // Transport errors are returned unchanged as Left, before any body parsing starts.
                if (either is Either.Left) {
                    return@withContext Either.Left(either.value)
                }
                val body: String = either.getOrElse { "{}" }
                try {
                    HSKLog.i("==HSRQUEST==", "响应数据: $body")
                    val element = JsonUtils.json.parseToJsonElement(body)
                    // Only a JSON object is accepted; an array or primitive body ends in an
                    // Unknown error.
                    if (element !is JsonObject) {
                        HSKLog.e("==HSRQUEST==", "响应解析错误")
                        return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                    }
                    val fixedBody = Requests.fixResponseBody(element)
                    // When enabled, a missing ro aborts with an error, and any exception while
                    // decoding ro or the list reaches the outer catch.
                    val data: RespData<List<ExpireDateBean>> = if (it.enabled) {
                        // The whole body is the payload; "ro" is required
                        val roElement = fixedBody["ro"]
                            ?: return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                        val ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roElement)
                        val list = JsonUtils.json.decodeFromJsonElement<List<ExpireDateBean>?>(fixedBody)
                        RespData(ro, list)
                    } else {
                        // In the envelope shape ro is optional and stays null when absent.
                        val ro = fixedBody["ro"]?.let { roElement ->
                            JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roElement)
                        }
                        var list: List<ExpireDateBean>? = null
                        val dataElement = fixedBody["data"]
                        if (dataElement != null) {
                            // A bad data field is only logged: list stays null and the response
                            // still succeeds with its ro.
                            try {
                                list = JsonUtils.json.decodeFromJsonElement<List<ExpireDateBean>?>(dataElement)
                            } catch (e: Exception) {
                                HSKLog.e(
                                    "==HSRQUEST==",
                                    "Data解析错误(${it.urlPath}): $e - ${fixedBody["data"]}"
                                )
                            }
                        }
                        RespData(ro, list)
                    }
                    // responseChain receives the parsed data before it is returned as Right.
                    HSNetwork.responseChain(data)
                    Either.Right(data)
                } catch (e: Exception) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                    Either.Left(HttpError.Unknown(e))
                }
            }.dcConvert()
        }
    }
}
