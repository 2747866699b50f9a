/*
 * Fetches a K-line bean from a server endpoint with a POST request and keeps a JSON copy of it in
 * a shared key-value cache. queryServer builds the request parameters and runs the call on the IO
 * dispatcher. It then parses the raw response text into a JSON object, passes it through
 * Requests.fixResponseBody, and decodes it into a RespData that pairs an "ro" block with the bean.
 * cacheData and queryCache both use memoryKey() as the storage key, so a bean written by one can
 * be read back by the other.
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
import com.hs.kmp.biz.quote.biz.kchart.bean.KLineBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.first
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * A null extraParams keeps ApiParams' own params. A null requestType falls back to FormJson. The
 * enabled flag is copied into ApiParams, and its value is then read back to choose how the
 * response body is laid out.
 */
class KChartNetGetKlineProvider(
    private val baseUrl: HSBaseUrl,
    private val apiPath: String,
    private val extraParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,

    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<KLineBean>() {
    override suspend fun queryServer(): DcServerResult<KLineBean> {
        val apiParams = ApiParams().also {
            it.baseUrl = baseUrl
            it.urlPath = apiPath
            if (extraParams != null) {
                it.params = extraParams
            }
            it.method = HSHttpMethod.post
            it.type = requestType ?: HSRequestType.FormJson
            it.enabled = enabled
            it.timeoutMillis = timeoutMillis
        }

        // The Either built inside this block is turned into a DcServerResult by dcConvert after it
        // leaves the IO context.
        return withContext(Dispatchers.IO) {
            // Right carries the raw response string. Left carries a transport error, which is
            // passed on unchanged.
            when (val result = Requests.requestOriginal(apiParams)) {
                is Either.Right -> {

                    try {
                        val responseString = result.value
                        HSKLog.i("==HSRQUEST==", "响应数据: $responseString")

                        val fixedJson = JsonUtils.json.parseToJsonElement(responseString)

                        // A response that parses to an array or a primitive is rejected here,
                        // before fixResponseBody, which takes a JsonObject.
                        if (fixedJson !is JsonObject) {
                            HSKLog.e("==HSRQUEST==", "响应解析错误")
                            return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                        }
                        val fixedBody = Requests.fixResponseBody(fixedJson)

                        // In the other layout the bean sits under "data", and both "ro" and "data"
                        // may be absent.
                        val respData = if (apiParams.enabled) {
                            // The whole body is the bean; "ro" sits beside its fields
                            val roElement = fixedBody["ro"]
                            // In this layout a missing "ro" fails the whole request. A bean that
                            // fails to decode on the next lines is caught by the outer handler and
                            // becomes HttpError.Unknown.
                            if (roElement == null) {
                                return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                            } else {
                                val ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roElement)
                                val data = JsonUtils.json.decodeFromJsonElement<KLineBean>(fixedBody)
                                RespData(ro, data)
                            }
                        } else {
                            val ro = fixedBody["ro"]?.let {
                                JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it)
                            }
                            var data: KLineBean? = null
                            // A malformed "data" is only logged. The call still returns Right with
                            // a null bean, so callers see success without data.
                            fixedBody["data"]?.let {
                                try {
                                    data = JsonUtils.json.decodeFromJsonElement<KLineBean>(it)
                                } catch (e: Exception) {
                                    HSKLog.e(
                                        "==HSRQUEST==",
                                        "Data解析错误(${apiParams.urlPath}): $e - ${fixedBody["data"]}"
                                    )
                                }
                            }
                            RespData(ro, data)
                        }
                        // responseChain runs inside the try. If it throws, the request is reported
                        // as HttpError.Unknown rather than Right.
                        HSNetwork.responseChain(respData)
                        Either.Right(respData)
                    } catch (e: Exception) {
                        HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                        Either.Left(HttpError.Unknown(e))
                    }
                }

                is Either.Left -> {
                    val exception = result.value
                    Either.Left(exception)
                }
            }
        }.dcConvert()
    }

    override fun cacheData(data: KLineBean) {
        // Writes are skipped when config is disabled. The key is computed before the background
        // job starts.
        if (config.enabled) {
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                val commonRepository = DcCacheUtil.commonRepository
                // If encoding fails, the key is still written with a null value. A later
                // queryCache then finds no value, leaves cached empty, and returns null.
                val json = try {
                    JsonUtils.json.encodeToString(data)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                }
                commonRepository.insertOrReplaceItem(key, key, json)
            }
        }
    }

    override suspend fun queryCache(): KLineBean? {
        // The lookup runs in a job launched on the global scope, and its result is handed back to
        // the suspended caller through continuation.resume.
        return suspendCancellableCoroutine { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                var cached = ""
                try {
                    val flow = DcCacheUtil.commonRepository.selectByKey0(memoryKey())
                    // Only the first emission of the flow is used, and only the first row in it.
                    flow.first().getOrNull(0)?.value_?.let { cached = it }
                } catch (e: Exception) {
                    // A failed cache read falls back to an empty string
                }
                val result = try {
                    // A missing row or a failed read leaves cached empty. Whatever decoding throws
                    // for it, or for a corrupt entry, is logged here, and the method returns null.
                    JsonUtils.json.decodeFromString<KLineBean?>(cached)
                } catch (e: Exception) {
                    HSKLog.error("JSON字符串 $cached 解码异常", e, JsonUtils.getTag())
                    null
                }
                continuation.resume(result)
            }
        }
    }
}
