/*
 * Fetches the trade account overview for a base currency through a data-center provider that can
 * combine cache and server reads. queryAccountOverview builds the URL and form parameters, then
 * suspends while an anonymous DcCommonApiProvider runs. Its queryServer posts the request and
 * parses the body into RespData. Its cacheData and queryCache store and restore the DTO as JSON in
 * the common repository under memoryKey(). The config block applied just before start decides
 * whether the cache is used; with useCache false only the server is read. The start callbacks
 * resume the suspended call with the data or with an HsNetworkException, and requestNotNull wraps
 * that outcome into the returned Result.
 */
package com.hs.kmp.trade.account.accountoverview.data.remote.api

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
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.permisson.PermissionManager
import com.hs.kmp.biz.util.requestNotNull
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import com.hs.kmp.datacenter.util.start
import com.hs.kmp.trade.account.accountoverview.data.remote.dto.AccountOverviewDto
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

/**
 * Stateless holder for the account overview request; each call creates its own provider, so calls
 * share no state here.
 */
object AccountOverviewApi {
    /**
     * 查询账户总览
     */
    suspend fun queryAccountOverview(
        baseCurrency: String,
        forceRefresh: Boolean?,
        hqPermission: List<Int>?,
        hkRealTimeCount: Int?,
        needBasicInfo: Boolean?,
        targetCurrencyTypeDetail: String?,
    ): Result<AccountOverviewDto?, HsNetworkException> =
        Result.requestNotNull {
            val baseUrl = HSAppUrl.Trade
            val urlPath = "/stock/queryAccountOverview"
            // mapOf keeps the last value for a repeated key, so the hqPermission sent is the one
            // from PermissionManager.getAvailablePermissions() and the hqPermission argument is
            // replaced.
            val requestParams: Map<String, Any?>? = mapOf(
                "targetCurrencyType" to baseCurrency,
                "forceRefresh" to forceRefresh,
                "hqPermission" to hqPermission,
                "hkRealTimeCount" to hkRealTimeCount,
                "hqPermission" to PermissionManager.getAvailablePermissions(),
                "needBasicInfo" to needBasicInfo,
                "targetCurrencyTypeDetail" to targetCurrencyTypeDetail
            )
            // Declared nullable because queryServer falls back to FormJson when this is null.
            val requestType: HSRequestType? = HSRequestType.FormJson
            // Request options left at their default values
            val useCache = false
            // Becomes apiParams.enabled. False selects the branch in queryServer that decodes the
            // DTO from the "data" field instead of from the whole body.
            val parseWholeBody = false
            val requestTimeout: Long? = null

            // The caller stays suspended until one of the three start callbacks resumes this
            // continuation.
            suspendCancellableCoroutine { continuation ->
                val provider = object : DcCommonApiProvider<AccountOverviewDto>() {
                    // Writes only when config.enabled is true, which the config block below turns
                    // off while useCache is false.
                    override fun cacheData(data: AccountOverviewDto) {
                        if (config.enabled) {
                            val key = memoryKey()
                            // The write runs in the global scope on IO, so it neither blocks nor
                            // depends on the caller. If encoding fails, null is stored as the JSON
                            // for the key.
                            getGlobalScope().launch(Dispatchers.IO) {
                                val json = try {
                                    JsonUtils.json.encodeToString<AccountOverviewDto?>(data)
                                } catch (e: Exception) {
                                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                                    null
                                }
                                DcCacheUtil.commonRepository.insertOrReplaceItem(key, key, json)
                            }
                        }
                    }

                    // Turns the repository lookup, which runs on IO, into a suspend result by
                    // resuming the inner continuation exactly once.
                    override suspend fun queryCache(): AccountOverviewDto? =
                        suspendCancellableCoroutine { cacheContinuation ->
                            getGlobalScope().launch(Dispatchers.IO) {
                                var cached = ""
                                // A failed cache lookup falls back to an empty string
                                try {
                                    val flow = DcCacheUtil.commonRepository.selectByKey0(memoryKey())
                                    // Only the first emission of the flow and the first row's
                                    // value_ are read.
                                    val value = flow.first().getOrNull(0)?.value_
                                    if (value != null) {
                                        cached = value
                                    }
                                } catch (e: Exception) {
                                }
                                // Any decode failure is logged and resumed as null, so a missing
                                // or unreadable entry behaves as if no cache exists.
                                val result = try {
                                    JsonUtils.json.decodeFromString<AccountOverviewDto?>(cached)
                                } catch (e: Exception) {
                                    HSKLog.error("JSON字符串 $cached 解码异常", e, JsonUtils.getTag())
                                    null
                                }
                                cacheContinuation.resume(result)
                            }
                        }

                    override suspend fun queryServer() = run {
                        val apiParams = ApiParams()
                        apiParams.baseUrl = baseUrl
                        apiParams.urlPath = urlPath
                        if (requestParams != null) {
                            apiParams.params = requestParams as Map<String, Any>
                        }
                        apiParams.method = HSHttpMethod.post
                        apiParams.type = requestType ?: HSRequestType.FormJson
                        apiParams.enabled = parseWholeBody
                        apiParams.timeoutMillis = requestTimeout
                        // Network I/O and parsing run on IO. Every failure is returned as
                        // Either.Left instead of being thrown, and dcConvert then adapts the
                        // result for the provider.
                        withContext<Either<HttpError, RespData<AccountOverviewDto>>>(Dispatchers.IO) {
                            val either = Requests.requestOriginal(apiParams)
                            // Transport errors from requestOriginal are passed through unchanged.
                            if (either is Either.Left) {
                                return@withContext Either.Left(either.value)
                            }
                            val responseText: String = either.getOrElse { "{}" }
                            try {
                                HSKLog.i("==HSRQUEST==", "响应数据: $responseText")
                                val element = JsonUtils.json.parseToJsonElement(responseText)
                                // A body that parses to an array or a primitive, for example,
                                // becomes HttpError.Unknown.
                                if (element !is JsonObject) {
                                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                                    return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                                }
                                val jsonObject = Requests.fixResponseBody(element)
                                // In whole-body mode the "ro" field is required, and the DTO is
                                // decoded from the entire object rather than from "data".
                                val data = if (apiParams.enabled) {
                                    val roElement = jsonObject["ro"]
                                        ?: return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                                    val ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roElement)
                                    val overview = JsonUtils.json.decodeFromJsonElement<AccountOverviewDto?>(jsonObject)
                                    RespData<AccountOverviewDto>(ro, overview)
                                } else {
                                    // In the default mode "ro" is optional. A "data" field that is
                                    // absent or fails to decode leaves overview null but still
                                    // returns success with the ro.
                                    val roElement = jsonObject["ro"]
                                    val ro = if (roElement != null) {
                                        JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roElement)
                                    } else {
                                        null
                                    }
                                    var overview: AccountOverviewDto? = null
                                    val dataElement = jsonObject["data"]
                                    if (dataElement != null) {
                                        try {
                                            overview = JsonUtils.json.decodeFromJsonElement<AccountOverviewDto?>(dataElement)
                                        } catch (e: Exception) {
                                            HSKLog.e(
                                                "==HSRQUEST==",
                                                "Data解析错误(${apiParams.urlPath}): $e - ${jsonObject["data"]}"
                                            )
                                        }
                                    }
                                    RespData<AccountOverviewDto>(ro, overview)
                                }
                                // Each parsed response passes through HSNetwork.responseChain
                                // before it is returned as success.
                                HSNetwork.responseChain(data)
                                Either.Right(data)
                            } catch (e: Exception) {
                                // Also catches failures when decoding "ro", turning them into
                                // HttpError.Unknown.
                                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                                Either.Left(HttpError.Unknown(e))
                            }
                        }.dcConvert()
                    }
                }
                // These values are set before the config block, which for this call sets enabled
                // and readStrategy again.
                provider.dcApiConfig.enabled = true
                provider.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
                provider.setUrlParams(baseUrl, urlPath, requestParams, requestType)
                // With useCache false this gives enabled false and ONLY_SERVER. The first two
                // start callbacks resume with the delivered data. The error callback resumes with
                // an HsNetworkException whose third argument is false only for codes "404" and
                // "405".
                provider.config {
                    if (useCache) {
                        enabled = true
                        readStrategy = DcReadStrategyType.CACHE_SERVER
                    } else {
                        enabled = false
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
