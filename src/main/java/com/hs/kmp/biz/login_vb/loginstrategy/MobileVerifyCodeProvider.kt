/*
 * Implements a data-center provider that posts a request for a mobile verify code and keeps the
 * latest result in a shared key-value cache. Server results come from queryServer, which builds
 * ApiParams from the constructor values, parses the raw body and maps the outcome to
 * DcServerResult. The cacheData method encodes the data to JSON and stores it under memoryKey() on
 * the IO dispatcher, and queryCache reads it back and decodes it from the same key. Both cache
 * methods launch in the global scope, so cache writes run in the background rather than in the
 * caller's coroutine.
 */
package com.hs.kmp.biz.login_vb.loginstrategy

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
import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlin.coroutines.resume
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
 * The constructor values feed only the request built in queryServer; enabled here is distinct from
 * config.enabled checked by cacheData.
 */
class MobileVerifyCodeProvider(
    private val url: HSBaseUrl,
    private val requestPath: String,
    private val paramMap: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?
) : DcCommonApiProvider<Any?>() {
    override fun cacheData(data: Any?) {
        if (config.enabled) {
            // The key is computed before the launch, so the background write uses the key current
            // at call time.
            val memoryKey = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                val content = try {
                    JsonUtils.json.encodeToString<Any?>(data)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                }
                // The key is passed as both arguments; when encoding failed, the item is still
                // written with null content.
                DcCacheUtil.commonRepository.insertOrReplaceItem(memoryKey, memoryKey, content)
            }
        }
    }

    override suspend fun queryCache(): Any? {
        return suspendCancellableCoroutine { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                // a failed cache read falls back to an empty string
                val cachedJson = try {
                    // Only the first emission of the query flow and its first row are used; no row
                    // gives an empty string.
                    DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().getOrNull(0)?.value_ ?: ""
                } catch (e: Exception) {
                    ""
                }

                // A decode failure is logged and becomes null, so callers see a missing cache and
                // a corrupt cache the same way.
                val cached = try {
                    JsonUtils.json.decodeFromString<Any?>(cachedJson)
                } catch (e: Exception) {
                    HSKLog.error("JSON字符串 $cachedJson 解码异常", e, JsonUtils.getTag())
                    null
                }
                // Both steps above catch their errors, so the continuation is resumed exactly once on
                // every path.
                continuation.resume(cached)
            }
        }
    }

    override suspend fun queryServer(): DcServerResult<Any?> {
        // The method is always POST, and the type defaults to FormJson when none is given; without
        // a param map the ApiParams default params stay in place.
        val params = ApiParams().apply {
            this.baseUrl = url
            this.urlPath = requestPath
            paramMap?.let {
                this.params = it
            }
            this.method = HSHttpMethod.post
            this.type = requestType ?: HSRequestType.FormJson
            this.enabled = this@MobileVerifyCodeProvider.enabled
            this.timeoutMillis = this@MobileVerifyCodeProvider.timeoutMillis
        }

        // Each failure, whether transport, parsing or decoding, is turned into Either.Left inside
        // this block, so only Right carries a usable RespData.
        val result: Either<HttpError, RespData<Any?>> = withContext(Dispatchers.IO) {
            when (val response = Requests.requestOriginal(params)) {
                is Either.Left -> Either.Left(response.value)
                is Either.Right -> {
                    val content = response.value
                    try {
                        HSKLog.i("==HSRQUEST==", "响应数据: $content")
                        val element = JsonUtils.json.parseToJsonElement(content)
                        // A body that parses to an array or primitive is rejected here before any
                        // field lookup.
                        if (element !is JsonObject) {
                            HSKLog.e("==HSRQUEST==", "响应解析错误")
                            return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                        }
                        val resp = Requests.fixResponseBody(element)
                        // The constructor flag picks the decoding mode: for a body
                        // {"ro":{…},"data":[1]}, enabled gives data as the whole object including
                        // "ro", while disabled gives data [1].
                        val res = if (params.enabled) {
                            // "ro" is required here and the data is decoded from the whole body
                            val roElement = resp["ro"]
                                ?: return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                            RespData<Any?>(
                                ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roElement),
                                data = JsonUtils.json.decodeFromJsonElement<Any?>(resp)
                            )
                        } else {
                            // In this branch both fields are optional, and a bad "data" only nulls
                            // that field instead of failing the whole response.
                            RespData<Any?>(
                                ro = resp["ro"]?.let { JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it) },
                                data = resp["data"]?.let {
                                    try {
                                        JsonUtils.json.decodeFromJsonElement<Any?>(it)
                                    } catch (e: Exception) {
                                        HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${resp["data"]}")
                                        null
                                    }
                                }
                            )
                        }
                        // The chain sees every successfully built response, including one with
                        // null data, before it is returned.
                        HSNetwork.responseChain(res)
                        Either.Right(res)
                    } catch (e: Exception) {
                        HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                        Either.Left(HttpError.Unknown(e))
                    }
                }
            }
        }
        // The Either is converted to the provider's DcServerResult only at the end, after the IO
        // context has been left.
        return result.dcConvert()
    }

}
