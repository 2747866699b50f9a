/*
 * Fetches a page of high-dividend stock rankings for one exchange type by wrapping a
 * callback-based data-center provider in a suspend call. queryHighDividend builds the POST
 * parameters, sets up a private DcCommonApiProvider subclass and resumes its coroutine from the
 * provider's success or error callbacks. The provider reads cached JSON from the shared common
 * repository, requests the server through Requests and parses the response envelope into RespData.
 * When caching is enabled it writes results back as JSON under its memory key. CacheConfigAction
 * chooses between cache-then-server and server-only reads.
 */
package com.hs.kmp.biz.quote.explore

import com.hs.kmp.datacenter.util.DcServerResult
import arrow.core.Either
import arrow.core.getOrElse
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
import com.hs.kmp.biz.quote.explore.bean.StockDividendListBean
import com.hs.kmp.biz.util.requestNotNull
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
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
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

object DividendRepository {
    suspend fun queryHighDividend(
        marketValue: String,
        offset: Int,
        limit: Int,
    ): Result<StockDividendListBean, HsNetworkException> {
        // The block suspends until the provider calls back, and the possibly null bean it yields
        // is passed to requestNotNull.
        return Result.requestNotNull {
            val url = HSAppUrl.Hq
            val path = "/hq/stockRank/queryHighDividendStockRank"
            // exchangeType is sent as a nested object whose val key holds marketValue, while
            // offset and limit are plain numbers used for paging.
            val map = mapOf(
                "exchangeType" to mapOf("val" to marketValue),
                "offset" to offset,
                "limit" to limit,
            )
            val type = HSRequestType.FormJson
            suspendCancellableCoroutine<StockDividendListBean?> { continuation ->
                val provider = DividendApiProvider(
                    url = url,
                    path = path,
                    map = map,
                    reqType = type,
                    enabledFlag = false,
                    timeout = null,
                )
                // These assignments come before config(...), which is given
                // CacheConfigAction(false); that action's invoke sets enabled to false,
                // readStrategy to ONLY_SERVER and also sets the dispatcher.
                provider.dcApiConfig.enabled = true
                provider.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
                provider.setUrlParams(url, path, map, type)
                // The first two callbacks both resume with the delivered value cast to the bean,
                // so a null value is passed on unchanged. The error callback resumes with an
                // HsNetworkException whose third argument is false only for codes 404 and 405.
                provider.config(CacheConfigAction(false)).start(
                    { continuation.resume(it as StockDividendListBean?) },
                    { continuation.resume(it as StockDividendListBean?) },
                    { code, msg ->
                        continuation.resumeWithException(
                            HsNetworkException(code, msg, !listOf("404", "405").contains(code))
                        )
                    },
                )
            }
        }
    }

    /**
     * enabledFlag becomes ApiParams.enabled, so it decides which branch of parseResponse decodes
     * the body.
     */
    private class DividendApiProvider(
        private val url: HSBaseUrl,
        private val path: String,
        private val map: Map<String, Any>?,
        private val reqType: HSRequestType?,
        private val enabledFlag: Boolean,
        private val timeout: Long?,
    ) : DcCommonApiProvider<Any?>() {

        /**
         * Skips caching when the inherited config is disabled. Otherwise the key is read now and
         * the write runs on IO in the global scope without being awaited, so a read made soon
         * after may not see it.
         */
        override fun cacheData(data: Any?) {
            if (!config.enabled) {
                return
            }
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                cacheWrite(key, data)
            }
        }

        override suspend fun queryCache(): Any? {
            return suspendCancellableCoroutine<StockDividendListBean?> { continuation ->
                getGlobalScope().launch(Dispatchers.IO) {
                    var cacheJson = ""
                    try {
                        // Takes only the first emission of the query flow and the first row in it;
                        // a missing row, a null value_ or any exception leaves cacheJson empty.
                        val cacheQuery = DcCacheUtil.commonRepository.selectByKey0(memoryKey())
                        val cacheData = cacheQuery.first().getOrNull(0)
                        if (cacheData != null) {
                            val content = cacheData.value_
                            if (content != null) {
                                cacheJson = content
                            }
                        }
                    } catch (e: Exception) {
                        // a failed cache lookup falls back to decoding an empty string
                    }
                    // Any decode failure is logged and yields null, so a cache miss reaches the
                    // caller as null rather than as an exception.
                    val result = try {
                        JsonUtils.json.decodeFromString(
                            StockDividendListBean.serializer().nullable,
                            cacheJson,
                        )
                    } catch (e: Exception) {
                        HSKLog.error("JSON字符串 $cacheJson 解码异常", e, JsonUtils.getTag())
                        null
                    }
                    continuation.resume(result)
                }
            }
        }

