/*
 * Fetches app configuration from the platform's common-config endpoints: queryRemoteConfig posts
 * caller-supplied params and returns a String, and queryRemoteConfigs posts buildExtraParams() and
 * returns a RemoteConfigResponse. Each call builds a one-off DcCommonApiProvider: queryCache and
 * cacheData read and write a JSON-encoded copy in DcCacheUtil.commonRepository under memoryKey(),
 * and queryServer posts through Requests and unwraps "ro" and "data" into RespData before
 * dcConvert. The provider is configured and started inside suspendCancellableCoroutine, and its
 * callbacks either resume the caller with a value or throw HsNetworkException. Because readCache
 * is false in both functions, the config block selects ONLY_SERVER with enabled set to false.
 */
package com.hs.kmp.biz.remoteConfig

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
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import com.hs.kmp.datacenter.util.start
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.first
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Holds no state of its own; every call creates and configures a new provider, so concurrent calls
 * share only the repository and the global scope.
 */
object API {

    /**
     * Suspends until the provider reports a result, returning the decoded String (possibly null)
     * or throwing HsNetworkException on failure.
     */
    suspend fun queryRemoteConfig(
        params: Map<String, Any>?
    ): String? {
        val baseUrl = HSAppUrl.Platform
        val path = "/config/app-common/info/v1"
        val type: HSRequestType? = HSRequestType.FormJson
        // Copied into apiParams.enabled in queryServer; with false, the parser takes the branch
        // where "ro" and "data" are both optional.
        val isEnabled = false
        val timeoutMillis: Long? = null
        // Drives the config block below: false gives enabled = false with ONLY_SERVER, true gives
        // enabled = true with CACHE_SERVER.
        val readCache = false

        // A cancellable continuation may be resumed only once, so exactly one of the three start
        // callbacks must fire for each call.
        return suspendCancellableCoroutine { continuation ->
            val provider = object : DcCommonApiProvider<String>() {
                // Bridges the database read into a suspend result by launching on IO in the global
                // scope and resuming cacheContinuation when the lookup and decode finish.
                override suspend fun queryCache(): String? {
                    return suspendCancellableCoroutine { cacheContinuation ->
                        getGlobalScope().launch(Dispatchers.IO) {
                            // 异步执行DB操作
                            var dbData = ""
                            try {
                                // Takes the first list emitted for this key and its first row;
                                // with no row, a null value_ or a thrown lookup, dbData keeps its
                                // empty initial value.
                                val row = DcCacheUtil.commonRepository.selectByKey0(memoryKey())
                                    .first().getOrNull(0)
                                val value = row?.value_
                                if (value != null) {
                                    dbData = value
                                }
                            } catch (e: Exception) {
                                // a failed lookup falls back to the empty string
                            }
                            val cacheData = try {
                                // The stored text is a JSON encoding of the value, so it is
                                // decoded rather than returned raw; any decode failure is logged
                                // and the cache result becomes null.
                                JsonUtils.json.decodeFromString<String?>(dbData)
                            } catch (e: Exception) {
                                HSKLog.error("JSON字符串 $dbData 解码异常", e, JsonUtils.getTag())
                                null
                            }
                            cacheContinuation.resume(cacheData)
                        }
                    }
                }

                // Writes only when config.enabled is true, and runs in the background so the
                // caller never waits for the insert.
                override fun cacheData(data: String) {
                    if (config.enabled) {
                        val key = memoryKey()
                        getGlobalScope().launch(Dispatchers.IO) {
                            val repository = DcCacheUtil.commonRepository
                            val encoded = try {
                                // If encoding throws, the error is logged and null is stored under
                                // the key in place of the value.
                                JsonUtils.json.encodeToString<String?>(data)
                            } catch (e: Exception) {
                                HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                                null
                            }
                            // The same memoryKey() value is passed as both key arguments, and an
                            // existing row is replaced, so each key keeps at most one cached
                            // value.
                            repository.insertOrReplaceItem(
                                key,
                                key,
                                encoded
                            )
                        }
                    }
                }

                // Builds the POST request from the outer function's captured values and converts
                // the Either result with dcConvert.
                override suspend fun queryServer(): DcServerResult<String> {
                    val apiParams = ApiParams()
                    apiParams.baseUrl = baseUrl
                    apiParams.urlPath = path
                    // With null params the ApiParams default is left as it is.
                    if (params != null) {
                        apiParams.params = params
                    }
                    apiParams.method = HSHttpMethod.post
                    // type is non-null here, so the FormJson fallback only matters if that local
                    // is later made null.
                    apiParams.type = type ?: HSRequestType.FormJson
                    apiParams.enabled = isEnabled
                    apiParams.timeoutMillis = timeoutMillis
                    return (
                        withContext<Either<HttpError, RespData<String>>>(Dispatchers.IO) {
                            // Runs on Dispatchers.IO; a transport error (Left) is passed through
                            // unchanged without parsing.
                            val either = Requests.requestOriginal(apiParams)
                            if (either is Either.Left) {
                                return@withContext Either.Left(either.value)
                            }
                            // After the Left check only a Right can reach here, so the "{}"
                            // fallback is never chosen.
                            val body = either.getOrElse { "{}" }
                            try {
                                HSKLog.i("==HSRQUEST==", "响应数据: $body")
                                val element = JsonUtils.json.parseToJsonElement(body)
                                // Only a top-level JSON object is accepted; an array or a bare
                                // string body ends as HttpError.Unknown.
                                if (element !is JsonObject) {
                                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                                    return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                                }
                                val responseBody = Requests.fixResponseBody(element)
                                // When enabled is true a missing "ro" fails the request, and the
                                // whole fixed body, not "data", is decoded as the payload.
                                val data = if (apiParams.enabled) {
                                    // the whole body is the payload; "ro" is required
                                    val roElement = responseBody["ro"]
                                        ?: return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                                    val ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roElement)
                                    val value = JsonUtils.json.decodeFromJsonElement<String?>(responseBody)
                                    RespData(ro, value)
                                } else {
                                    // When enabled is false "ro" may be absent, leaving ro null,
                                    // and the payload comes only from "data".
                                    val roElement = responseBody["ro"]
                                    var value: String? = null
                                    val ro = if (roElement != null) {
                                        JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roElement)
                                    } else {
                                        null
                                    }
                                    val dataElement = responseBody["data"]
                                    if (dataElement != null) {
                                        // A failed decode of "data" is only logged; for example,
                                        // "data": {"a":1} cannot become a String, so value stays
                                        // null but the result is still a Right carrying ro.
                                        try {
                                            value = JsonUtils.json.decodeFromJsonElement<String?>(dataElement)
                                        } catch (e: Exception) {
                                            HSKLog.e(
                                                "==HSRQUEST==",
                                                "Data解析错误(${apiParams.urlPath}): $e - ${responseBody["data"]}"
                                            )
                                        }
                                    }
                                    RespData(ro, value)
                                }
                                // responseChain sees every parsed response before it is returned;
                                // anything it throws is caught below and turned into
                                // HttpError.Unknown.
                                HSNetwork.responseChain(data)
                                Either.Right(data)
                            } catch (e: Exception) {
                                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                                Either.Left(HttpError.Unknown(e))
                            }
                        }
                    ).dcConvert()
                }
            }
            // These defaults on dcApiConfig are set first; the config block that follows sets
            // enabled and readStrategy again according to readCache.
            provider.dcApiConfig.enabled = true
            provider.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
            provider.setUrlParams(baseUrl, path, params, type)
            // Runs after the dcApiConfig assignments, so when readCache is false it leaves the
            // provider in server-only mode with caching disabled.
            provider.config {
                if (readCache) {
                    enabled = true
                    readStrategy = DcReadStrategyType.CACHE_SERVER
                } else {
                    enabled = false
                    readStrategy = DcReadStrategyType.ONLY_SERVER
                }
                // The dispatcher comes from defaultDispatcher() rather than being fixed to IO
                // here.
                dispatcher = defaultDispatcher()
            }.start({
                // Both success callbacks resume the caller with the delivered value; the error
                // callback throws HsNetworkException, whose third argument is false only for codes
                // "404" and "405", so "500" gives true and "404" gives false.
                continuation.resume(it)
            }, {
                continuation.resume(it)
            }) { code, msg ->
                continuation.resumeWithException(
                    HsNetworkException(
                        code,
                        msg,
                        !listOf("404", "405").contains(code)
                    )
                )
            }
        }
    }

    /**
     * Same flow as queryRemoteConfig against the "all" endpoint, with no caller params, decoding
     * the payload as RemoteConfigResponse.
     */
    suspend fun queryRemoteConfigs(): RemoteConfigResponse? {
        val baseUrl = HSAppUrl.Platform
        val path = "/config/app-common/all/v1"
        // Params come from buildExtraParams() and are captured both by queryServer and by
        // setUrlParams below.
        val params = buildExtraParams()
        val type: HSRequestType? = HSRequestType.FormJson
        val isEnabled = false
        val timeoutMillis: Long? = null
        val readCache = false

        return suspendCancellableCoroutine { continuation ->
            val provider = object : DcCommonApiProvider<RemoteConfigResponse>() {
                // Identical cache read to queryRemoteConfig, except the stored JSON is decoded as
                // RemoteConfigResponse.
                override suspend fun queryCache(): RemoteConfigResponse? {
                    return suspendCancellableCoroutine { cacheContinuation ->
                        getGlobalScope().launch(Dispatchers.IO) {
                            // 异步执行DB操作
                            var dbData = ""
                            try {
                                val row = DcCacheUtil.commonRepository.selectByKey0(memoryKey())
                                    .first().getOrNull(0)
                                val value = row?.value_
                                if (value != null) {
                                    dbData = value
                                }
                            } catch (e: Exception) {
                                // a failed lookup falls back to the empty string
                            }
                            val cacheData = try {
                                // A row whose JSON does not match RemoteConfigResponse, or a
                                // missing row that leaves dbData empty, is logged and yields null.
                                JsonUtils.json.decodeFromString<RemoteConfigResponse?>(dbData)
                            } catch (e: Exception) {
                                HSKLog.error("JSON字符串 $dbData 解码异常", e, JsonUtils.getTag())
                                null
                            }
                            cacheContinuation.resume(cacheData)
                        }
                    }
                }

                // Guarded by config.enabled as in queryRemoteConfig; the whole response object is
                // serialised and stored under memoryKey().
                override fun cacheData(data: RemoteConfigResponse) {
                    if (config.enabled) {
                        val key = memoryKey()
                        getGlobalScope().launch(Dispatchers.IO) {
                            val repository = DcCacheUtil.commonRepository
                            val encoded = try {
                                // An encoding failure stores null instead of the response.
                                JsonUtils.json.encodeToString<RemoteConfigResponse?>(data)
                            } catch (e: Exception) {
                                HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                                null
                            }
                            repository.insertOrReplaceItem(
                                key,
                                key,
                                encoded
                            )
                        }
                    }
                }

                // Builds the same POST request as queryRemoteConfig, but with this function's path
                // and extra params.
                override suspend fun queryServer(): DcServerResult<RemoteConfigResponse> {
                    val apiParams = ApiParams()
                    apiParams.baseUrl = baseUrl
                    apiParams.urlPath = path
                    if (params != null) {
                        apiParams.params = params
                    }
                    apiParams.method = HSHttpMethod.post
                    apiParams.type = type ?: HSRequestType.FormJson
                    apiParams.enabled = isEnabled
                    apiParams.timeoutMillis = timeoutMillis
                    return (
                        withContext<Either<HttpError, RespData<RemoteConfigResponse>>>(Dispatchers.IO) {
                            // A transport Left is returned without parsing, and the caller then
                            // sees it through the error callback.
                            val either = Requests.requestOriginal(apiParams)
                            if (either is Either.Left) {
                                return@withContext Either.Left(either.value)
                            }
                            val body = either.getOrElse { "{}" }
                            try {
                                HSKLog.i("==HSRQUEST==", "响应数据: $body")
                                val element = JsonUtils.json.parseToJsonElement(body)
                                if (element !is JsonObject) {
                                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                                    return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                                }
                                val responseBody = Requests.fixResponseBody(element)
                                // Because isEnabled is false, the else branch runs and the config
                                // is read from "data".
                                val data = if (apiParams.enabled) {
                                    // the whole body is the payload; "ro" is required
                                    val roElement = responseBody["ro"]
                                        ?: return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                                    val ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roElement)
                                    // In the enabled branch the entire fixed body, including "ro",
                                    // must deserialize as RemoteConfigResponse.
                                    val value = JsonUtils.json.decodeFromJsonElement<RemoteConfigResponse?>(responseBody)
                                    RespData(ro, value)
                                } else {
                                    val roElement = responseBody["ro"]
                                    var value: RemoteConfigResponse? = null
                                    val ro = if (roElement != null) {
                                        JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roElement)
                                    } else {
                                        null
                                    }
                                    val dataElement = responseBody["data"]
                                    if (dataElement != null) {
                                        try {
                                            // A "data" value that does not match
                                            // RemoteConfigResponse is logged and leaves value null
                                            // inside an otherwise successful RespData.
                                            value = JsonUtils.json.decodeFromJsonElement<RemoteConfigResponse?>(dataElement)
                                        } catch (e: Exception) {
                                            HSKLog.e(
                                                "==HSRQUEST==",
                                                "Data解析错误(${apiParams.urlPath}): $e - ${responseBody["data"]}"
                                            )
                                        }
                                    }
                                    RespData(ro, value)
                                }
                                // Passes each parsed response to responseChain before returning it
                                // as a Right.
                                HSNetwork.responseChain(data)
                                Either.Right(data)
                            } catch (e: Exception) {
                                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                                Either.Left(HttpError.Unknown(e))
                            }
                        }
                    ).dcConvert()
                }
            }
            // Defaults that the config block below sets again for this provider.
            provider.dcApiConfig.enabled = true
            provider.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
            provider.setUrlParams(baseUrl, path, params, type)
            // With readCache false, the provider runs server-only with caching disabled.
            provider.config {
                if (readCache) {
                    enabled = true
                    readStrategy = DcReadStrategyType.CACHE_SERVER
                } else {
                    enabled = false
                    readStrategy = DcReadStrategyType.ONLY_SERVER
                }
                dispatcher = defaultDispatcher()
            }.start({
                // Resumes the caller with the RemoteConfigResponse, which may be null when "data"
                // was absent or failed to decode.
                continuation.resume(it)
            }, {
                continuation.resume(it)
            }) { code, msg ->
                continuation.resumeWithException(
                    HsNetworkException(
                        code,
                        msg,
                        !listOf("404", "405").contains(code)
                    )
                )
            }
        }
    }

}
