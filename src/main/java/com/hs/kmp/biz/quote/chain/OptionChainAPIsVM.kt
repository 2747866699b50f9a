/*
 * Wraps two POST endpoints in suspending calls that return a Result instead of throwing; one
 * returns a list of OptionReport and the other a list of OptionPosition. Short overloads fill in
 * the fixed base-url argument "1" and, where absent, cache = false, then delegate to the full
 * versions. Each full version builds a one-off DcCommonApiProvider whose cacheData, queryCache and
 * queryServer hooks store, read and fetch the JSON list, gives it a cache-then-server read
 * strategy, and starts it. The caller stays suspended until a callback passed to start resumes the
 * continuation; the private ResumeCallback classes do this by casting the delivered value to the
 * expected list.
 */
package com.hs.kmp.biz.quote.chain

import com.hs.kmp.datacenter.util.DcServerResult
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
import com.hs.kmp.biz.net.retrofit.RetrofitVM
import com.hs.kmp.biz.net.retrofit.CacheStrategyConfigurer
import com.hs.kmp.biz.net.retrofit.FailureResultResumer
import com.hs.kmp.biz.quote.bean.OptionPosition
import com.hs.kmp.biz.quote.bean.OptionReport
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import com.hs.kmp.datacenter.util.start
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject

/**
 * Construction goes only through get(); the view model holds no fields of its own, so every
 * request is described completely by its arguments.
 */
class OptionChainAPIsVM private constructor() : RetrofitVM() {
    companion object {
        /**
         * Returns a new instance on every call rather than a shared one, so callers must not rely
         * on state surviving between two get() results.
         */
        @JvmStatic
        fun get(): OptionChainAPIsVM = OptionChainAPIsVM()
    }

    /**
     * Convenience form for reports: fixes the base-url argument to "1" and cache to false, then
     * delegates to the four-argument overload.
     */
    suspend fun listFutureStockReports(
        dataType: String?,
        stockCode: String?,
    ): Result<List<OptionReport>, Throwable> {
        return this.listFutureStockReports(
            "1",
            dataType,
            stockCode,
            false,
        )
    }

    /**
     * Convenience form for positions: fixes the base-url argument to "1" and cache to false, then
     * delegates to the five-argument overload.
     */
    suspend fun queryOptionHoldsList(
        exchangeType: String?,
        underlyingSecurity: String?,
        bizTypes: String?,
    ): Result<List<OptionPosition>, Throwable> {
        return this.queryOptionHoldsList(
            "1",
            exchangeType,
            underlyingSecurity,
            bizTypes,
            false,
        )
    }

    /**
     * Same as the two-argument form, except the caller chooses whether the cache strategy is
     * enabled.
     */
    suspend fun listFutureStockReports(
        dataType: String?,
        stockCode: String?,
        cache: Boolean,
    ): Result<List<OptionReport>, Throwable> {
        return this.listFutureStockReports(
            "1",
            dataType,
            stockCode,
            cache,
        )
    }

    /**
     * Same as the three-argument form, except the caller chooses whether the cache strategy is
     * enabled.
     */
    suspend fun queryOptionHoldsList(
        exchangeType: String?,
        underlyingSecurity: String?,
        bizTypes: String?,
        cache: Boolean,
    ): Result<List<OptionPosition>, Throwable> {
        return this.queryOptionHoldsList(
            "1",
            exchangeType,
            underlyingSecurity,
            bizTypes,
            cache,
        )
    }

