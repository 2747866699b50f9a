/*
 * Sends a location and network check (coordinates, mcc/mnc, VPN flag and buzzType) as a POST to a
 * platform endpoint and returns the decoded restriction result as a Result. checkRestriction wraps
 * a callback-based DcCommonApiProvider in a suspendCancellableCoroutine. The provider gets
 * queryServer, queryCache and cacheData implementations, is configured, and is then started, and
 * its callbacks resume the coroutine. Cache reads and writes use the same memoryKey() entry in
 * DcCacheUtil.commonRepository and run on Dispatchers.IO in the global scope. With the fixed local
 * settings below, the config block picks server-only reading with caching disabled.
 */
package com.hs.kmp.biz.mainland.data.remote.api

import arrow.core.Either
import com.github.kittinunf.result.Result
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.mainland.data.remote.dto.MainlandRestrictionRequestDto
import com.hs.kmp.biz.mainland.data.remote.dto.MainlandRestrictionResponseDto
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.util.requestNotNull
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import com.hs.kmp.datacenter.util.start
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

object MainlandRestrictionApi {

    /**
     * Produces either the provider's decoded response or the HsNetworkException built from the
     * provider's error callback, and it stays suspended until the provider calls one of its start
     * callbacks.
     */
    suspend fun checkRestriction(
        requestDto: MainlandRestrictionRequestDto
    ): Result<MainlandRestrictionResponseDto, HsNetworkException> {
        return Result.requestNotNull {
            val baseUrl = HSAppUrl.Platform
            val path = "/mainland/restriction/check"
            // The keys are the form field names sent to the server, and null DTO fields stay in
            // the map as null values. The same map goes to both setUrlParams and ApiParams.params.
            val requestParams: Map<String, Any?>? = mapOf(
                "longitude" to requestDto.longitude,
                "latitude" to requestDto.latitude,
                "mcc" to requestDto.mcc,
                "mnc" to requestDto.mnc,
                "vpn" to requestDto.vpn,
                "buzzType" to requestDto.buzzType
            )
            // These fixed locals drive both the request and the provider config: a FormJson body,
            // the payload read from the "data" field rather than the whole body, no explicit
            // timeout, and no cache use.
            val requestType: HSRequestType? = HSRequestType.FormJson
            val rawResponse = false
            val timeout: Long? = null
            val useCache = false
            // The coroutine is completed from the provider's start callbacks, either with a value
            // or with an exception.
            suspendCancellableCoroutine<MainlandRestrictionResponseDto?> { continuation ->
                val provider = object : DcCommonApiProvider<MainlandRestrictionResponseDto?>() {

                    // Writes the server result to the local cache in the background when caching is on
                    override fun cacheData(data: MainlandRestrictionResponseDto?) {
                        // Nothing is written unless the provider's config has caching enabled.
                        if (config.enabled) {
                            val key = memoryKey()
                            getGlobalScope().launch(Dispatchers.IO) {
                                val repository = DcCacheUtil.commonRepository
                                // If encoding throws, the error is logged and json becomes null,
                                // and that null is still passed to insertOrReplaceItem.
                                val json = try {
                                    JsonUtils.json.encodeToString<MainlandRestrictionResponseDto?>(data)
                                } catch (e: Exception) {
                                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                                    null
                                }
                                // The key is passed as both of the first two arguments, and
                                // insert-or-replace means a later result replaces the earlier one
                                // stored under the same key.
                                repository.insertOrReplaceItem(key, key, json)
                            }
                        }
                    }

                    // Reads the cached JSON for memoryKey() on the IO dispatcher and resumes with
                    // the decoded DTO. A read or decode failure is logged or swallowed and gives
                    // null instead of an exception, so a bad cache entry does not fail the call.
                    override suspend fun queryCache(): MainlandRestrictionResponseDto? =
                        suspendCancellableCoroutine { cacheContinuation ->
                            getGlobalScope().launch(Dispatchers.IO) {
                                var cached = ""
                                try {
                                    val flow = DcCacheUtil.commonRepository.selectByKey0(memoryKey())
                                    // Only the first emission of the flow and the first row in it
                                    // are used, and a missing row or a null value_ leaves cached
                                    // unchanged.
                                    val value = flow.first().getOrNull(0)?.value_
                                    if (value != null) {
                                        cached = value
                                    }
                                } catch (e: Exception) {
                                    // a missing or unreadable cache entry is decoded as empty
                                }
                                val result = try {
                                    JsonUtils.json.decodeFromString<MainlandRestrictionResponseDto?>(cached)
                                } catch (e: Exception) {
                                    HSKLog.error(
                                        "JSON\u5b57\u7b26\u4e32 $cached \u89e3\u7801\u5f02\u5e38",
                                        e,
                                        JsonUtils.getTag()
                                    )
                                    null
                                }
                                cacheContinuation.resume(result)
                            }
                        }

                    // Builds a POST from the captured locals and runs it on IO. It returns an
                    // Either of HttpError or RespData, which dcConvert turns into the form the
                    // provider expects.
                    override suspend fun queryServer() = run {
                        val params = ApiParams()
                        params.baseUrl = baseUrl
                        params.urlPath = path
                        if (requestParams != null) {
                            params.params = requestParams
                        }
                        params.method = HSHttpMethod.post
                        // requestType is non-null here, so the FormJson fallback matters only if
                        // that local changes.
                        params.type = requestType ?: HSRequestType.FormJson
                        // params.enabled carries rawResponse and decides below whether the whole
                        // body or only its "data" field is decoded.
                        params.enabled = rawResponse
                        params.timeoutMillis = timeout
                        withContext<Either<HttpError, RespData<MainlandRestrictionResponseDto?>>>(Dispatchers.IO) {
                            // A transport failure from requestOriginal is returned unchanged as
                            // Left, and only a Right string goes on to parsing.
                            val response = when (val either = Requests.requestOriginal(params)) {
                                is Either.Left -> return@withContext Either.Left(either.value)
                                is Either.Right -> either.value
                            }
                            try {
                                HSKLog.i("==HSRQUEST==", "\u54cd\u5e94\u6570\u636e: $response")
                                val element = JsonUtils.json.parseToJsonElement(response)
                                // Any top-level JSON other than an object, such as an array or a
                                // bare string, is reported as HttpError.Unknown.
                                if (element !is JsonObject) {
                                    HSKLog.e("==HSRQUEST==", "\u54cd\u5e94\u89e3\u6790\u9519\u8bef")
                                    return@withContext Either.Left(HttpError.Unknown(Exception("response \u5f02\u5e38")))
                                }
                                val body = Requests.fixResponseBody(element)
                                // In raw mode, ro is required and the whole body decodes as the
                                // DTO. In normal mode, ro is optional, and a missing or
                                // undecodable "data" leaves value null without failing. For
                                // example, a body with "ro" and "data" objects and rawResponse
                                // false gives RespData(ro, decoded data).
                                val data: RespData<MainlandRestrictionResponseDto?> = if (params.enabled) {
                                    // The whole body is the payload; "ro" must still be present
                                    val roElement = body["ro"]
                                        ?: return@withContext Either.Left(
                                            HttpError.Unknown(Exception("response \u5f02\u5e38"))
                                        )
                                    val ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roElement)
                                    val value = JsonUtils.json.decodeFromJsonElement<MainlandRestrictionResponseDto?>(body)
                                    RespData(ro, value)
                                } else {
                                    val ro = body["ro"]?.let { JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it) }
                                    var value: MainlandRestrictionResponseDto? = null
                                    val dataElement = body["data"]
                                    if (dataElement != null) {
                                        try {
                                            // A decode error here is caught locally, so the
                                            // response is still a success, just with a null value.
                                            value = JsonUtils.json.decodeFromJsonElement<MainlandRestrictionResponseDto?>(dataElement)
                                        } catch (e: Exception) {
                                            HSKLog.e(
                                                "==HSRQUEST==",
                                                "Data\u89e3\u6790\u9519\u8bef(${params.urlPath}): $e - ${body["data"]}"
                                            )
                                        }
                                    }
                                    RespData(ro, value)
                                }
                                // responseChain receives each successfully parsed RespData before
                                // it is returned as Right.
                                HSNetwork.responseChain(data)
                                Either.Right(data)
                            } catch (e: Exception) {
                                HSKLog.e("==HSRQUEST==", "\u54cd\u5e94\u89e3\u6790\u9519\u8bef: $e}")
                                // Any exception from parsing, from decoding ro, or from
                                // responseChain ends up here as HttpError.Unknown wrapping that
                                // exception.
                                Either.Left(HttpError.Unknown(e))
                            }
                        }.dcConvert()
                    }
                }
                // These values are set first, and the config block that follows assigns enabled
                // and readStrategy again based on useCache.
                provider.dcApiConfig.enabled = true
                provider.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
                // setUrlParams gets the same base URL, path, parameters and request type that
                // queryServer uses.
                provider.setUrlParams(baseUrl, path, requestParams, requestType)
                // With useCache false this takes the branch that sets ONLY_SERVER with caching
                // off. Both the first and second start callbacks resume the coroutine with the
                // delivered value. The error callback resumes it with an HsNetworkException: code
                // "500" gives a true third argument, while "404" or "405" gives false.
                provider.config {
                    if (useCache) {
                        enabled = true
                        readStrategy = DcReadStrategyType.CACHE_SERVER
                    } else {
                        enabled = false
                        readStrategy = DcReadStrategyType.ONLY_SERVER
                    }
                    // defaultDispatcher() is assigned after the branch, so it applies whichever
                    // branch runs.
                    dispatcher = defaultDispatcher()
                }.start(
                    { continuation.resume(it) },
                    { continuation.resume(it) }
                ) { code, msg ->
                    // 404 and 405 are reported with the third flag cleared
                    continuation.resumeWithException(
                        HsNetworkException(code, msg, !listOf("404", "405").contains(code))
                    )
                }
            }
        }
    }
}
