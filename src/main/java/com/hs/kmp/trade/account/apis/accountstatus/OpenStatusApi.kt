/*
 * Fetches the member's full account info and the supplementary identity entry from the platform
 * backend, each through a data-center provider. Each public suspend function builds a private
 * request object and sets its URL, read strategy and dispatcher. It then starts the request and
 * bridges the provider's three callbacks into one suspended coroutine run inside
 * Result.requestNotNull. Each provider subclass supplies queryCache, queryServer and cacheData:
 * cache reads and writes go through DcCacheUtil.commonRepository under memoryKey(), and server
 * reads POST the parameters, parse the JSON body into RespData and hand it to dcConvert. The two
 * flows match step for step, differing only in path, parameters and DTO type.
 */
package com.hs.kmp.trade.account.apis.accountstatus

import arrow.core.Either
import arrow.core.Either.Left
import arrow.core.Either.Right
import com.github.kittinunf.result.Result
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
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.util.requestNotNull
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import com.hs.kmp.datacenter.util.start
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * Holds no fields; each call builds a fresh request object, so calls share no state here.
 */
object OpenStatusApi {
    /**
     * Posts apiVersion 2 to /member/fullInfo and suspends until the provider calls back; a value
     * resumes the coroutine normally, and an error resumes it by throwing HsNetworkException
     * inside the requestNotNull block.
     */
    suspend fun requestOpenStatus(): Result<MemberDto, HsNetworkException> =
        Result.requestNotNull {
            // The same map goes to both the constructor and setUrlParams, so the version value has
            // to be changed in one place only.
            val requestParams = mapOf("apiVersion" to "2")
            suspendCancellableCoroutine<MemberDto?> { continuation ->
                val request = OpenStatusRequest(
                    requestBaseUrl = HSAppUrl.Platform,
                    requestUrlPath = "/member/fullInfo",
                    requestParams = requestParams,
                    requestType = HSRequestType.FormJson,
                    requestEnabled = false,
                    requestTimeoutMillis = null
                )
                // These dcApiConfig values are assigned before setUrlParams and before the config
                // block below, which assigns enabled and readStrategy again.
                request.dcApiConfig.enabled = true
                request.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
                // queryServer reads the constructor fields, not these arguments; setUrlParams
                // passes the same four values to the provider base.
                request.setUrlParams(HSAppUrl.Platform, "/member/fullInfo", requestParams, HSRequestType.FormJson)
                request.config {
                    if (false) {
                        enabled = true
                        readStrategy = DcReadStrategyType.CACHE_SERVER
                    } else {
                        enabled = false
                        readStrategy = DcReadStrategyType.ONLY_SERVER
                    }
                    // Assigned after the if/else, so defaultDispatcher() is used whichever branch
                    // runs.
                    dispatcher = defaultDispatcher()
                }.start(
                    { continuation.resume(it as MemberDto?) },
                    { continuation.resume(it as MemberDto?) },
                    { code, message ->
                        val isDotOut = code !in listOf("404", "405")
                        // Code "404" or "405" makes isDotOut false, giving fromServer = false; any
                        // other code, such as "500", gives fromServer = true.
                        continuation.resumeWithException(HsNetworkException(code, message, fromServer = isDotOut))
                    }
                )
            }
        }

    /**
     * Same callback bridge as requestOpenStatus, but posts an empty parameter map to
     * /member/suppleIdentityEntry and yields SuppleIdentityEntryDto.
     */
    suspend fun requestSuppleIdentityEntry(): Result<SuppleIdentityEntryDto, HsNetworkException> =
        Result.requestNotNull {
            // The map is empty but not null, so queryServer still assigns it to ApiParams.params.
            val requestParams = emptyMap<String, Any?>()
            suspendCancellableCoroutine<SuppleIdentityEntryDto?> { continuation ->
                val request = SuppleIdentityEntryRequest(
                    requestBaseUrl = HSAppUrl.Platform,
                    requestUrlPath = "/member/suppleIdentityEntry",
                    requestParams = requestParams,
                    requestType = HSRequestType.FormJson,
                    requestEnabled = false,
                    requestTimeoutMillis = null
                )
                request.dcApiConfig.enabled = true
                request.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
                request.setUrlParams(HSAppUrl.Platform, "/member/suppleIdentityEntry", requestParams, HSRequestType.FormJson)
                request.config {
                    if (false) {
                        enabled = true
                        readStrategy = DcReadStrategyType.CACHE_SERVER
                    } else {
                        enabled = false
                        readStrategy = DcReadStrategyType.ONLY_SERVER
                    }
                    dispatcher = defaultDispatcher()
                }.start(
                    { continuation.resume(it as SuppleIdentityEntryDto?) },
                    { continuation.resume(it as SuppleIdentityEntryDto?) },
                    { code, message ->
                        val isDotOut = code !in listOf("404", "405")
                        // The same 404/405 rule decides fromServer here.
                        continuation.resumeWithException(HsNetworkException(code, message, fromServer = isDotOut))
                    }
                )
            }
        }

