/*
 * Fetches and caches MinBean data through the data-center provider contract: queryCache reads a
 * JSON string stored under memoryKey() and decodes it, queryServer posts the configured request
 * and parses the reply, and cacheData encodes a value and writes it back under the same key. Both
 * cache operations run in the global scope on the IO dispatcher. How queryServer parses the reply
 * depends on the constructor's enabled flag. Its result is built as an Either of HttpError or
 * RespData, then passed through dcConvert.
 */
package com.hs.kmp.biz.quote.biz.kchart.net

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
import com.hs.kmp.biz.quote.biz.kchart.bean.MinBean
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

class HistoryTimeLineApiProvider(
    private val baseUrl: HSBaseUrl,
    private val path: String,
    private val requestParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<MinBean?>() {
    /**
     * The caller suspends until the launched IO job calls resume exactly once, so a cache miss, a
     * failed read and an undecodable entry all reach the caller as null rather than as an
     * exception.
     */
    override suspend fun queryCache(): MinBean? = suspendCancellableCoroutine { continuation ->
        getGlobalScope().launch(Dispatchers.IO) {
            var cachedJson = ""
            try {
                val flow = DcCacheUtil.commonRepository.selectByKey0(memoryKey())
                // Only the first emission of the flow and the first row in it are used; with no
                // row, the decode step below gets "".
                cachedJson = flow.first().getOrNull(0)?.value_ ?: ""
            } catch (e: Exception) {
                // a failed cache read falls back to an empty string
            }
            val value = try {
                // A decode failure is logged together with the raw string, and the result becomes
                // null.
                JsonUtils.json.decodeFromString<MinBean?>(cachedJson)
            } catch (e: Exception) {
                HSKLog.error("JSON\u5b57\u7b26\u4e32 $cachedJson \u89e3\u7801\u5f02\u5e38", e, JsonUtils.getTag())
                null
            }
            continuation.resume(value)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun queryServer(): DcServerResult<MinBean?> = run {
        // The request is always POST, and its type falls back to FormJson when requestType is
        // null; params are assigned only when requestParams is non-null.
        val apiParams = ApiParams().apply {
            this.baseUrl = this@HistoryTimeLineApiProvider.baseUrl
            this.urlPath = this@HistoryTimeLineApiProvider.path
            requestParams?.let {
                this.params = it
            }
            method = HSHttpMethod.post
            this.type = requestType ?: HSRequestType.FormJson
            this.enabled = this@HistoryTimeLineApiProvider.enabled
            this.timeoutMillis = this@HistoryTimeLineApiProvider.timeoutMillis
        }
        // A transport failure from requestOriginal is returned unchanged as Left, so only a
        // successful body reaches the parsing below.
        withContext<Either<HttpError, RespData<MinBean>>>(Dispatchers.IO) {
            val response = Requests.requestOriginal(apiParams)
            if (response is Either.Left) {
                return@withContext Either.Left(response.value)
            }
            val body = when (response) {
                is Either.Right -> response.value
                is Either.Left -> "{}"
            }
            try {
                HSKLog.i("==HSRQUEST==", "\u54cd\u5e94\u6570\u636e: $body")
                // Malformed JSON throws and is caught at the bottom; valid JSON that is not an
                // object, such as an array, is rejected here as an Unknown error.
                val element = JsonUtils.json.parseToJsonElement(body)
                if (element !is JsonObject) {
                    HSKLog.e("==HSRQUEST==", "\u54cd\u5e94\u89e3\u6790\u9519\u8bef")
                    return@withContext Either.Left(HttpError.Unknown(Exception("response \u5f02\u5e38")))
                }
                // Both branches read from fixResponseBody's result, not from the raw parsed
                // element.
                val fixedBody = Requests.fixResponseBody(element)
                // apiParams.enabled is copied from the constructor's enabled, so the same flag
                // decides between the two layouts.
                val data = if (apiParams.enabled) {
                    // the whole response object is the payload, "ro" is required
                    val roElement = fixedBody["ro"]
                        ?: return@withContext Either.Left(HttpError.Unknown(Exception("response \u5f02\u5e38")))
                    val ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roElement)
                    val value = JsonUtils.json.decodeFromJsonElement<MinBean?>(fixedBody)
                    RespData(ro, value)
                } else {
                    // In this layout "ro" may be missing and stays null, and a bad "data" is only
                    // logged, so the call still returns Right with a null value.
                    val ro = fixedBody["ro"]?.let { JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it) }
                    var value: MinBean? = null
                    val dataElement = fixedBody["data"]
                    if (dataElement != null) {
                        try {
                            value = JsonUtils.json.decodeFromJsonElement<MinBean?>(dataElement)
                        } catch (e: Exception) {
                            HSKLog.e(
                                "==HSRQUEST==",
                                "Data\u89e3\u6790\u9519\u8bef(${apiParams.urlPath}): $e - ${fixedBody["data"]}"
                            )
                        }
                    }
                    RespData(ro, value)
                }
                // responseChain receives the parsed data before it is returned as Right.
                HSNetwork.responseChain(data)
                Either.Right(data)
            } catch (e: Exception) {
                HSKLog.e("==HSRQUEST==", "\u54cd\u5e94\u89e3\u6790\u9519\u8bef: $e}")
                Either.Left(HttpError.Unknown(e))
            }
        }.dcConvert() as DcServerResult<MinBean?>
    }

    /**
     * The write is gated on config.enabled, not on the constructor flag, and this method returns
     * before the launched write finishes.
     */
    override fun cacheData(data: MinBean?) {
        if (config.enabled) {
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                val repository = DcCacheUtil.commonRepository
                // If encoding fails, json is null and the insert below still runs with it.
                val json = try {
                    JsonUtils.json.encodeToString<MinBean?>(data)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                }
                repository.insertOrReplaceItem(key, key, json)
            }
        }
    }
}