    /**
     * 查询个股未来财报列表
     */
    suspend fun listFutureStockReports(
        baseUrl: String,
        dataType: String?,
        stockCode: String?,
        cache: Boolean,
    ): Result<List<OptionReport>, Throwable> {
        // Null arguments stay in the map as null values and are passed unchanged to both the
        // provider and the request, so a missing stockCode still appears as a key.
        val params =
            mapOf(
                "dataType" to dataType,
                "stockCode" to stockCode,
            )
        // Everything below, including a failure delivered to the continuation, is caught and
        // returned as Result.failure, so this method never throws to its caller.
        return try {
            // This local shadows the baseUrl parameter; from here on, queryServer and setUrlParams
            // both see the resolved value, not the raw "1"-style argument.
            val baseUrl = createHSBaseUrl(baseUrl)
            val type = getRequestType(false)
            val path = "/forum-v2/financialReport/listFutureStockReports"

            // Suspends the caller until c is resumed by one of the three objects handed to start;
            // c can be resumed only once, so whichever fires first supplies the result.
            suspendCancellableCoroutine<List<OptionReport>> { c ->
                val
                api =
                    object : DcCommonApiProvider<Any?>() {
                        // Persists the server data under this provider's memory key
                        override fun cacheData(data: Any?) {
                            // Writes nothing when the provider's config is disabled; the key is
                            // read before launching so the IO job uses the key of this provider.
                            if (config.enabled) {
                                val key = memoryKey()
                                // The write runs on the global scope, so it is not cancelled with
                                // the caller and may finish after the result has already been
                                // returned.
                                getGlobalScope().launch(Dispatchers.IO) {
                                    val commonRepository = DcCacheUtil.commonRepository
                                    val json =
                                        try {
                                            // A data value that is not a list of OptionReport,
                                            // including null, makes this step throw; the exception
                                            // is logged and null is stored under the key instead.
                                            @Suppress("UNCHECKED_CAST")
                                            JsonUtils.json.encodeToString(
                                                ListSerializer(OptionReport.serializer()),
                                                data as List<OptionReport>,
                                            )
                                        } catch (e: Exception) {
                                            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                                            null
                                        }
                                    commonRepository.insertOrReplaceItem(key, key, json)
                                }
                            }
                        }

                        // Reads the first cached row for memoryKey() on IO and always resumes with
                        // success, delivering null rather than an error when nothing usable is
                        // stored.
                        override suspend fun queryCache(): Any? =
                            suspendCancellableCoroutine<List<OptionReport>?> { continuation ->
                                getGlobalScope().launch(Dispatchers.IO) {
                                    // Starts as an empty string, so a missing row, a null value_
                                    // or a failed query all reach the decoder with "".
                                    var json = ""
                                    try {
                                        // Only the first row of the flow's first emission is used;
                                        // any later rows or emissions are ignored.
                                        val rows = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first()
                                        rows.getOrNull(0)?.value_?.let { json = it }
                                    } catch (e: Exception) {
                                        // A failed cache read leaves the JSON empty
                                    }
                                    // Decoding "" throws and yields null, and a stored literal
                                    // "null" decodes to null through the nullable serializer; for
                                    // example, "[]" gives an empty list.
                                    val value =
                                        try {
                                            JsonUtils.json.decodeFromString(
                                                ListSerializer(OptionReport.serializer()).nullable,
                                                json,
                                            )
                                        } catch (e: Exception) {
                                            HSKLog.error("JSON字符串 $json 解码异常", e, JsonUtils.getTag())
                                            null
                                        }
                                    continuation.resumeWith(kotlin.Result.success(value))
                                }
                            }

                        // Delegates to queryServerResult and casts its result to the provider's
                        // expected result type.
                        override suspend fun queryServer(): DcServerResult<Any?> = queryServerResult() as DcServerResult<Any?>

    // Builds the request from the captured baseUrl, path, params and type, performs it on IO, and
    // converts the resulting Either with dcConvert.
    private suspend fun queryServerResult(): Any? {
                            val apiParams = ApiParams()
                            apiParams.baseUrl = baseUrl
                            apiParams.urlPath = path
                            apiParams.params = params
                            apiParams.method = HSHttpMethod.post
                            // A null type from getRequestType falls back to FormJson.
                            apiParams.type = type ?: HSRequestType.FormJson
                            apiParams.enabled = false
                            apiParams.timeoutMillis = null
                            // The whole block yields Left for transport errors, non-object bodies
                            // or parse exceptions, and Right with the decoded RespData otherwise.
                            val result =
                                withContext<Either<HttpError, RespData<List<OptionReport>>>>(Dispatchers.IO) {
                                    val either = Requests.requestOriginal(apiParams)
                                    // A transport error is returned as is, without parsing or
                                    // logging the body.
                                    val body =
                                        when (either) {
                                            is Either.Left -> return@withContext Either.Left(either.value)
                                            is Either.Right -> either.value
                                        }
                                    try {
                                        HSKLog.i("==HSRQUEST==", "响应数据: $body")
                                        val element = JsonUtils.json.parseToJsonElement(body)
                                        // A body that parses to an array or primitive, for example
                                        // "[]", is rejected here as an unknown error.
                                        if (element !is JsonObject) {
                                            HSKLog.e("==HSRQUEST==", "响应解析错误")
                                            return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                                        }
                                        val responseBody = Requests.fixResponseBody(element)
                                        // Which response shape is decoded depends on
                                        // apiParams.enabled, which is set a few lines above.
                                        val data: RespData<List<OptionReport>> =
                                            if (apiParams.enabled) {
                                                // The whole body is the payload; "ro" is required
                                                val roElement =
                                                    responseBody["ro"]
                                                        ?: return@withContext Either.Left(
                                                            HttpError.Unknown(Exception("response 异常")),
                                                        )
                                                val ro = JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roElement)
                                                val list =
                                                    JsonUtils.json.decodeFromJsonElement(
                                                        ListSerializer(OptionReport.serializer()),
                                                        responseBody,
                                                    )
                                                RespData(ro, list)
                                            } else {
                                                // In this shape "ro" is optional and the list comes
                                                // from "data"; for example {"ro":{...},"data":[]}
                                                // gives RespData(ro, emptyList()), and a body
                                                // without "data" gives a null list.
                                                val ro =
                                                    responseBody["ro"]?.let {
                                                        JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it)
                                                    }
                                                var list: List<OptionReport>? = null
                                                val dataElement = responseBody["data"]
                                                if (dataElement != null) {
                                                    // A "data" element that does not decode as the list
                                                    // is only logged; the response still succeeds, with
                                                    // a null list.
                                                    try {
                                                        list =
                                                            JsonUtils.json.decodeFromJsonElement(
                                                                ListSerializer(OptionReport.serializer()),
                                                                dataElement,
                                                            )
                                                    } catch (e: Exception) {
                                                        HSKLog.e(
                                                            "==HSRQUEST==",
                                                            "Data解析错误(${apiParams.urlPath}): $e - ${responseBody["data"]}",
                                                        )
                                                    }
                                                }
                                                RespData(ro, list)
                                            }
                                        // Every successfully parsed response passes through
                                        // responseChain before Right is returned; an exception
                                        // thrown there turns the result into Left below.
                                        HSNetwork.responseChain(data)
                                        Either.Right(data)
                                    } catch (e: Exception) {
                                        HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                                        Either.Left(HttpError.Unknown(e))
                                    }
                                }
                            return result.dcConvert()
                        }
                    }
                // Enabling the provider and choosing CACHE_SERVER must happen before start, so the
                // cache is consulted first and the server after it.
                api.dcApiConfig.enabled = true
                api.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
                // The provider receives the same resolved url, path, params and type that
                // queryServer sends, so its own key and request setup match the real call.
                api.setUrlParams(baseUrl, path, params, type)
                // The cache argument reaches the request only through this configurer; the three
                // objects passed to start all share the continuation c.
                api.config(CacheStrategyConfigurer(cache)).start(
                    ResumeCallbackA(c),
                    ResumeCallbackB(c),
                    FailureResultResumer(c),
                )
            }.let {
                // A list resumed into c becomes the success value; an exception resumed into c is
                // thrown from the suspension and lands in the catch below.
                Result.success(it)
            }
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * 查询期权持仓明细
     */
    suspend fun queryOptionHoldsList(
        baseUrl: String,
        exchangeType: String?,
        underlyingSecurity: String?,
        bizTypes: String?,
        cache: Boolean,
    ): Result<List<OptionPosition>, Throwable> {
        // As in the reports call, null arguments remain as keys with null values in the params
        // map.
        val params =
            mapOf(
                "exchangeType" to exchangeType,
                "underlyingSecurity" to underlyingSecurity,
                "bizTypes" to bizTypes,
            )
        return try {
            // Shadows the parameter, so the provider and queryServer use the resolved base url.
            val baseUrl = createHSBaseUrl(baseUrl)
            val type = getRequestType(false)
            val path = "/stock/queryOptionHoldsList"

            // Suspends until one of ResumeCallbackC, ResumeCallbackD or FailureResultResumer
            // resumes c; only the first resume counts.
            suspendCancellableCoroutine<List<OptionPosition>> { c ->
                val
                api =
                    object : DcCommonApiProvider<Any?>() {
                        // Persists the server data under this provider's memory key
                        override fun cacheData(data: Any?) {
                            // Skips the write when config is disabled and captures the key before
                            // the IO job starts.
                            if (config.enabled) {
                                val key = memoryKey()
                                getGlobalScope().launch(Dispatchers.IO) {
                                    val commonRepository = DcCacheUtil.commonRepository
                                    val json =
                                        try {
                                            // Encoding failures, including null or
                                            // non-OptionPosition data, are logged, and null is
                                            // stored under the key.
                                            @Suppress("UNCHECKED_CAST")
                                            JsonUtils.json.encodeToString(
                                                ListSerializer(OptionPosition.serializer()),
                                                data as List<OptionPosition>,
                                            )
                                        } catch (e: Exception) {
                                            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                                            null
                                        }
                                    commonRepository.insertOrReplaceItem(key, key, json)
                                }
                            }
                        }

                        // Always resumes with success; a missing row, an empty value or
                        // undecodable JSON all come back as null instead of an exception.
                        override suspend fun queryCache(): Any? =
                            suspendCancellableCoroutine<List<OptionPosition>?> { continuation ->
                                getGlobalScope().launch(Dispatchers.IO) {
                                    // Stays "" unless the first row holds a value, and decoding ""
                                    // fails into the null branch below.
                                    var json = ""
                                    try {
                                        val rows = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first()
                                        rows.getOrNull(0)?.value_?.let { json = it }
                                    } catch (e: Exception) {
                                        // A failed cache read leaves the JSON empty
                                    }
                                    val value =
                                        try {
                                            JsonUtils.json.decodeFromString(
                                                ListSerializer(OptionPosition.serializer()).nullable,
                                                json,
                                            )
                                        } catch (e: Exception) {
                                            HSKLog.error("JSON字符串 $json 解码异常", e, JsonUtils.getTag())
                                            null
                                        }
                                    continuation.resumeWith(kotlin.Result.success(value))
                                }
                            }

                        // Performs the POST on IO and returns the parsed OptionPosition list as a
                        // DcServerResult, with errors mapped to HttpError.Unknown or passed
                        // through from the transport.
                        override suspend fun queryServer(): DcServerResult<Any?> {
                            val apiParams = ApiParams()
                            apiParams.baseUrl = baseUrl
                            apiParams.urlPath = path
                            apiParams.params = params
                            apiParams.method = HSHttpMethod.post
                            // Uses FormJson when getRequestType returns null.
                            apiParams.type = type ?: HSRequestType.FormJson
                            apiParams.enabled = false
                            apiParams.timeoutMillis = null
                            val result =
                                withContext<Either<HttpError, RespData<List<OptionPosition>>>>(Dispatchers.IO) {
                                    val either = Requests.requestOriginal(apiParams)
                                    // Transport failures skip parsing and are returned unchanged.
                                    val body =
                                        when (either) {
                                            is Either.Left -> return@withContext Either.Left(either.value)
                                            is Either.Right -> either.value
                                        }
                                    try {
                                        HSKLog.i("==HSRQUEST==", "响应数据: $body")
                                        val element = JsonUtils.json.parseToJsonElement(body)
                                        // Only a JSON object body is accepted; any other parsed
                                        // form is reported as an unknown error.
                                        if (element !is JsonObject) {
                                            HSKLog.e("==HSRQUEST==", "响应解析错误")
                                            return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                                        }
                                        val responseBody = Requests.fixResponseBody(element)
                                        // The shape decoded is chosen by apiParams.enabled,
                                        // assigned earlier in this method.
                                        val data: RespData<List<OptionPosition>> =
                                            if (apiParams.enabled) {
                                                // The whole body is the payload; "ro" is required
                                                val roElement =
                                                    responseBody["ro"]
                                                        ?: return@withContext Either.Left(
                                                            HttpError.Unknown(Exception("response 异常")),
                                                        )
                                                val ro = JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roElement)
                                                val list =
                                                    JsonUtils.json.decodeFromJsonElement(
                                                        ListSerializer(OptionPosition.serializer()),
                                                        responseBody,
                                                    )
                                                RespData(ro, list)
                                            } else {
                                                // Here "ro" may be absent, and the positions are
                                                // read from "data".
                                                val ro =
                                                    responseBody["ro"]?.let {
                                                        JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it)
                                                    }
                                                var list: List<OptionPosition>? = null
                                                val dataElement = responseBody["data"]
                                                if (dataElement != null) {
                                                    // A malformed "data" element is logged and leaves
                                                    // the list null, so the call still succeeds.
                                                    try {
                                                        list =
                                                            JsonUtils.json.decodeFromJsonElement(
                                                                ListSerializer(OptionPosition.serializer()),
                                                                dataElement,
                                                            )
                                                    } catch (e: Exception) {
                                                        HSKLog.e(
                                                            "==HSRQUEST==",
                                                            "Data解析错误(${apiParams.urlPath}): $e - ${responseBody["data"]}",
                                                        )
                                                    }
                                                }
                                                RespData(ro, list)
                                            }
                                        // Parsed responses go through responseChain first; if it
                                        // throws, the catch returns Left.
                                        HSNetwork.responseChain(data)
                                        Either.Right(data)
                                    } catch (e: Exception) {
                                        HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                                        Either.Left(HttpError.Unknown(e))
                                    }
                                }
                            // Converts the Either to the provider's result type; unlike the
                            // reports call, this is done inline.
                            return result.dcConvert() as DcServerResult<Any?>
                        }
                    }
                // Must be set before start so the provider reads the cache before calling the
                // server.
                api.dcApiConfig.enabled = true
                api.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
                api.setUrlParams(baseUrl, path, params, type)
                // Passes the cache flag through the configurer, and the continuation c to all
                // three start callbacks.
                api.config(CacheStrategyConfigurer(cache)).start(
                    ResumeCallbackC(c),
                    ResumeCallbackD(c),
                    FailureResultResumer(c),
                )
            }.let {
                // Wraps the resumed list; exceptions resumed into c fall through to the catch.
                Result.success(it)
            }
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Resumes the reports continuation with the delivered value cast to a list; a null value makes
     * the cast throw inside invoke.
     */
    private class ResumeCallbackA(
        private val continuation: CancellableContinuation<List<OptionReport>>,
    ) : Function1<Any?, Unit> {
        override fun invoke(p1: Any?) {
            continuation.resumeWith(kotlin.Result.success(p1 as List<OptionReport>))
        }
    }