    //region OpenStatusRequest
    private class OpenStatusRequest(
        val requestBaseUrl: HSBaseUrl,
        val requestUrlPath: String,
        val requestParams: Map<String, Any?>? = null,
        val requestType: HSRequestType? = null,
        val requestEnabled: Boolean = false,
        val requestTimeoutMillis: Long? = null
    ) : DcCommonApiProvider<MemberDto?>() {
        /**
         * Launches on the global scope with Dispatchers.IO, takes the first emission of
         * selectByKey0(memoryKey()) and decodes the first row's value_. A read error or a missing
         * row leaves cacheJson empty, which fails to decode, is logged and yields null, so a cache
         * miss and corrupt data look the same to the caller.
         */
        override suspend fun queryCache(): MemberDto? {
            return suspendCancellableCoroutine{ continuation ->
                getGlobalScope().launch(Dispatchers.IO) {
                    var cacheJson = ""
                    try {
                        // first() ends collection after the first emitted list; only index 0 is
                        // used even if several rows share key0.
                        val items = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first()
                        items.getOrNull(0)?.value_?.let { cacheJson = it }
                    } catch (e: Exception) {
                        // 读取缓存失败时按空字符串解码
                    }
                    val cacheData = try {
                        JsonUtils.json.decodeFromString<MemberDto?>(cacheJson)
                    } catch (e: Exception) {
                        HSKLog.error("JSON字符串 $cacheJson 解码异常", e, JsonUtils.getTag())
                        null
                    }
                    // Both try blocks catch Exception, so read and decode errors still reach this
                    // resume instead of leaving the caller suspended.
                    continuation.resume(cacheData)
                }
            }
        }

        /**
         * Builds ApiParams from the constructor fields, always as a POST, runs the raw request on
         * IO and turns the body string into Either<HttpError, RespData<MemberDto?>>.
         */
        override suspend fun queryServer(): DcServerResult<MemberDto?> {
            val params = ApiParams().apply {
                baseUrl = requestBaseUrl
                urlPath = requestUrlPath
                requestParams?.let { this.params = it as Map<String, Any> }
                method = HSHttpMethod.post
                // A null requestType falls back to FormJson; enabled decides which parsing branch
                // runs below.
                this.type = requestType ?: HSRequestType.FormJson
                enabled = requestEnabled
                timeoutMillis = requestTimeoutMillis
            }
            // A transport-level Left is passed through unchanged; only a Right body is parsed.
            val result: Either<HttpError, RespData<MemberDto?>> = withContext(Dispatchers.IO) {
                when (val originalResult = Requests.requestOriginal(params)) {
                    is Left -> Left(originalResult.value)
                    is Right -> {
                        val responseData = originalResult.value
                        // 统一解析响应
                        try {
                            HSKLog.i("==HSRQUEST==", "响应数据: $responseData")
                            // 1. 转成 JsonElement
                            val jsonElement = JsonUtils.json.parseToJsonElement(responseData)

                            // 2. 确保是 JsonObject
                            if (jsonElement !is JsonObject) {
                                HSKLog.e("==HSRQUEST==", "响应解析错误")
                                // A body that parses but is not an object, such as a JSON array,
                                // is reported as HttpError.Unknown and not parsed further.
                                return@withContext Left(HttpError.Unknown(Exception("response 异常")))
                            }
                            // All later lookups use the object returned by fixResponseBody, not
                            // jsonElement.
                            val json = Requests.fixResponseBody(jsonElement)
                            // 3. 提取ro和data
                            val originalData: RespData<MemberDto?> =
                                if (params.enabled) {
                                    // With enabled true a missing ro key fails the whole request,
                                    // and the DTO is decoded from the entire object rather than
                                    // from a data field.
                                    val roJson =
                                        json["ro"] ?: return@withContext Left(HttpError.Unknown(Exception("response 异常")))
                                    val ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roJson)
                                    val data = JsonUtils.json.decodeFromJsonElement<MemberDto?>(json)
                                    RespData(ro, data)
                                } else {
                                    // 安全解析ro（可选）
                                    val ro =
                                        json["ro"]?.let { JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it) }

                                    // 解析data为指定类型
                                    val data = json["data"]?.let {
                                        // With enabled false, as requestOpenStatus builds it, ro
                                        // is optional and only the data field is decoded. For
                                        // example, {"ro":{…},"data":{…}} yields RespData(ro, dto),
                                        // while a missing data key, or data that fails to decode,
                                        // gives data null without failing the request. A malformed
                                        // ro is not caught here and goes to the outer catch.
                                        try {
                                            // 手动指定data为MemberDto?类型
                                            JsonUtils.json.decodeFromJsonElement<MemberDto?>(it)
                                        } catch (e: Exception) {
                                            // 解析失败时不阻塞，data设为null
                                            HSKLog.e(
                                                "==HSRQUEST==",
                                                "Data解析错误(${params.urlPath}): $e - ${json["data"]}"
                                            )
                                            null
                                        }
                                    }

                                    RespData(ro, data)
                                }

                            // responseChain sees the parsed RespData before it is returned; an
                            // exception it throws lands in the catch below.
                            HSNetwork.responseChain(originalData)

                            Right(originalData)

                        } catch (e: Exception) {
                            // Any exception not handled locally, including a malformed ro, becomes
                            // HttpError.Unknown carrying the original exception.
                            HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                            Left(HttpError.Unknown(e))
                        }
                    }
                }
            }

