/*
 * Fetches whether margin trading is open for the account by posting to the platform endpoint
 * "/margin/queryApplyPermission". queryApplyPermission builds a one-off DcCommonApiProvider and
 * suspends until that provider's start call reports back through one of three callbacks. Inside
 * the provider, queryServer sends the request and decodes the body into RespData. cacheData and
 * queryCache write and read a JSON copy in DcCacheUtil.commonRepository under memoryKey(). The
 * local vals at the top feed both setUrlParams and queryServer, so a change to one must be made
 * where both read it.
 */
package com.hs.kmp.trade.account.marginstatus.data.remote.api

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
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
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
import com.hs.kmp.trade.account.marginstatus.data.remote.dto.MarginApplyPermissionDto
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject

/**
 * 两融状态API
 */
object MarginStatusApi {

    /**
     * 查询融资融券开通状态
     *
     * 请求参数：无
     */
    suspend fun queryApplyPermission(): Result<MarginApplyPermissionDto, HsNetworkException> {
        // The block's value is the nullable DTO produced by the coroutine below, and
        // requestNotNull receives it; the error type it reports is HsNetworkException.
        return Result.requestNotNull {
            val baseUrl: HSBaseUrl = HSAppUrl.Platform
            val urlPath = "/margin/queryApplyPermission"
            // A null here leaves apiParams.params unset in queryServer, and setUrlParams also
            // receives null.
            val requestParams: Map<String, Any>? = null
            val requestType: HSRequestType? = HSRequestType.FormJson
            // Copied into apiParams.enabled. False makes the parser take the payload from the
            // "data" key, while true decodes the whole body as the DTO.
            val dataAtRoot = false
            val timeout: Long? = null
            // False makes the config block below disable the cache and read ONLY_SERVER.
            val useCache = false
            // Each of start's callbacks resumes this continuation, so the provider must call just
            // one of them. A second resume would throw.
            suspendCancellableCoroutine<MarginApplyPermissionDto?> { continuation ->
                val provider = object : DcCommonApiProvider<MarginApplyPermissionDto>() {

                    // Writes only when config.enabled is true. The write is launched on IO and not
                    // awaited, so a queryCache call made right after may not see it.
                    override fun cacheData(data: MarginApplyPermissionDto) {
                        if (config.enabled) {
                            val key = memoryKey()
                            getGlobalScope().launch(Dispatchers.IO) {
                                val json = try {
                                    // If encoding fails, null is stored under the key, and a later
                                    // read of that row decodes as no data.
                                    JsonUtils.json.encodeToString(MarginApplyPermissionDto.serializer().nullable, data)
                                } catch (e: Exception) {
                                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                                    null
                                }
                                // memoryKey() is passed as both of the first two arguments.
                                DcCacheUtil.commonRepository.insertOrReplaceItem(key, key, json)
                            }
                        }
                    }

                    override suspend fun queryCache(): MarginApplyPermissionDto? =
                        suspendCancellableCoroutine { cacheContinuation ->
                            getGlobalScope().launch(Dispatchers.IO) {
                                // Stays empty when no row exists or the read throws. Any failure
                                // to decode it is caught below and yields null.
                                var cached = ""
                                try {
                                    // first() takes only the flow's current emission, and only the
                                    // first row's value_ is used.
                                    val rows = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first()
                                    val value = rows.getOrNull(0)?.value_
                                    if (value != null) {
                                        cached = value
                                    }
                                } catch (e: Exception) {
                                    // a failed cache read falls back to decoding an empty string
                                }
                                val data = try {
                                    JsonUtils.json.decodeFromString(MarginApplyPermissionDto.serializer().nullable, cached)
                                } catch (e: Exception) {
                                    HSKLog.error("JSON字符串 $cached 解码异常", e, JsonUtils.getTag())
                                    null
                                }
                                // Every path reaches this single resume, because both the read and
                                // the decode catch their exceptions.
                                cacheContinuation.resume(data)
                            }
                        }

                    // The result of the block is run through dcConvert into the type the provider
                    // expects.
                    override suspend fun queryServer() = ApiParams().let { apiParams ->
                        apiParams.baseUrl = baseUrl
                        apiParams.urlPath = urlPath
                        if (requestParams != null) {
                            apiParams.params = requestParams
                        }
                        apiParams.method = HSHttpMethod.post
                        // requestType is declared nullable, so FormJson is the fallback when it is
                        // null.
                        apiParams.type = requestType ?: HSRequestType.FormJson
                        // The enabled field carries the dataAtRoot flag, and the branch further
                        // down reads it back.
                        apiParams.enabled = dataAtRoot
                        apiParams.timeoutMillis = timeout
                        withContext<Either<HttpError, RespData<MarginApplyPermissionDto>>>(Dispatchers.IO) {
                            val either = Requests.requestOriginal(apiParams)
                            // Transport errors are passed on unchanged. After this check only
                            // Right reaches the when, and its Left arm is there to make the when
                            // exhaustive.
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
                                // A body that parses to an array or a primitive is reported as
                                // HttpError.Unknown.
                                if (element !is JsonObject) {
                                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                                    return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                                }
                                val jsonObject = Requests.fixResponseBody(element)
                                // In root mode a missing "ro" is an error. Otherwise "ro" is
                                // optional and becomes null when absent.
                                val data = if (apiParams.enabled) {
                                    // the whole body is the payload, "ro" sits beside it
                                    val roElement = jsonObject["ro"]
                                        ?: return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                                    val ro = JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roElement)
                                    val value = JsonUtils.json.decodeFromJsonElement(
                                        MarginApplyPermissionDto.serializer().nullable,
                                        jsonObject
                                    )
                                    RespData(ro, value)
                                } else {
                                    val ro = jsonObject["ro"]?.let {
                                        JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it)
                                    }
                                    var value: MarginApplyPermissionDto? = null
                                    val dataElement = jsonObject["data"]
                                    if (dataElement != null) {
                                        // A malformed "data" field is only logged. For example,
                                        // {"ro":{…},"data":"x"} still returns Right(RespData(ro,
                                        // null)).
                                        try {
                                            value = JsonUtils.json.decodeFromJsonElement(
                                                MarginApplyPermissionDto.serializer().nullable,
                                                dataElement
                                            )
                                        } catch (e: Exception) {
                                            HSKLog.e(
                                                "==HSRQUEST==",
                                                "Data解析错误(${apiParams.urlPath}): $e - ${jsonObject["data"]}"
                                            )
                                        }
                                    }
                                    RespData(ro, value)
                                }
                                // This runs before Right is returned. If it throws, the catch
                                // below turns the exception into Left(HttpError.Unknown).
                                HSNetwork.responseChain(data)
                                Either.Right(data)
                            } catch (e: Exception) {
                                // Catches both JSON parse errors and "ro" decode errors, so this
                                // block never throws to its caller.
                                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                                Either.Left(HttpError.Unknown(e))
                            }
                        }
                    }.dcConvert()
                }
                // These settings are made before the config block, which sets enabled and
                // readStrategy again from useCache.
                provider.dcApiConfig.enabled = true
                provider.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
                provider.setUrlParams(baseUrl, urlPath, requestParams, requestType)
                // start's error callback wraps code and msg in an HsNetworkException. Its third
                // argument is false only for the codes "404" and "405", and true for every other
                // code.
                provider.config {
                    if (useCache) {
                        enabled = true
                        readStrategy = DcReadStrategyType.CACHE_SERVER
                    } else {
                        enabled = false
                        readStrategy = DcReadStrategyType.ONLY_SERVER
                    }
                    // The provider gets defaultDispatcher() as its dispatcher in both branches.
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
