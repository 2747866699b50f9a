/*
 * Fetches an InformationBean from a POST endpoint and keeps a JSON copy of it in the common cache
 * repository, as a DcCommonApiProvider whose base class calls the overridden methods. queryServer
 * delegates to queryServerResult, which builds ApiParams from the constructor values, sends the
 * request on Dispatchers.IO, parses the body into RespData and converts the Either through
 * dcConvert. cacheData writes under memoryKey() and queryCache reads that same key back, so a
 * cached bean is only found again when both calls get the same key.
 */
package com.hs.kmp.biz.quote.biz.kchart.additional.util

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
import com.hs.kmp.biz.quote.biz.kchart.additional.bean.InformationBean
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
 * The constructor values only feed ApiParams; enabled sets params.enabled and decides how the body
 * is parsed, and is separate from config.enabled, which gates cacheData.
 */
class InfoMineApiProvider(
    private val url: HSBaseUrl,
    private val path: String,
    private val queryParams: Map<String, String?>? = null,
    private val requestType: HSRequestType? = null,
    private val enabled: Boolean = false,
    private val timeoutMillis: Long? = null
) :
    DcCommonApiProvider<Any?>() {

    override fun cacheData(data: Any?) {
        if (config.enabled) {
            val key = memoryKey()
            // The write runs in the global scope on Dispatchers.IO, so cacheData returns before
            // the row is stored and callers cannot wait for it.
            getGlobalScope().launch(Dispatchers.IO) {
                val repository = DcCacheUtil.commonRepository
                val json = try {
                    // The cast sits inside the try, so data that is not an InformationBean is
                    // logged like an encoding failure; the row is then still written, with a null
                    // value.
                    JsonUtils.json.encodeToString(InformationBean.serializer(), data as InformationBean)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                }
                repository.insertOrReplaceItem(key, key, json)
            }
        }
    }

    /**
     * A job launched on Dispatchers.IO reads the row stored under memoryKey(), decodes it and
     * resumes the suspended caller with the bean or null.
     */
    override suspend fun queryCache(): InformationBean? = suspendCancellableCoroutine { continuation ->
        getGlobalScope().launch(Dispatchers.IO) {
            var cache = ""
            try {
                val flow = DcCacheUtil.commonRepository.selectByKey0(memoryKey())
                // Only the first emission of the flow and the first row in it are used.
                val value = flow.first().getOrNull(0)?.value_
                if (value != null) {
                    cache = value
                }
            } catch (e: Exception) {
                // an unreadable cache falls back to an empty string
            }
            // A decode failure is logged and becomes null instead of an exception.
            val bean: InformationBean? = try {
                JsonUtils.json.decodeFromString(InformationBean.serializer().nullable, cache)
            } catch (e: Exception) {
                HSKLog.error("JSON\u5b57\u7b26\u4e32 $cache \u89e3\u7801\u5f02\u5e38", e, JsonUtils.getTag())
                null
            }
            continuation.resume(bean)
        }
    }

    override suspend fun queryServer(): DcServerResult<Any?> = queryServerResult() as DcServerResult<Any?>

    private suspend fun queryServerResult(): Any? {
        val params = ApiParams()
        params.baseUrl = url
        params.urlPath = path
        // Null query params leave ApiParams.params as it was instead of overwriting it.
        if (queryParams != null) {
            params.params = queryParams
        }
        // The method is always POST, and the request type falls back to FormJson when none was
        // given.
        params.method = HSHttpMethod.post
        params.type = requestType ?: HSRequestType.FormJson
        params.enabled = enabled
        params.timeoutMillis = timeoutMillis
        val result: Either<HttpError, RespData<InformationBean>> = withContext(Dispatchers.IO) {
            val response = Requests.requestOriginal(params)
            // A transport error is returned unchanged, so the parsing below only ever sees the
            // Right body.
            if (response is Either.Left) {
                return@withContext Either.Left(response.value)
            }
            val body = when (response) {
                is Either.Right -> response.value
                is Either.Left -> "{}"
            }
            try {
                HSKLog.i("==HSRQUEST==", "\u54cd\u5e94\u6570\u636e: $body")
                val element = JsonUtils.json.parseToJsonElement(body)
                // Arrays and primitives end here as HttpError.Unknown.
                if (element !is JsonObject) {
                    HSKLog.e("==HSRQUEST==", "\u54cd\u5e94\u89e3\u6790\u9519\u8bef")
                    return@withContext Either.Left(HttpError.Unknown(Exception("response \u5f02\u5e38")))
                }
                val jsonObject = Requests.fixResponseBody(element)
                // In the other branch "ro" is optional and the bean comes from "data", where a
                // missing key or a decode error leaves the bean null but still succeeds.
                val data: RespData<InformationBean> = if (params.enabled) {
                    // the bean fields sit at the top level of the response, next to "ro"
                    val roElement = jsonObject["ro"]
                        ?: return@withContext Either.Left(HttpError.Unknown(Exception("response \u5f02\u5e38")))
                    val ro = JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roElement)
                    val bean = JsonUtils.json.decodeFromJsonElement(InformationBean.serializer(), jsonObject)
                    RespData(ro, bean)
                } else {
                    val roElement = jsonObject["ro"]
                    val ro = if (roElement != null) {
                        JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roElement)
                    } else {
                        null
                    }
                    var bean: InformationBean? = null
                    val dataElement = jsonObject["data"]
                    if (dataElement != null) {
                        try {
                            bean = JsonUtils.json.decodeFromJsonElement(InformationBean.serializer(), dataElement)
                        } catch (e: Exception) {
                            HSKLog.e(
                                "==HSRQUEST==",
                                "Data\u89e3\u6790\u9519\u8bef(${params.urlPath}): $e - ${jsonObject["data"]}"
                            )
                        }
                    }
                    RespData(ro, bean)
                }
                HSNetwork.responseChain(data)
                Either.Right(data)
            } catch (e: Exception) {
                HSKLog.e("==HSRQUEST==", "\u54cd\u5e94\u89e3\u6790\u9519\u8bef: $e}")
                Either.Left(HttpError.Unknown(e))
            }
        }
        return result.dcConvert()
    }
}