            // 统一转换响应
            return result.dcConvert()
        }

        /**
         * Writes only when config.enabled is true. It encodes on IO and upserts with key0 and key1
         * both set to memoryKey(), the key queryCache reads by key0.
         */
        override fun cacheData(data: MemberDto?) {
            if (config.enabled) {
                // The key is taken before launching, so the write uses the key as it was when this
                // method was called.
                val cKey = memoryKey()
                getGlobalScope().launch(Dispatchers.IO) {
                    val repository = DcCacheUtil.commonRepository
                    val cacheJson = try {
                        JsonUtils.json.encodeToString<MemberDto?>(data as MemberDto?)
                    } catch (e: Exception) {
                        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                        // On an encoding failure null is passed as the value, and the write still
                        // happens; a later queryCache sees value_ null, keeps cacheJson empty and
                        // returns null.
                        null
                    }
                    repository.insertOrReplaceItem(
                        key0 = cKey,
                        key1 = cKey,
                        value = cacheJson
                    )
                }
            }
        }
    }
    //endregion

    //region SuppleIdentityEntryRequest
    private class SuppleIdentityEntryRequest(
        val requestBaseUrl: HSBaseUrl,
        val requestUrlPath: String,
        val requestParams: Map<String, Any?>? = null,
        val requestType: HSRequestType? = null,
        val requestEnabled: Boolean = false,
        val requestTimeoutMillis: Long? = null
    ) : DcCommonApiProvider<SuppleIdentityEntryDto?>() {
        /**
         * Works like OpenStatusRequest.queryCache for SuppleIdentityEntryDto. Both share
         * DcCacheUtil.commonRepository, so only the memoryKey() each instance produces keeps their
         * rows apart.
         */
        override suspend fun queryCache(): SuppleIdentityEntryDto? {
            return suspendCancellableCoroutine{ continuation ->
                getGlobalScope().launch(Dispatchers.IO) {
                    var cacheJson = ""
                    try {
                        val items = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first()
                        // Only the first row of the first emission is read; a null value_ leaves
                        // cacheJson empty.
                        items.getOrNull(0)?.value_?.let { cacheJson = it }
                    } catch (e: Exception) {
                        // 读取缓存失败时按空字符串解码
                    }
                    val cacheData = try {
                        JsonUtils.json.decodeFromString<SuppleIdentityEntryDto?>(cacheJson)
                    } catch (e: Exception) {
                        HSKLog.error("JSON字符串 $cacheJson 解码异常", e, JsonUtils.getTag())
                        null
                    }
                    // Resumes with null for a miss, a read error or a decode failure alike.
                    continuation.resume(cacheData)
                }
            }
        }

        /**
         * Uses the same parsing rules as OpenStatusRequest.queryServer. requestSuppleIdentityEntry
         * passes requestEnabled = false, so these calls take the optional-ro branch that decodes
         * only the data field.
         */
        override suspend fun queryServer(): DcServerResult<SuppleIdentityEntryDto?> {
            val params = ApiParams().apply {
                baseUrl = requestBaseUrl
                urlPath = requestUrlPath
                // The empty map from requestSuppleIdentityEntry is non-null, so params becomes an
                // empty map instead of keeping its default.
                requestParams?.let { this.params = it as Map<String, Any> }
                method = HSHttpMethod.post
                this.type = requestType ?: HSRequestType.FormJson
                enabled = requestEnabled
                timeoutMillis = requestTimeoutMillis
            }
            val result: Either<HttpError, RespData<SuppleIdentityEntryDto?>> = withContext(Dispatchers.IO) {
                when (val originalResult = Requests.requestOriginal(params)) {
                    is Left -> Left(originalResult.value)
                    is Right -> {
                        val responseData = originalResult.value
                        // 统一解析响应
                        try {
                            HSKLog.i("==HSRQUEST==", "响应数据: $responseData")
                            // 1. 转成 JsonElement
                            val jsonElement = JsonUtils.json.parseToJsonElement(responseData)

                            // 2. 确保是 JsonObject
                            if (jsonElement !is JsonObject) {
                                HSKLog.e("==HSRQUEST==", "响应解析错误")
                                // A non-object body stops here with HttpError.Unknown before
                                // fixResponseBody runs.
                                return@withContext Left(HttpError.Unknown(Exception("response 异常")))
                            }
                            val json = Requests.fixResponseBody(jsonElement)
                            // 3. 提取ro和data
                            val originalData: RespData<SuppleIdentityEntryDto?> =
                                if (params.enabled) {
                                    val roJson =
                                        json["ro"] ?: return@withContext Left(HttpError.Unknown(Exception("response 异常")))
                                    val ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roJson)
                                    val data = JsonUtils.json.decodeFromJsonElement<SuppleIdentityEntryDto?>(json)
                                    RespData(ro, data)
                                } else {
                                    // 安全解析ro（可选）
                                    val ro =
                                        json["ro"]?.let { JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it) }

                                    // 解析data为指定类型
                                    val data = json["data"]?.let {
                                        // A data value that fails to decode is logged with the URL
                                        // path and becomes null, so the request still succeeds
                                        // with a null DTO.
                                        try {
                                            // 手动指定data为SuppleIdentityEntryDto?类型
                                            JsonUtils.json.decodeFromJsonElement<SuppleIdentityEntryDto?>(it)
                                        } catch (e: Exception) {
                                            // 解析失败时不阻塞，data设为null
                                            HSKLog.e(
                                                "==HSRQUEST==",
                                                "Data解析错误(${params.urlPath}): $e - ${json["data"]}"
                                            )
                                            null
                                        }
                                    }

                                    RespData(ro, data)
                                }

                            // Runs after both branches, so responseChain sees RespData whichever
                            // parsing path was taken.
                            HSNetwork.responseChain(originalData)

                            Right(originalData)

                        } catch (e: Exception) {
                            HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                            // Decode errors outside the local data catch, such as a malformed ro,
                            // end up here as HttpError.Unknown.
                            Left(HttpError.Unknown(e))
                        }
                    }
                }
            }

            // 统一转换响应
            return result.dcConvert()
        }

        /**
         * Same write path as OpenStatusRequest.cacheData; it is skipped entirely when
         * config.enabled is false.
         */
        override fun cacheData(data: SuppleIdentityEntryDto?) {
            if (config.enabled) {
                val cKey = memoryKey()
                getGlobalScope().launch(Dispatchers.IO) {
                    val repository = DcCacheUtil.commonRepository
                    val cacheJson = try {
                        JsonUtils.json.encodeToString<SuppleIdentityEntryDto?>(data as SuppleIdentityEntryDto?)
                    } catch (e: Exception) {
                        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                        // The write is not skipped on an encoding failure; null is stored under
                        // the key, and queryCache later reads it back as a miss.
                        null
                    }
                    repository.insertOrReplaceItem(
                        key0 = cKey,
                        key1 = cKey,
                        value = cacheJson
                    )
                }
            }
        }
    }
    //endregion
}
