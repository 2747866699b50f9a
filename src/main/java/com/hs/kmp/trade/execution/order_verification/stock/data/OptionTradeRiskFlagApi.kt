/*
 * Fetches the member's option-trade risk flag and reduces it to a Boolean?. query wraps a
 * callback-driven DcCommonApiProvider in a suspended coroutine. The provider's anonymous subclass
 * supplies a cache write and a cache read against DcCacheUtil.commonRepository, stored as JSON
 * under memoryKey(), plus a server POST that parses the raw body into RespData. The provider is
 * configured, then started with two success callbacks and one failure callback that all complete
 * the same continuation. The resulting DTO is mapped to its optionTradeRiskConfirm flag.
 */
package com.hs.kmp.trade.execution.order_verification.stock.data

import arrow.core.Either
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.map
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
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import com.hs.kmp.datacenter.util.start
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject

object OptionTradeRiskFlagApi {

    /**
     * Endpoint settings are local vals so that the provider's overrides and setUrlParams share one
     * copy. Because wholeBody is false, queryServer decodes the "data" field rather than the whole
     * body.
     */
    suspend fun query(): Result<Boolean?, HsNetworkException> = Result.requestNotNull {
        val baseUrl: HSBaseUrl = HSAppUrl.Platform
        val urlPath = "/member/flag/queryFlag"
        val requestParams: Map<String, Any>? = emptyMap()
        val requestType: HSRequestType? = HSRequestType.FormJson
        val wholeBody = false
        val timeout: Long? = null
        // Suspends until a callback passed to start resumes this continuation with the DTO or an
        // exception. A CancellableContinuation may be resumed only once, so at most one callback
        // may fire per call.
        suspendCancellableCoroutine<OptionTradeRiskFlagDto?> { continuation ->
            val provider = object : DcCommonApiProvider<OptionTradeRiskFlagDto>() {

                // 写入缓存
                override fun cacheData(data: OptionTradeRiskFlagDto) {
                    // The write is fire-and-forget on the global scope, so the caller does not
                    // wait for it. If encoding fails, a null value is stored under the key.
                    if (config.enabled) {
                        val key = memoryKey()
                        getGlobalScope().launch(Dispatchers.IO) {
                            val repository = DcCacheUtil.commonRepository
                            val value = try {
                                JsonUtils.json.encodeToString(OptionTradeRiskFlagDto.serializer().nullable, data)
                            } catch (e: Exception) {
                                HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                                null
                            }
                            repository.insertOrReplaceItem(key, key, value)
                        }
                    }
                }

                // 读取缓存
                override suspend fun queryCache(): OptionTradeRiskFlagDto? =
                    suspendCancellableCoroutine { cacheContinuation ->
                        getGlobalScope().launch(Dispatchers.IO) {
                            // With no row, a null value or a failed read, cached stays empty.
                            // Decoding an empty string throws in kotlinx.serialization, so each of
                            // those cases ends as a logged error and a null result.
                            var cached = ""
                            try {
                                val items = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first()
                                val value = items.getOrNull(0)?.value_
                                if (value != null) {
                                    cached = value
                                }
                            } catch (e: Exception) {
                                // 读取失败时按空字符串解码
                            }
                            val result = try {
                                JsonUtils.json.decodeFromString(OptionTradeRiskFlagDto.serializer().nullable, cached)
                            } catch (e: Exception) {
                                HSKLog.error("JSON字符串 $cached 解码异常", e, JsonUtils.getTag())
                                null
                            }
                            cacheContinuation.resume(result)
                        }
                    }

                // 请求服务器
                override suspend fun queryServer() = run {
                    // Builds a POST request. requestParams is a non-null empty map, so params is
                    // always assigned, and the null timeout is passed through unchanged.
                    val apiParams = ApiParams()
                    apiParams.baseUrl = baseUrl
                    apiParams.urlPath = urlPath
                    if (requestParams != null) {
                        apiParams.params = requestParams
                    }
                    apiParams.method = HSHttpMethod.post
                    apiParams.type = requestType ?: HSRequestType.FormJson
                    apiParams.enabled = wholeBody
                    apiParams.timeoutMillis = timeout
                    withContext<Either<HttpError, RespData<OptionTradeRiskFlagDto>>>(Dispatchers.IO) {
                        val response = Requests.requestOriginal(apiParams)
                        // Transport errors return immediately as Left. After this check the when
                        // below only sees Right, and its Left arm just makes it exhaustive.
                        if (response is Either.Left) {
                            return@withContext Either.Left(response.value)
                        }
                        val body = when (response) {
                            is Either.Right -> response.value
                            is Either.Left -> "{}"
                        }
                        try {
                            HSKLog.i("==HSRQUEST==", "响应数据: $body")
                            val element = JsonUtils.json.parseToJsonElement(body)
                            // A body that parses to an array or a primitive is rejected as an
                            // Unknown error. A body that is not JSON at all throws and becomes
                            // Unknown in the outer catch.
                            if (element !is JsonObject) {
                                HSKLog.e("==HSRQUEST==", "响应解析错误")
                                return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                            }
                            val jsonObject = Requests.fixResponseBody(element)
                            val data: RespData<OptionTradeRiskFlagDto>
                            // Not taken while wholeBody is false. In that mode the whole object is
                            // decoded as the DTO, and a missing "ro" ends the request as an error.
                            if (apiParams.enabled) {
                                // 整个响应体即为数据，"ro" 必须存在
                                val roElement = jsonObject["ro"]
                                    ?: return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                                val ro = JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roElement)
                                val value = JsonUtils.json.decodeFromJsonElement(
                                    OptionTradeRiskFlagDto.serializer().nullable,
                                    jsonObject
                                )
                                data = RespData(ro, value)
                            } else {
                                // A missing "ro" gives a null ro. A missing or undecodable "data"
                                // only logs and leaves value null, so a body like {"ro":{...}}
                                // with no data still succeeds as RespData(ro, null). A malformed
                                // "ro" instead throws into the outer catch.
                                val roElement = jsonObject["ro"]
                                val ro = if (roElement != null) {
                                    JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roElement)
                                } else {
                                    null
                                }
                                var value: OptionTradeRiskFlagDto? = null
                                val dataElement = jsonObject["data"]
                                if (dataElement != null) {
                                    try {
                                        value = JsonUtils.json.decodeFromJsonElement(
                                            OptionTradeRiskFlagDto.serializer().nullable,
                                            dataElement
                                        )
                                    } catch (e: Exception) {
                                        HSKLog.e(
                                            "==HSRQUEST==",
                                            "Data解析错误(${apiParams.urlPath}): $e - ${jsonObject["data"]}"
                                        )
                                    }
                                }
                                data = RespData(ro, value)
                            }
                            // The parsed data passes through HSNetwork.responseChain before being
                            // returned. Any exception it throws is caught below and becomes Left
                            // Unknown.
                            HSNetwork.responseChain(data)
                            Either.Right(data)
                        } catch (e: Exception) {
                            HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                            Either.Left(HttpError.Unknown(e))
                        }
                    }.dcConvert()
                }
            }
            // These lines set the provider's own config to cache-first. The configurer passed to
            // config below sets enabled to false and ONLY_SERVER on whichever DcApiConfig it
            // receives.
            provider.dcApiConfig.enabled = true
            provider.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
            provider.setUrlParams(baseUrl, urlPath, requestParams, requestType)
            // All three callbacks share the outer continuation. Either success callback resumes it
            // with the DTO, and FailureCallback resumes it with an exception.
            provider.config(CacheStrategyConfigurer(false)).start(
                ResultResumer(continuation),
                ResultResumer2(continuation),
                FailureCallback(continuation)
            )
        }
    }.map {
        // A null DTO passes null to asBoolean. The Boolean? it returns becomes the success value
        // of the Result.
        asBoolean(it?.optionTradeRiskConfirm)
    }

}
