/*
 * Caches bond asset data locally and fetches it from the server. cacheData encodes the DTO as JSON
 * and stores it under memoryKey() on a background IO coroutine; queryCache reads that key back
 * with the same serializer and suspends until the background read ends. queryServer builds a POST
 * request from the constructor values and parses the raw body into a RespData of status ("ro") and
 * DTO. It then passes the result to HSNetwork.responseChain and converts the Either with
 * dcConvert.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import arrow.core.Either
import com.hs.kmp.datacenter.util.DcServerResult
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
import com.hs.kmp.biz.trade.assets.data.remote.dto.fundbond.BondAssetDto
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * The constructor values are used only by queryServer; a null requestType falls back to FormJson,
 * and null requestParams leaves ApiParams.params untouched.
 */
class BondAssetInfoProvider(
    private val requestBaseUrl: HSBaseUrl,
    private val requestUrlPath: String,
    private val requestParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val requestEnabled: Boolean,
    private val requestTimeout: Long?,
) : DcCommonApiProvider<BondAssetDto>() {


    override fun cacheData(data: BondAssetDto) {
        // When config.enabled is false nothing is written; when true the write is launched and not
        // awaited, so a queryCache right after may not see it yet.
        if (config.enabled) {
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                val repository = DcCacheUtil.commonRepository
                val value = try {
                    JsonUtils.json.encodeToString(BondAssetDto.serializer().nullable, data)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    // A failed encode still stores a null value under the key, replacing any
                    // earlier entry.
                    null
                }
                repository.insertOrReplaceItem(key, key, value)
            }
        }
    }


    /**
     * The read runs in the global scope, so cancelling the caller does not stop it.
     */
    override suspend fun queryCache(): BondAssetDto? = suspendCancellableCoroutine { continuation ->
        getGlobalScope().launch(Dispatchers.IO) {
            var cached = ""
            try {
                // Only the first emission of the flow and its first row are used.
                val rows = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first()
                rows.getOrNull(0)?.value_?.let { cached = it }
            } catch (e: Exception) {
                // A failed cache read leaves the cached string empty
            }
            // Any decode failure, including a missing or empty cached row, yields null rather than
            // an error.
            val result = try {
                JsonUtils.json.decodeFromString(BondAssetDto.serializer().nullable, cached)
            } catch (e: Exception) {
                HSKLog.error("JSON字符串 $cached 解码异常", e, JsonUtils.getTag())
                null
            }
            continuation.resume(result)
        }
    }


    override suspend fun queryServer(): DcServerResult<BondAssetDto> {
        val apiParams = ApiParams().apply {
            baseUrl = requestBaseUrl
            urlPath = requestUrlPath
            // The map is cast to non-null values as is; null entries are not filtered out.
            requestParams?.let { params = requestParams as Map<String, Any> }
            method = HSHttpMethod.post
            type = requestType ?: HSRequestType.FormJson
            enabled = requestEnabled
            timeoutMillis = requestTimeout
        }
        return withContext(Dispatchers.IO) {
            // A transport error is passed through unchanged as Left.
            when (val either = Requests.requestOriginal(apiParams)) {
                is Either.Left -> Either.Left(either.value)
                is Either.Right -> {
                    val body = either.value
                    try {
                        HSKLog.i("==HSRQUEST==", "响应数据: $body")
                        val json = JsonUtils.json
                        val jsonElement = json.parseToJsonElement(body)
                        // A body that parses to an array or primitive is reported as an error.
                        if (jsonElement !is JsonObject) {
                            HSKLog.e("==HSRQUEST==", "响应解析错误")
                            return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                        }
                        val fixedBody = Requests.fixResponseBody(jsonElement)
                        // With enabled set, "ro" is required and the whole body is decoded as the
                        // DTO. Without it, both "ro" and "data" are optional, and a bad "data"
                        // gives a null DTO instead of an error.
                        val respData = if (apiParams.enabled) {
                            val roElement = fixedBody["ro"]
                                ?: return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                            val ro = json.decodeFromJsonElement<RespData.Ro>(roElement)
                            val jsonData = json.decodeFromJsonElement(
                                BondAssetDto.serializer().nullable,
                                fixedBody
                            )
                            RespData(ro, jsonData)
                        } else {
                            val ro =
                                fixedBody["ro"]?.let { json.decodeFromJsonElement<RespData.Ro>(it) }
                            val jsonData = fixedBody["data"]?.let {
                                try {
                                    json.decodeFromJsonElement(
                                        BondAssetDto.serializer().nullable,
                                        it
                                    )
                                } catch (e: Exception) {
                                    HSKLog.e(
                                        "==HSRQUEST==",
                                        "Data解析错误(${apiParams.urlPath}): $e - ${fixedBody["data"]}"
                                    )
                                    null
                                }
                            }
                            RespData(ro, jsonData)
                        }
                        // The response chain sees respData before the caller gets the Right.
                        HSNetwork.responseChain(respData)
                        Either.Right(respData)
                    } catch (e: Exception) {
                        // Any other failure while parsing, such as a bad "ro" or invalid JSON,
                        // becomes HttpError.Unknown.
                        HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                        return@withContext Either.Left(HttpError.Unknown(e))
                    }
                }
            }
        }.dcConvert()
    }
}