        /**
         * The unchecked cast assumes that the value returned by dcConvert is a DcServerResult.
         */
        override suspend fun queryServer(): DcServerResult<Any?> = queryServerResult() as DcServerResult<Any?>

    private suspend fun queryServerResult(): Any? {
            // Requests are always POST. A null reqType falls back to FormJson, and a null map
            // leaves params unset.
            val params = ApiParams().also {
                it.baseUrl = url
                it.urlPath = path
                map?.let { map ->
                    it.params = map
                }
                it.method = HSHttpMethod.post
                it.type = reqType ?: HSRequestType.FormJson
                it.enabled = enabledFlag
                it.timeoutMillis = timeout
            }
            // The request and parsing run on IO, and dcConvert is then applied to the resulting
            // Either outside that context.
            return withContext(Dispatchers.IO) {
                parseResponse(params)
            }.dcConvert()
        }

        /**
         * An encode failure is logged, and a null json is still stored, replacing any earlier row;
         * the key is passed as both arguments.
         */
        private suspend fun cacheWrite(key: String, data: Any?) {
            val json = try {
                JsonUtils.json.encodeToString(
                    StockDividendListBean.serializer().nullable,
                    data as StockDividendListBean?,
                )
            } catch (e: Exception) {
                HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                null
            }
            DcCacheUtil.commonRepository.insertOrReplaceItem(
                key,
                key,
                json
            )
        }

        private suspend fun parseResponse(
            params: ApiParams,
        ): Either<HttpError, RespData<StockDividendListBean?>> {
            val either = Requests.requestOriginal(params)
            // Transport errors pass through unchanged; past this check the value is the raw
            // response string.
            if (either is Either.Left) {
                return Either.Left(either.value)
            }
            val response = either.getOrElse { "{}" }
            return try {
                HSKLog.i("==HSRQUEST==", "响应数据: " + response)
                val responseElement = JsonUtils.json.parseToJsonElement(response)
                // Only a top-level JSON object is accepted; for example, an array or a bare string
                // yields an Unknown error.
                if (responseElement !is JsonObject) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    return Either.Left(HttpError.Unknown(Exception("response 异常")))
                }
                val body = Requests.fixResponseBody(responseElement)
                // With enabled set, ro is required and the bean is decoded from the whole body,
                // and a decode failure in either one falls to the outer catch and becomes a Left.
                // Without it, ro may be null and the bean comes from body["data"], where a bad
                // data value is only logged and replaced by null.
                val responseData: RespData<StockDividendListBean?> = if (params.enabled) {
                    val roElement = body["ro"] ?: return Either.Left(
                        HttpError.Unknown(Exception("response 异常"))
                    )
                    val ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roElement)
                    val data = JsonUtils.json.decodeFromJsonElement<StockDividendListBean?>(
                        StockDividendListBean.serializer().nullable,
                        body
                    )
                    RespData(ro, data)
                }
                else {
                    val ro = body["ro"]?.let { JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it) }
                    val data = try {
                        body["data"]?.let {
                            JsonUtils.json.decodeFromJsonElement<StockDividendListBean?>(
                                StockDividendListBean.serializer().nullable,
                                it
                            )
                        }
                    } catch (e: Exception) {
                        HSKLog.e("==HSRQUEST==",
                            "Data解析错误(" + params.urlPath + "): $e - ${body["data"]}")
                        null
                    }
                    RespData(ro, data)
                }
                // responseChain receives every successfully parsed response before it is returned
                // as a Right.
                HSNetwork.responseChain(responseData)
                Either.Right(responseData)
            } catch (e: Exception) {
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                Either.Left(HttpError.Unknown(e))
            }
        }
    }

    /**
     * A config action used as a function: true turns caching on with cache-then-server reads,
     * false turns it off and reads only from the server, and both set the default dispatcher.
     */
    private class CacheConfigAction(private val enabled: Boolean) : (DcApiConfig) -> Unit {

        override fun invoke(config: DcApiConfig) {
            if (enabled) {
                config.enabled = true
                config.readStrategy = DcReadStrategyType.CACHE_SERVER
            } else {
                config.enabled = false
                config.readStrategy = DcReadStrategyType.ONLY_SERVER
            }
            config.dispatcher = defaultDispatcher()
        }
    }
}
