/*
 * Fetches option minute time-line data for the given security codes through a DcCommonApiProvider
 * and turns its callback-based start into a suspend call. The request path and form parameters are
 * built once and shared by the provider's server query and its setUrlParams call. The provider's
 * queryServer posts the form, parses the JSON body into a RespData and reports transport or parse
 * failures as HttpError. Its cacheData and queryCache store and read the list as JSON under the
 * provider's memory key. The config block set just before start decides which of these paths run,
 * and each start callback resumes the suspended coroutine with either the list or an
 * HsNetworkException.
 */
package com.hs.kmp.biz.watchlist.utils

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
import com.hs.kmp.biz.watchlist.bean.OptionMinuteBean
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

/** 自选数据-请求总线 */
object WatchListNet {

    /** 请求分时数据 */
    suspend fun queryOptionalTimeLine(
        securityCodes: String?,
        type: String?
    ): Result<List<OptionMinuteBean?>, HsNetworkException> {
        // Everything inside this block produces the value, or throws the exception, that
        // Result.requestNotNull receives.
        return Result.requestNotNull {
            val urlPath = "/global/base/hq/queryOptionalTimeLine"
            // Only non-null arguments become form fields, so securityCodes = "A,B" with type =
            // null yields the one-entry map {securityCodes=A,B}.
            val urlParams = buildMap {
                if (securityCodes != null) {
                    put("securityCodes", securityCodes)
                }
                if (type != null) {
                    put("type", type)
                }
            }
            // Suspends until one of the start callbacks below resumes this continuation, and
            // cancelling the caller cancels this wait.
            suspendCancellableCoroutine<List<OptionMinuteBean?>?> { continuation ->
                val provider = object : DcCommonApiProvider<List<OptionMinuteBean?>?>() {

                    // Runs only when the provider's config has caching enabled; the write is
                    // launched on the global scope and not awaited, so the caller never waits for
                    // the row to be stored.
                    override fun cacheData(data: List<OptionMinuteBean?>?) {
                        if (config.enabled) {
                            // The key is read before launching, so the background write uses the
                            // key current at call time.
                            val memoryKey = memoryKey()
                            getGlobalScope().launch(Dispatchers.IO) {
                                val repository = DcCacheUtil.commonRepository
                                val json = try {
                                    JsonUtils.json.encodeToString<List<OptionMinuteBean?>?>(data)
                                } catch (e: Exception) {
                                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                                    null
                                }
                                // The memory key serves as both arguments; if encoding failed,
                                // json is null here and is still written.
                                repository.insertOrReplaceItem(memoryKey, memoryKey, json)
                            }
                        }
                    }

                    // The cache read runs on the IO dispatcher in the global scope and resumes
                    // cacheContinuation once, with the decoded list or null.
                    override suspend fun queryCache() =
                        suspendCancellableCoroutine<List<OptionMinuteBean?>?> { cacheContinuation ->
                            getGlobalScope().launch(Dispatchers.IO) {
                                var cacheJson = ""
                                try {
                                    // Takes only the first emission of the flow and the first
                                    // row's value_; an empty result or a null value leaves
                                    // cacheJson unchanged.
                                    val flow = DcCacheUtil.commonRepository.selectByKey0(memoryKey())
                                    val cached = flow.first().getOrNull(0)?.value_
                                    if (cached != null) {
                                        cacheJson = cached
                                    }
                                } catch (e: Exception) {
                                    // a failed cache read falls back to an empty string
                                }
                                // If decoding throws, the error is logged and the cache yields
                                // null instead of failing the request.
                                val result = try {
                                    JsonUtils.json.decodeFromString<List<OptionMinuteBean?>?>(cacheJson)
                                } catch (e: Exception) {
                                    HSKLog.error("JSON字符串 $cacheJson 解码异常", e, JsonUtils.getTag())
                                    null
                                }
                                cacheContinuation.resume(result)
                            }
                        }

                    // Builds a form POST to HSAppUrl.GlobalHq with the shared path and parameters;
                    // params.enabled = false selects the lenient parsing branch below.
                    override suspend fun queryServer() = run {
                        val params = ApiParams()
                        params.baseUrl = HSAppUrl.GlobalHq
                        params.urlPath = urlPath
                        params.params = urlParams
                        params.method = HSHttpMethod.post
                        params.type = HSRequestType.Form
                        params.enabled = false
                        params.timeoutMillis = null
                        // Network and parsing run on the IO dispatcher, and every outcome becomes
                        // an Either: Left for a transport error, a non-object body or any thrown
                        // exception.
                        withContext<Either<HttpError, RespData<List<OptionMinuteBean?>?>>>(Dispatchers.IO) {
                            val either = Requests.requestOriginal(params)
                            // A transport failure is returned unchanged before any parsing.
                            if (either is Either.Left) {
                                return@withContext Either.Left(either.value)
                            }
                            val body = when (either) {
                                is Either.Right -> either.value
                                is Either.Left -> "{}"
                            }
                            try {
                                HSKLog.i("==HSRQUEST==", "响应数据: $body")
                                val element = JsonUtils.json.parseToJsonElement(body)
                                // A body that parses to a JSON array or a bare value is rejected
                                // as an unknown error.
                                if (element !is JsonObject) {
                                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                                    return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                                }
                                val responseBody = Requests.fixResponseBody(element)
                                // With enabled true, a missing ro rejects the response and the
                                // whole fixed body is decoded as the list; this branch is not
                                // taken here because enabled is set to false above.
                                val data: RespData<List<OptionMinuteBean?>?> = if (params.enabled) {
                                    // "ro" is required and the whole body is decoded as the data
                                    val roElement = responseBody["ro"]
                                        ?: return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                                    val ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roElement)
                                    RespData(
                                        ro,
                                        JsonUtils.json.decodeFromJsonElement<List<OptionMinuteBean?>?>(responseBody)
                                    )
                                } else {
                                    // Here ro is optional and only the data field is decoded:
                                    // {"ro":{...},"data":[...]} gives RespData(ro, list), while a
                                    // missing or undecodable data leaves the value null without
                                    // failing the request.
                                    val ro = responseBody["ro"]?.let {
                                        JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it)
                                    }
                                    var value: List<OptionMinuteBean?>? = null
                                    val dataElement = responseBody["data"]
                                    if (dataElement != null) {
                                        try {
                                            value = JsonUtils.json.decodeFromJsonElement<List<OptionMinuteBean?>?>(dataElement)
                                        } catch (e: Exception) {
                                            HSKLog.e(
                                                "==HSRQUEST==",
                                                "Data解析错误(${params.urlPath}): $e - ${responseBody["data"]}"
                                            )
                                        }
                                    }
                                    RespData(ro, value)
                                }
                                // The parsed data passes through HSNetwork.responseChain before
                                // being returned as Right; an exception thrown there is caught
                                // below and becomes Left.
                                HSNetwork.responseChain(data)
                                Either.Right(data)
                            } catch (e: Exception) {
                                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                                Either.Left(HttpError.Unknown(e))
                            }
                        }.dcConvert()
                    }
                }
                // These settings come first, and the config block below also sets enabled and
                // readStrategy.
                provider.dcApiConfig.enabled = true
                provider.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
                // Registers the same base URL, path and form parameters that queryServer sends.
                provider.setUrlParams(HSAppUrl.GlobalHq, urlPath, urlParams, HSRequestType.Form)
                // Fixed to false, so the config block below always chooses caching off and
                // ONLY_SERVER.
                val useCache = false
                // Start is given two value callbacks, both resuming with the list, and an error
                // callback that throws an HsNetworkException into the caller. The exception's
                // third argument is false only for codes "404" and "405", so code "500" gives
                // true.
                provider.config {
                    if (useCache) {
                        this.enabled = true
                        readStrategy = DcReadStrategyType.CACHE_SERVER
                    } else {
                        this.enabled = false
                        readStrategy = DcReadStrategyType.ONLY_SERVER
                    }
                    dispatcher = defaultDispatcher()
                }.start(
                    { continuation.resume(it) },
                    { continuation.resume(it) },
                    { code, msg ->
                        continuation.resumeWithException(
                            HsNetworkException(code, msg, !listOf("404", "405").contains(code))
                        )
                    }
                )
            }
        }
    }
}
