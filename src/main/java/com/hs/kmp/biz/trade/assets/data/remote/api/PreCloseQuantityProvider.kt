/*
 * Fetches a list of pre-close stock quantities with a POST request and keeps a JSON copy in
 * DcCacheUtil.commonRepository under memoryKey(). queryServer builds ApiParams from the
 * constructor values, runs the raw request on the IO dispatcher, parses the body into RespData and
 * turns the Either into a DcServerResult. cacheData serializes a list and writes it in a
 * background coroutine. queryCache reads the first stored row back and decodes it, giving null
 * when the read or the decode fails.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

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
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.trade.assets.data.remote.dto.stock.PreCloseStockQuantityDto
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlin.coroutines.resume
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
 * The constructor values are used only to build the request in queryServer; enabled here selects
 * strict or lenient response parsing and is separate from config.enabled, which gates caching.
 */
class PreCloseQuantityProvider(
    private val baseUrl: HSBaseUrl,
    private val path: String,
    private val queryParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<List<PreCloseStockQuantityDto>>() {

    /**
     * Caching is skipped entirely unless config.enabled is set.
     */
    override fun cacheData(data: List<PreCloseStockQuantityDto>) {
        // The gate reads config.enabled from the base provider, not the constructor's enabled
        // flag.
        if (config.enabled) {
            val key = memoryKey()
            // The write is launched and not awaited, so cacheData returns before the row is stored
            // and a queryCache issued right after may not see it.
            getGlobalScope().launch(Dispatchers.IO) {
                val value = try {
                    @Suppress("UNCHECKED_CAST")
                    JsonUtils.json.encodeToString<List<PreCloseStockQuantityDto>?>(
                        data as List<PreCloseStockQuantityDto>?
                    )
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    // On an encode failure, null is still passed to insertOrReplaceItem below.
                    null
                }
                DcCacheUtil.commonRepository.insertOrReplaceItem(key, key, value)
            }
        }
    }

    /**
     * The caller suspends until the coroutine launched in the global scope resumes it; that
     * coroutine is not a child of the caller, so cancelling the caller does not stop it.
     */
    override suspend fun queryCache(): List<PreCloseStockQuantityDto>? = suspendCancellableCoroutine { continuation ->
        getGlobalScope().launch(Dispatchers.IO) {
            var jsonStr = ""
            try {
                // Only the first emission of the flow is awaited, and only its first row is used;
                // an empty result leaves jsonStr unchanged.
                val rows = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first()
                val cached = rows.getOrNull(0)?.value_
                if (cached != null) {
                    jsonStr = cached
                }
            } catch (e: Exception) {
                // 读取缓存失败时按空字符串处理
            }
            val result = try {
                JsonUtils.json.decodeFromString<List<PreCloseStockQuantityDto>?>(jsonStr)
            } catch (e: Exception) {
                HSKLog.error("JSON字符串 $jsonStr 解码异常", e, JsonUtils.getTag())
                null
            }
            // Both steps above catch their exceptions, so this resume is reached on every path and
            // runs exactly once.
            continuation.resume(result)
        }
    }

    override suspend fun queryServer(): DcServerResult<List<PreCloseStockQuantityDto>> {
        val requestUrl = ApiParams().apply {
            this.baseUrl = this@PreCloseQuantityProvider.baseUrl
            urlPath = this@PreCloseQuantityProvider.path
            if (queryParams != null) {
                params =
                    this@PreCloseQuantityProvider.queryParams as Map<String, Any>
            }
            method = HSHttpMethod.post
            // A null requestType falls back to FormJson; the method is always POST.
            type = this@PreCloseQuantityProvider.requestType ?: HSRequestType.FormJson
            enabled = this@PreCloseQuantityProvider.enabled
            timeoutMillis = this@PreCloseQuantityProvider.timeoutMillis
        }

        val result: Either<HttpError, RespData<List<PreCloseStockQuantityDto>>>
                = withContext(Dispatchers.IO) {
            val original = Requests.requestOriginal(requestUrl)
            // A transport error is passed through unchanged as Left.
            if (original is Either.Left) {
                return@withContext Either.Left(original.value)
            }
            val responseStr = original.getOrElse { "{}" }
            try {
                HSKLog.i("==HSRQUEST==", "响应数据: $responseStr")
                val jsonElement = JsonUtils.json.parseToJsonElement(responseStr)
                // A body that parses to anything but an object, such as an array, becomes
                // Left(HttpError.Unknown).
                if (jsonElement !is JsonObject) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    return@withContext Either.Left(
                        HttpError.Unknown(
                            Exception("response 异常")
                        )
                    )
                }

                val tmpRespData = Requests.fixResponseBody(jsonElement)

                // In strict mode a missing "ro" returns Left, and any decode error in "ro" or
                // "data" reaches the outer catch and also becomes Left. In lenient mode both are
                // optional and a bad "data" is only logged. Example: for {"ro":{…},"data":"x"},
                // strict mode yields Left while lenient mode yields RespData with data = null.
                val respData = if (requestUrl.enabled) {
                    val jsonRo = tmpRespData["ro"]
                        ?: return@withContext Either.Left(
                            HttpError.Unknown(
                                Exception("response 异常")
                            )
                        )

                    RespData(
                        ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(jsonRo),
                        data = tmpRespData["data"]?.let {
                            JsonUtils.json.decodeFromJsonElement<List<PreCloseStockQuantityDto>?>(it)
                        }
                    )
                } else {
                    val jsonRo = tmpRespData["ro"]
                    // In lenient mode a malformed "ro" is not caught here, so it still falls
                    // through to the outer catch.
                    val ro = if (jsonRo != null) {
                        JsonUtils.json.decodeFromJsonElement<RespData.Ro>(jsonRo)
                    } else {
                        null
                    }

                    val jsonData = tmpRespData["data"]
                    val data = if (jsonData != null) {
                        try {
                            JsonUtils.json.decodeFromJsonElement<List<PreCloseStockQuantityDto>?>(jsonData)
                        } catch (e: Exception) {
                            HSKLog.e(
                                "==HSRQUEST==",
                                "Data解析错误(${requestUrl.urlPath}): $e - ${tmpRespData["data"]}"
                            )
                            null
                        }
                    } else {
                        null
                    }

                    RespData(
                        ro = ro,
                        data = data
                    )
                }
                // responseChain runs inside the try, so an exception it throws turns the result
                // into Left instead of Right.
                HSNetwork.responseChain(respData)
                Either.Right(respData)
            } catch (e: Exception) {
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                Either.Left(
                    HttpError.Unknown(
                        e
                    )
                )
            }
        }
        // dcConvert maps the Left or Right into the DcServerResult that the provider returns.
        return result.dcConvert()
    }

}
