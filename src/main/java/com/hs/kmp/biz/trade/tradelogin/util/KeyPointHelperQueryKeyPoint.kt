/*
 * Fetches a list of KeyPointBean from a configurable POST endpoint and keeps it as JSON in a
 * shared cache repository, through the cacheData, queryCache and queryServer hooks of
 * DcCommonApiProvider. queryServer builds ApiParams from the constructor values, parses the raw
 * response body into a RespData, hands it to HSNetwork.responseChain and converts the Either with
 * dcConvert. cacheData writes the encoded list under memoryKey() and queryCache reads that same
 * key back, so the two only meet if memoryKey() gives the same value for both calls. All cache
 * work runs on Dispatchers.IO in the global scope.
 */
package com.hs.kmp.biz.trade.tradelogin.util

import arrow.core.Either
import arrow.core.flatMap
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
import com.hs.kmp.biz.trade.tradelogin.logindata.KeyPointBean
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
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

internal class KeyPointHelperQueryKeyPoint(
    private val baseUrl: HSBaseUrl,
    private val requestPath:String,
    private val queryParams: Map<String, Any>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeout: Long?,
): DcCommonApiProvider<List<KeyPointBean>>() {
    /**
     * Writes only when config.enabled is true. The write is launched and not awaited, so this
     * returns at once and a queryCache that follows soon after may not see the new entry yet.
     */
    override fun cacheData(data: List<KeyPointBean>) {
        if (config.enabled) {
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                val repository = DcCacheUtil.commonRepository
                val jsonData = try {
                    @Suppress("UNCHECKED_CAST")
                    JsonUtils.json.encodeToString<List<KeyPointBean>?>(data as List<KeyPointBean>?)
                } catch (e: Exception) {
                    // When encoding fails, null is stored under the key in place of the JSON text.
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                }
                // the memory key serves as both the item key and its id
                repository.insertOrReplaceItem(key, key, jsonData)
            }
        }
    }

    override suspend fun queryCache(): List<KeyPointBean>? {
        // Wraps the launched lookup in a suspend call. Every path reaches the single resume below,
        // so the caller is resumed exactly once, with either a list or null.
        return suspendCancellableCoroutine { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                var jsonData = ""
                try {
                    val flow = DcCacheUtil.commonRepository.selectByKey0(memoryKey())
                    // Only the first emission of the flow and the first row of it are used. A
                    // missing row or a null value leaves jsonData as "".
                    flow.first().getOrNull(0)?.value_?.let { jsonData = it }
                } catch (e: Exception) {
                    // a failed lookup leaves the cached string empty
                }
                val result = try {
                    // An empty string is not valid JSON, so a missing or failed cache entry ends
                    // in the catch, is logged and gives null.
                    JsonUtils.json.decodeFromString<List<KeyPointBean>?>(jsonData)
                } catch (e: Exception) {
                    HSKLog.error("JSON字符串 $jsonData 解码异常", e, JsonUtils.getTag())
                    null
                }
                continuation.resume(result)
            }
        }
    }


    override suspend fun queryServer(): DcServerResult<List<KeyPointBean>> {
        val apiParams = ApiParams().apply {
            this@apply.baseUrl = this@KeyPointHelperQueryKeyPoint.baseUrl
            this@apply.urlPath = this@KeyPointHelperQueryKeyPoint.requestPath
            if (this@KeyPointHelperQueryKeyPoint.queryParams != null) {
                this@apply.params = this@KeyPointHelperQueryKeyPoint.queryParams
            }
            this@apply.method = HSHttpMethod.post
            // A null requestType falls back to FormJson. The method is always POST.
            this@apply.type = requestType ?: HSRequestType.FormJson
            this@apply.enabled = this@KeyPointHelperQueryKeyPoint.enabled
            this@apply.timeoutMillis = this@KeyPointHelperQueryKeyPoint.timeout
        }

        // flatMap runs only on a successful raw response. A Left from requestOriginal passes
        // through unchanged to dcConvert.
        return withContext(Dispatchers.IO) {
            Requests.requestOriginal(apiParams)
                .flatMap { response ->
                try {
                    HSKLog.i("==HSRQUEST==", "响应数据: $response")
                    val jsonObject = JsonUtils.json.parseToJsonElement(response)
                    // A top-level array or primitive is rejected before any field lookup.
                    if (jsonObject !is JsonObject) {
                        HSKLog.e("==HSRQUEST==", "响应解析错误")
                        return@flatMap Either.Left(HttpError.Unknown(Exception("response 异常")))
                    }
                    val jsonData = Requests.fixResponseBody(jsonObject)

                    // With enabled set, parsing is strict: a missing "ro" returns Left, and a
                    // decode error in "ro" or "data" is thrown to the outer catch.
                    val respData = if (apiParams.enabled) {
                        val jsonRo = jsonData["ro"]
                            ?: return@flatMap Either.Left(HttpError.Unknown(Exception("response 异常")))
                        val ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(jsonRo)
                        RespData<List<KeyPointBean>>(
                            ro = ro,
                            data = jsonData["data"]?.let {
                                JsonUtils.json.decodeFromJsonElement<List<KeyPointBean>?>(it)
                            }
                        )
                    } else {
                        // With enabled unset, parsing is lenient: a missing "ro" stays null, and a
                        // bad "data" is logged and becomes null instead of failing the request.
                        val respData = RespData<List<KeyPointBean>>(
                            ro = jsonData["ro"]?.let {
                                JsonUtils.json.decodeFromJsonElement(
                                    RespData.Ro.serializer(),
                                    it
                                )
                            },
                            data = try {

                                jsonData["data"]?.let {
                                    JsonUtils.json.decodeFromJsonElement<List<KeyPointBean>?>(
                                        it
                                    )
                                }
                            } catch (e:Exception){
                                HSKLog.e(
                                    "==HSRQUEST==",
                                    "Data解析错误(${apiParams.urlPath}): $e - ${jsonData["data"]}"
                                )
                                null
                            }
                        )
                        respData
                    }
                    // The return value of responseChain is not used. The Right below carries
                    // respData exactly as it was built.
                    HSNetwork.responseChain(
                        data = respData
                    )
                    Either.Right(respData)
                } catch (e: Exception) {
                    // Any exception thrown while parsing or decoding becomes HttpError.Unknown, so
                    // no parse error escapes queryServer as an exception.
                    HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                    Either.Left(HttpError.Unknown(e))
                }
            }
        }.dcConvert()
    }

}