    /**
     * Behaves the same as ResumeCallbackA; whichever of the two is invoked first resumes c, since
     * a continuation accepts one resume.
     */
    private class ResumeCallbackB(
        private val continuation: CancellableContinuation<List<OptionReport>>,
    ) : Function1<Any?, Unit> {
        override fun invoke(p1: Any?) {
            continuation.resumeWith(kotlin.Result.success(p1 as List<OptionReport>))
        }
    }

    /**
     * Resumes the positions continuation with the delivered value cast to a list of
     * OptionPosition; a null value makes the cast throw.
     */
    private class ResumeCallbackC(
        private val continuation: CancellableContinuation<List<OptionPosition>>,
    ) : Function1<Any?, Unit> {
        override fun invoke(p1: Any?) {
            continuation.resumeWith(kotlin.Result.success(p1 as List<OptionPosition>))
        }
    }

    /**
     * Same cast and resume as ResumeCallbackC, targeting the same continuation, so only the first
     * callback to run takes effect.
     */
    private class ResumeCallbackD(
        private val continuation: CancellableContinuation<List<OptionPosition>>,
    ) : Function1<Any?, Unit> {
        override fun invoke(p1: Any?) {
            continuation.resumeWith(kotlin.Result.success(p1 as List<OptionPosition>))
        }
    }
}
