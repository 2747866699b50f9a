/*
 * Posts a configurable request whose parsed result is a QueryExpireDateIntervalResp, and persists
 * or restores that object as JSON in the common cache repository. It follows the same flow as
 * CombTimeSharingApiProvider. queryServer builds ApiParams from the constructor values, fetches
 * the raw string and parses it. cacheData and queryCache write and read a single row keyed by
 * memoryKey() on the IO dispatcher.
 */
package com.hs.kmp.biz.quote.options

import arrow.core.Either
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
import com.hs.kmp.biz.quote.options.bean.QueryExpireDateIntervalResp
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.DcServerResult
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

class ExpireDateIntervalListApiProvider(
    private val baseUrl: HSBaseUrl,
    private val path: String,
    private val extraParams: Map<String, Any>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<Any?>() {

    override fun cacheData(data: Any?) {
        // This check reads config.enabled from the base class; the constructor's enabled flag
        // plays no part in caching.
        if (config.enabled) {
            val key = memoryKey()
            // The write is fire-and-forget in the global scope, so cacheData returns before the
            // row is stored.
            getGlobalScope().launch(Dispatchers.IO) {
                val json = try {
                    // A null or wrongly typed data fails the cast; json becomes null and the row
                    // is still inserted or replaced with it.
                    JsonUtils.json.encodeToString(QueryExpireDateIntervalResp.serializer(), data as QueryExpireDateIntervalResp)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                }
                DcCacheUtil.commonRepository.insertOrReplaceItem(key, key, json)
            }
        }
    }

    override suspend fun queryCache(): QueryExpireDateIntervalResp? = suspendCancellableCoroutine { continuation ->
        getGlobalScope().launch(Dispatchers.IO) {
            val cachedJson = try {
                DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().getOrNull(0)?.value_ ?: ""
            } catch (e: Exception) {
                ""
            }
            val resp = try {
                // The nullable serializer lets a stored JSON null decode to null without error,
                // while an empty string from a missing row fails and is logged.
                JsonUtils.json.decodeFromString(QueryExpireDateIntervalResp.serializer().nullable, cachedJson)
            } catch (e: Exception) {
                HSKLog.error("JSON字符串 $cachedJson 解码异常", e, JsonUtils.getTag())
                null
            }
            // The continuation is resumed once, from the launched job, on both the success and the
            // failure path.
            continuation.resume(resp)
        }
    }

    override suspend fun queryServer(): DcServerResult<Any?> {
        // Example: with requestType null and extraParams null, the request is a FormJson POST that
        // keeps the default params of ApiParams.
        val params = ApiParams().apply {
            baseUrl = this@ExpireDateIntervalListApiProvider.baseUrl
            urlPath = path
            if (extraParams != null) params = extraParams
            method = HSHttpMethod.post
            this.type = this@ExpireDateIntervalListApiProvider.requestType ?: HSRequestType.FormJson
            enabled = this@ExpireDateIntervalListApiProvider.enabled
            timeoutMillis = this@ExpireDateIntervalListApiProvider.timeoutMillis
        }
        // The Either built on the IO dispatcher is passed through dcConvert to produce the
        // DcServerResult that this override must return.
        return withContext(Dispatchers.IO) {
            val responseStringEither = Requests.requestOriginal(params)

            val responseString = when (responseStringEither) {
                is Either.Left -> return@withContext Either.Left(responseStringEither.value)
                is Either.Right -> responseStringEither.value
            }

            try {
                HSKLog.i("==HSRQUEST==", "响应数据: $responseString")
                val jsonElement = JsonUtils.json.parseToJsonElement(responseString)
                // A body that parses as an array or a primitive is rejected here with a generic
                // Unknown error.
                if (jsonElement !is JsonObject) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    val exception = Exception("response 异常")
                    return@withContext Either.Left(HttpError.Unknown(exception))
                }
                val fixedBody = Requests.fixResponseBody(jsonElement as JsonObject)
                // The enabled flag picks the body shape: when it is true, a missing "ro" aborts
                // with Left, and the full body is decoded as the response type.
                val responseData = if (params.enabled) {
                    val ro = fixedBody["ro"]?.let { JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it) }
                        ?: return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                    val data = JsonUtils.json.decodeFromJsonElement<QueryExpireDateIntervalResp>(fixedBody)
                    RespData(ro, data)
                } else {
                    val ro = fixedBody["ro"]?.let { JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it) }
                    var data: QueryExpireDateIntervalResp? = null
                    // Here a missing or undecodable "data" leaves data null; the error is only
                    // logged and does not fail the request.
                    fixedBody["data"]?.let {
                        try {
                            data = JsonUtils.json.decodeFromJsonElement<QueryExpireDateIntervalResp>(it)
                        } catch (e: Exception) {
                            HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${fixedBody["data"]}")
                        }
                    }
                    RespData(ro, data)
                }
                // responseChain sees every parsed RespData from either branch before the Right is
                // returned.
                HSNetwork.responseChain(responseData)
                Either.Right(responseData)
            } catch (e: Exception) {
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                Either.Left(HttpError.Unknown(e))
            }
        }.dcConvert()
    }
}
