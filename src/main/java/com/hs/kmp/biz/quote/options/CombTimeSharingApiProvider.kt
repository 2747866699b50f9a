/*
 * Posts a configurable request, turns the raw response into a RespData holding an
 * OptionCombTimeSharingResp, and stores or reads that object as JSON in the common cache
 * repository. DcCommonApiProvider drives the three overrides: queryServer performs the network
 * call, cacheData writes a result and queryCache reads it back. cacheData and queryCache share one
 * row, addressed by memoryKey(), and both do their work on the IO dispatcher inside the global
 * scope.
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
import com.hs.kmp.biz.quote.options.bean.OptionCombTimeSharingResp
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

/**
 * The constructor values are copied into ApiParams on every queryServer call; a null requestType
 * falls back to FormJson, and a null extraParams leaves the ApiParams default params untouched.
 */
class CombTimeSharingApiProvider(
    private val baseUrl: HSBaseUrl,
    private val path: String,
    private val extraParams: Map<String, Any>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<Any?>() {

    override fun cacheData(data: Any?) {
        // The write is gated on the inherited config.enabled, not on the constructor's enabled
        // flag, which only reaches the request params.
        if (config.enabled) {
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                val json = try {
                    // The cast throws for null or for any other type; the catch turns that into a
                    // null json, and the row is still written with that null value.
                    JsonUtils.json.encodeToString(OptionCombTimeSharingResp.serializer(), data as OptionCombTimeSharingResp)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                }
                DcCacheUtil.commonRepository.insertOrReplaceItem(key, key, json)
            }
        }
    }

    override suspend fun queryCache(): OptionCombTimeSharingResp? = suspendCancellableCoroutine { continuation ->
        getGlobalScope().launch(Dispatchers.IO) {
            val cachedJson = try {
                // Only the first row for the key is read; a missing row and a failed read both
                // yield an empty string.
                DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().getOrNull(0)?.value_ ?: ""
            } catch (e: Exception) {
                ""
            }
            val resp = try {
                // An empty or malformed string fails to parse and lands in the catch, so the
                // caller gets null rather than an exception.
                JsonUtils.json.decodeFromString(OptionCombTimeSharingResp.serializer().nullable, cachedJson)
            } catch (e: Exception) {
                HSKLog.error("JSON字符串 $cachedJson 解码异常", e, JsonUtils.getTag())
                null
            }
            continuation.resume(resp)
        }
    }

    override suspend fun queryServer(): DcServerResult<Any?> {
        val params = ApiParams().apply {
            baseUrl = this@CombTimeSharingApiProvider.baseUrl
            urlPath = path
            if (extraParams != null) params = extraParams
            method = HSHttpMethod.post
            this.type = this@CombTimeSharingApiProvider.requestType ?: HSRequestType.FormJson
            enabled = this@CombTimeSharingApiProvider.enabled
            timeoutMillis = this@CombTimeSharingApiProvider.timeoutMillis
        }
        return withContext(Dispatchers.IO) {
            val responseStringEither = Requests.requestOriginal(params)

            // A transport failure is returned unchanged as Left, which skips parsing and
            // responseChain.
            val responseString = when (responseStringEither) {
                is Either.Left -> return@withContext Either.Left(responseStringEither.value)
                is Either.Right -> responseStringEither.value
            }

            try {
                HSKLog.i("==HSRQUEST==", "响应数据: $responseString")
                val jsonElement = JsonUtils.json.parseToJsonElement(responseString)
                if (jsonElement !is JsonObject) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    val exception = Exception("response 异常")
                    return@withContext Either.Left(HttpError.Unknown(exception))
                }
                val fixedBody = Requests.fixResponseBody(jsonElement as JsonObject)
                // With enabled set, "ro" is mandatory and the whole fixed body, not its "data"
                // field, is decoded as the response; a decode failure here throws to the outer
                // catch. For example, a body without "ro" returns Left(Unknown) before data is
                // touched.
                val responseData = if (params.enabled) {
                    val ro = fixedBody["ro"]?.let { JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it) }
                        ?: return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                    val data = JsonUtils.json.decodeFromJsonElement<OptionCombTimeSharingResp>(fixedBody)
                    RespData(ro, data)
                } else {
                    // Without enabled, "ro" may be null and only the "data" field is decoded; a
                    // bad "data" is logged and left null, so a Right is still returned.
                    val ro = fixedBody["ro"]?.let { JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it) }
                    var data: OptionCombTimeSharingResp? = null
                    fixedBody["data"]?.let {
                        try {
                            data = JsonUtils.json.decodeFromJsonElement<OptionCombTimeSharingResp>(it)
                        } catch (e: Exception) {
                            HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${fixedBody["data"]}")
                        }
                    }
                    RespData(ro, data)
                }
                HSNetwork.responseChain(responseData)
                Either.Right(responseData)
            } catch (e: Exception) {
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                Either.Left(HttpError.Unknown(e))
            }
        }.dcConvert()
    }
}
