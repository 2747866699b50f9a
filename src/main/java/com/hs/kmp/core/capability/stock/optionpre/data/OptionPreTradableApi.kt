/*
 * Fetches two kinds of US option tradability flags from the Hq host by POST and decodes the JSON
 * body into DTOs. Each suspend function builds a one-off anonymous DcCommonApiProvider. Its
 * queryServer sends the request and parses the response envelope. Its queryCache reads a
 * serialized copy from DcCacheUtil.commonRepository under memoryKey(), and its cacheData writes
 * one back when the active config has enabled set. The provider is configured and then started,
 * and its callbacks complete the outer suspension. The two functions differ in path, parameter
 * name, and whether the payload is a list or a single object.
 */
package com.hs.kmp.core.capability.stock.optionpre.data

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
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.util.requestNotNull
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.globalScope
import com.hs.kmp.datacenter.util.start
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * Both queries follow the same pattern: a one-off DcCommonApiProvider whose response, cache and
 * failure callbacks are turned into a suspending result, which Result.requestNotNull then wraps.
 */
object OptionPreTradableApi {

    /**
     * 查询美股期权 - 标的品类可交易时段
     */
    suspend fun queryUsOptionPreTradableFlags(
        securityCodes: String //标的品种代码
    ): Result<List<OptionPreTradableFlagDto>, HsNetworkException> = Result.requestNotNull {
        // These locals are captured by the anonymous provider: queryServer and setUrlParams both
        // read them, so editing one here changes both the request sent and what is passed to
        // setUrlParams.
        val url = HSAppUrl.Hq
        val path = "/v1/hq/queryUsOptionPreTradableFlags"
        val params = mapOf("securityCodes" to securityCodes)
        // This is declared nullable so that queryServer's fallback to FormJson has a case to
        // cover; here it is already FormJson.
        val type: HSRequestType? = HSRequestType.FormJson
        // This value is copied into apiParams.enabled, and false makes queryServer take the
        // lenient parsing branch, which reads "ro" and "data" separately and does not require
        // "ro".
        val enabled = false
        // A null value is passed unchanged to ApiParams.timeoutMillis, so no per-request timeout
        // is set here.
        val timeoutMillis: Long? = null
        // The continuation is resumed exactly once, from response, cache or failure. Response and
        // cache resume with a value that may be null, so a null list can reach requestNotNull.
        suspendCancellableCoroutine<List<OptionPreTradableFlagDto>?> { coroutine ->
            object : DcCommonApiProvider<Any?>() {

                // Bridges the Flow-based repository read into a suspend call by launching on IO in
                // globalScope. The inner continuation shadows the outer one, so resuming it
                // completes only queryCache, not the whole query.
                override suspend fun queryCache(): Any? = suspendCancellableCoroutine { coroutine ->
                    globalScope.launch(Dispatchers.IO) {
                        // Starts as an empty string so that a missing row (getOrNull(0) is null)
                        // or a null stored value still leaves a String for the decode step.
                        var json = ""
                        try {
                            // first() takes a single emission from the flow, and getOrNull(0)
                            // takes the first row of it, if any.
                            json = DcCacheUtil.commonRepository.selectByKey0(memoryKey())
                                .first()
                                .getOrNull(0)?.value ?: ""
                        } catch (e: Exception) {
                            // an unreadable cache entry is decoded from an empty string
                        }
                        // The nullable list serializer lets a stored JSON null decode to null
                        // instead of throwing.
                        val cacheData: List<OptionPreTradableFlagDto>? = try {
                            JsonUtils.json.decodeFromString(
                                ListSerializer(OptionPreTradableFlagDto.serializer()).nullable,
                                json
                            )
                        } catch (e: Exception) {
                            // The raw cached string is logged with the exception, and the cache
                            // result becomes null.
                            HSKLog.exception("JSON字符串 $json 解码异常", e, JsonUtils.tag)
                            null
                        }
                        // Both branches of the decode lead here, so the continuation is resumed
                        // with the decoded list or null whether or not the read and decode
                        // succeeded.
                        coroutine.resume(cacheData)
                    }

                }

                // Writes only when config.enabled is true. The key is computed before launching,
                // so the write uses the key in effect when cacheData is called.
                override fun cacheData(data: Any?) {
                    if (config.enabled) {
                        val key = memoryKey()
                        // The write is launched on IO and not awaited, so cacheData returns before
                        // the row is stored.
                        globalScope.launch(Dispatchers.IO) {
                            // The key is passed as both of the first two arguments. The third is
                            // the encoded JSON, or null if encoding failed.
                            DcCacheUtil.commonRepository.insertOrReplaceItem(
                                key,
                                key,
                                try {
                                    // The cast to List is checked only as List because of erasure.
                                    // A non-list value throws ClassCastException inside this try,
                                    // which is caught below.
                                    JsonUtils.json.encodeToString(
                                        ListSerializer(OptionPreTradableFlagDto.serializer()).nullable,
                                        data as List<OptionPreTradableFlagDto>?
                                    )
                                } catch (e: Exception) {
                                    // On an encoding failure, null is stored under the key in
                                    // place of JSON.
                                    HSKLog.exception("encodeToString throw Exception", e, JsonUtils.tag)
                                    null
                                }
                            )
                        }
                    }
                }

                // Builds ApiParams from the captured locals, sends the raw request on IO, parses
                // the envelope into RespData, and converts the resulting Either through dcConvert.
                override suspend fun queryServer(): DcServerResult<Any?> {
                    val apiParams = ApiParams()
                    apiParams.baseUrl = url
                    apiParams.urlPath = path
                    // params is a non-null map here, so the assignment runs on every call.
                    params?.also { apiParams.params = params }
                    apiParams.method = HSHttpMethod.post
                    apiParams.type = type ?: HSRequestType.FormJson
                    apiParams.enabled = enabled
                    apiParams.timeoutMillis = timeoutMillis
                    // The explicit type argument fixes the Right side to RespData of the DTO list,
                    // which is the shape dcConvert receives.
                    return withContext<Either<HttpError, RespData<List<OptionPreTradableFlagDto>>>>(Dispatchers.IO) {
                        // A Left from requestOriginal, a transport-level HttpError, is passed
                        // through unchanged.
                        when (val result = Requests.requestOriginal(apiParams)) {
                            is Either.Left -> Either.Left(result.value)
                            is Either.Right -> {
                                val content = result.value as String
                                try {
                                    // The whole response body is logged at info level before
                                    // parsing.
                                    HSKLog.info("==HSRQUEST==","响应数据: $content")

                                    // Malformed JSON throws here and is turned into
                                    // Left(HttpError.Unknown) by the catch below.
                                    val element = JsonUtils.json.parseToJsonElement(content)
                                    when(element){
                                        is JsonObject -> {
                                            // The fixed body is indexed by key below, so the later
                                            // steps treat it as a JSON object.
                                            val newJson = Requests.fixResponseBody(element)
                                            // The strict branch: a missing "ro" is treated as an
                                            // error, and any decode failure here propagates to the
                                            // outer catch.
                                            val respData = if (apiParams.enabled) {
                                                // Returns Left from the withContext block directly,
                                                // so responseChain is not called for this response.
                                                val roObj = newJson["ro"] ?: return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                                                val ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roObj)
                                                // In this branch the whole newJson object, not its
                                                // "data" field, is decoded as the payload.
                                                val data = JsonUtils.json.decodeFromJsonElement<List<OptionPreTradableFlagDto>?>(
                                                    ListSerializer(OptionPreTradableFlagDto.serializer()).nullable,
                                                    newJson
                                                )
                                                RespData(ro, data)
                                            } else {
                                                // The lenient branch: a missing "ro" leaves ro null
                                                // instead of failing.
                                                val roObj = newJson["ro"]
                                                val ro = roObj?.let { JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it) }
                                                var data: List<OptionPreTradableFlagDto>? = null
                                                // A bad "data" field is logged and leaves data null
                                                // while ro is kept, so the request still returns
                                                // Right.
                                                try {
                                                    data = newJson["data"]?.let {
                                                        JsonUtils.json.decodeFromJsonElement<List<OptionPreTradableFlagDto>?>(
                                                            ListSerializer(OptionPreTradableFlagDto.serializer()).nullable,
                                                            it
                                                        )
                                                    }
                                                } catch (e: Exception) {
                                                    HSKLog.e("==HSRQUEST==", "Data解析错误(${apiParams.urlPath}): $e - ${newJson["data"]}")
                                                }
                                                RespData(ro,data)
                                            }
                                            // Every envelope parsed from a JSON object, in either
                                            // branch, passes through responseChain before being
                                            // returned as Right.
                                            HSNetwork.responseChain(respData)
                                            Either.Right(respData)
                                        }
                                        else -> {
                                            // A top-level value that is not an object, such as an
                                            // array or a bare string, becomes
                                            // Left(HttpError.Unknown).
                                            HSKLog.e("==HSRQUEST==","响应解析错误")
                                            Either.Left((HttpError.Unknown(Exception("response 异常"))))
                                        }
                                    }
                                } catch (e: Exception) {
                                    // Also catches failures from decoding "ro" and any exception
                                    // thrown by responseChain, mapping each to
                                    // Left(HttpError.Unknown).
                                    HSKLog.e("==HSRQUEST==","响应解析错误: $e}")
                                    Either.Left(HttpError.Unknown(e))
                                }
                            }
                        }
                    }.dcConvert() as DcServerResult<Any?>
                }
            }.apply {
                //优先取缓存
                this.dcApiConfig.enabled = true
                // dcApiConfig is set to cache-first here, while the config given to start below
                // asks for ONLY_SERVER with caching disabled. Since cacheData checks
                // config.enabled, that second config controls whether anything is written.
                this.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
                // Receives the same url, path, params and type that queryServer uses for the
                // request.
                setUrlParams(url, path, params, type)
                // The failure callback resumes with HsNetworkException. Its third argument is
                // false only for codes "404" and "405".
                config {
                        //确保数据不进行缓存
                        this.enabled = false
                        // With ONLY_SERVER in the config passed to start, the read path set there
                        // is server-only, not the cache-first strategy on dcApiConfig.
                        readStrategy = DcReadStrategyType.ONLY_SERVER
                        // The provider's work runs on defaultDispatcher(), while queryServer still
                        // switches to Dispatchers.IO for the request itself.
                        dispatcher = defaultDispatcher()
                }.start(
                    response = {
                        coroutine.resume(it as List<OptionPreTradableFlagDto>?)
                    },
                    responseFromCache = {
                        coroutine.resume(it as List<OptionPreTradableFlagDto>?)
                    },
                    failed = { code, msg ->
                        coroutine.resumeWithException(HsNetworkException(code, msg, !listOf(
                            "404", "405"
                        ).contains(code)))
                    })
            }
        }
    }

    /**
     * 查询期权标的时段可用标识
     */
    suspend fun queryUsOptionTradableSessionFlags(
        parentCode: String //标的品种代码
    ): Result<OptionUnderlyingPreTradableFlagDto, HsNetworkException> = Result.requestNotNull {
        // Same flow as the list query, but the parameter is sent as "parentCode" and the payload
        // is a single OptionUnderlyingPreTradableFlagDto.
        val url = HSAppUrl.Hq
        val path = "/v1/hq/queryUsOptionTradableSessionFlags"
        val params = mapOf("parentCode" to parentCode)
        val type: HSRequestType? = HSRequestType.FormJson
        // As in the list query, false routes queryServer to the lenient branch that tolerates a
        // missing "ro".
        val enabled = false
        val timeoutMillis: Long? = null
        // The continuation type is nullable, so a null object from either success callback reaches
        // requestNotNull.
        suspendCancellableCoroutine<OptionUnderlyingPreTradableFlagDto?> { coroutine ->
            object : DcCommonApiProvider<Any?>() {

                // The parameter named coroutine shadows the outer continuation, so resuming it
                // completes only this cache read.
                override suspend fun queryCache(): Any? = suspendCancellableCoroutine { coroutine ->
                    globalScope.launch(Dispatchers.IO) {
                        var json = ""
                        try {
                            json = DcCacheUtil.commonRepository.selectByKey0(memoryKey())
                                .first()
                                .getOrNull(0)?.value ?: ""
                        } catch (e: Exception) {
                            // an unreadable cache entry is decoded from an empty string
                        }
                        // A single-object nullable serializer is used, so stored JSON must be one
                        // object or null; a list here fails to decode and is logged.
                        val cacheData: OptionUnderlyingPreTradableFlagDto? = try {
                            JsonUtils.json.decodeFromString(
                                OptionUnderlyingPreTradableFlagDto.serializer().nullable,
                                json
                            )
                        } catch (e: Exception) {
                            HSKLog.exception("JSON字符串 $json 解码异常", e, JsonUtils.tag)
                            null
                        }
                        // Resumed on both the success and failure paths of decoding, with the
                        // object or null.
                        coroutine.resume(cacheData)
                    }

                }

                // Skips the write when config.enabled is false, which is how the config passed to
                // start below is set.
                override fun cacheData(data: Any?) {
                    if (config.enabled) {
                        val key = memoryKey()
                        globalScope.launch(Dispatchers.IO) {
                            DcCacheUtil.commonRepository.insertOrReplaceItem(
                                key,
                                key,
                                try {
                                    // The cast is to the single DTO type. A value of another type
                                    // throws ClassCastException inside this try, and null is
                                    // stored.
                                    JsonUtils.json.encodeToString(
                                        OptionUnderlyingPreTradableFlagDto.serializer().nullable,
                                        data as OptionUnderlyingPreTradableFlagDto?
                                    )
                                } catch (e: Exception) {
                                    HSKLog.exception("encodeToString throw Exception", e, JsonUtils.tag)
                                    null
                                }
                            )
                        }
                    }
                }

                // Identical request building to the list query. Only the decoded type differs, so
                // changes to envelope handling must be made in both places.
                override suspend fun queryServer(): DcServerResult<Any?> {
                    val apiParams = ApiParams()
                    apiParams.baseUrl = url
                    apiParams.urlPath = path
                    params?.also { apiParams.params = params }
                    apiParams.method = HSHttpMethod.post
                    apiParams.type = type ?: HSRequestType.FormJson
                    apiParams.enabled = enabled
                    apiParams.timeoutMillis = timeoutMillis
                    // Fixes the Right side to RespData of a single DTO for dcConvert.
                    return withContext<Either<HttpError, RespData<OptionUnderlyingPreTradableFlagDto>>>(Dispatchers.IO) {
                        when (val result = Requests.requestOriginal(apiParams)) {
                            is Either.Left -> Either.Left(result.value)
                            is Either.Right -> {
                                val content = result.value as String
                                try {
                                    HSKLog.info("==HSRQUEST==","响应数据: $content")

                                    val element = JsonUtils.json.parseToJsonElement(content)
                                    when(element){
                                        is JsonObject -> {
                                            val newJson = Requests.fixResponseBody(element)
                                            val respData = if (apiParams.enabled) {
                                                // Without "ro" in strict mode, the block returns
                                                // Left before decoding any payload.
                                                val roObj = newJson["ro"] ?: return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                                                val ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roObj)
                                                // As in the list query, the whole fixed body, not
                                                // its "data" field, is decoded as the object in this
                                                // branch.
                                                val data = JsonUtils.json.decodeFromJsonElement<OptionUnderlyingPreTradableFlagDto?>(
                                                    OptionUnderlyingPreTradableFlagDto.serializer().nullable,
                                                    newJson
                                                )
                                                RespData(ro, data)
                                            } else {
                                                val roObj = newJson["ro"]
                                                val ro = roObj?.let { JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it) }
                                                // Starts as null, so an absent "data" key or a
                                                // swallowed decode error both yield RespData with
                                                // null data.
                                                var data: OptionUnderlyingPreTradableFlagDto? = null
                                                try {
                                                    data = newJson["data"]?.let {
                                                        JsonUtils.json.decodeFromJsonElement<OptionUnderlyingPreTradableFlagDto?>(
                                                            OptionUnderlyingPreTradableFlagDto.serializer().nullable,
                                                            it
                                                        )
                                                    }
                                                } catch (e: Exception) {
                                                    HSKLog.e("==HSRQUEST==", "Data解析错误(${apiParams.urlPath}): $e - ${newJson["data"]}")
                                                }
                                                RespData(ro,data)
                                            }
                                            // Reached for every JSON-object response in either
                                            // branch, before Right is returned.
                                            HSNetwork.responseChain(respData)
                                            Either.Right(respData)
                                        }
                                        else -> {
                                            // A non-object top-level JSON value is logged and
                                            // mapped to Left(HttpError.Unknown).
                                            HSKLog.e("==HSRQUEST==","响应解析错误")
                                            Either.Left((HttpError.Unknown(Exception("response 异常"))))
                                        }
                                    }
                                } catch (e: Exception) {
                                    HSKLog.e("==HSRQUEST==","响应解析错误: $e}")
                                    // Any exception raised while parsing or decoding becomes
                                    // Left(HttpError.Unknown) carrying that exception.
                                    Either.Left(HttpError.Unknown(e))
                                }
                            }
                        }
                    }.dcConvert() as DcServerResult<Any?>
                }
            }.apply {
                //优先取缓存
                this.dcApiConfig.enabled = true
                // Sets dcApiConfig to cache-first, while the config block below sets ONLY_SERVER
                // with enabled false for the same provider.
                this.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
                setUrlParams(url, path, params, type)
                // Response and cache resume with a possibly null value. The failure callback
                // resumes with HsNetworkException, whose third argument is false only for "404"
                // and "405".
                config {
                        //确保数据不进行缓存
                        this.enabled = false
                        // The readStrategy in this block is ONLY_SERVER, matching the list query.
                        readStrategy = DcReadStrategyType.ONLY_SERVER
                        dispatcher = defaultDispatcher()
                }.start(
                    response = {
                        coroutine.resume(it as OptionUnderlyingPreTradableFlagDto?)
                    },
                    responseFromCache = {
                        coroutine.resume(it as OptionUnderlyingPreTradableFlagDto?)
                    },
                    failed = { code, msg ->
                        coroutine.resumeWithException(HsNetworkException(code, msg, !listOf(
                            "404", "405"
                        ).contains(code)))
                    })
            }
        }
    }

}
