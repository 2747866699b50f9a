/*
 * Supplies today's fund order data through DcCommonApiProvider, either from a local cache row or
 * from a POST request. cacheData serializes a bean to JSON and stores it under memoryKey() on an
 * IO coroutine, and queryCache reads that row back and decodes it. queryServer builds ApiParams
 * from the constructor values, sends the request, and parses the text reply into a RespData. Any
 * failure along the way becomes a Left result rather than a thrown exception. The isEnabled flag
 * decides whether the bean is the whole response body or only its "data" field.
 */
package com.hs.kmp.trade.order.api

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
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import com.hs.kmp.trade.order.bean.FundOrderResponseBean
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject

class FundTodayRequestProvider(
    private val url: HSBaseUrl,
    private val path: String,
    private val map: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val isEnabled: Boolean,
    private val timeout: Long?,
) : DcCommonApiProvider<FundOrderResponseBean>() {

    /**
     * Writes happen only when config.enabled. They are fire-and-forget on the global scope, so the
     * caller never waits for the write.
     */
    override fun cacheData(data: FundOrderResponseBean) {
        if (config.enabled) {
            // The key is read before launching, so the row is keyed by the provider's state at
            // call time.
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                val json = try {
                    JsonUtils.json.encodeToString(FundOrderResponseBean.serializer().nullable, data)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                }
                // If encoding failed, json is null and that null is still stored, replacing any
                // earlier row. The same key fills both of the first two arguments.
                DcCacheUtil.commonRepository.insertOrReplaceItem(key, key, json)
            }
        }
    }

    /**
     * Suspends until the IO coroutine resumes it. Every path through the launched block reaches
     * the single resume call.
     */
    override suspend fun queryCache(): FundOrderResponseBean? = suspendCancellableCoroutine {
        getGlobalScope().launch(Dispatchers.IO) {
            val cacheData = try {
                // Only the first emission of the flow and its first row are used. A repository
                // error is treated the same as no row.
                DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().getOrNull(0)
            } catch (e: Exception) {
                null
            }
            // A missing row or column becomes an empty string. It goes through the same decode,
            // and any decode error is logged and yields null.
            val data = cacheData?.key0.orEmpty()
            val fundOrder = try {
                JsonUtils.json.decodeFromString(FundOrderResponseBean.serializer().nullable, data)
            } catch (e: Exception) {
                HSKLog.error("JSON字符串 $data 解码异常", e, JsonUtils.getTag())
                null
            }
            it.resume(fundOrder)
        }
    }

    override suspend fun queryServer(): DcServerResult<FundOrderResponseBean> {
        val params = ApiParams().apply {
            this.baseUrl = url
            this.urlPath = path
            // A null map leaves the ApiParams default params untouched.
            if (map != null) this.params = map as Map<String, Any>
            this.method = HSHttpMethod.post//请求方式
            // With no request type given, FormJson is used.
            this.type = this@FundTodayRequestProvider.requestType ?: HSRequestType.FormJson
            this.enabled = this@FundTodayRequestProvider.isEnabled
            this.timeoutMillis = timeout
        }
        // Request and parsing run on IO. The Either that results, Left for HTTP or parse failures,
        // is then turned into a DcServerResult by dcConvert.
        return withContext(Dispatchers.IO) {
            Requests.requestOriginal(params).map { responseText ->
                try {
                    HSKLog.i("==HSRQUEST==", "响应数据: $responseText")
                    val element = JsonUtils.json.parseToJsonElement(responseText)
                    if (element is JsonObject) {
                        val body = Requests.fixResponseBody(element)
                        // The whole body is the bean here, "ro" must be present
                        val data = if (params.enabled) {
                            // Without "ro" the whole call returns a Left at once, and
                            // responseChain is skipped.
                            val ro = body["ro"] ?: return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                            val decodedRo = JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), ro)
                            // Here the full body, not a "data" field, is decoded as the bean. A
                            // decode error reaches the outer catch and gives a Left.
                            val data = JsonUtils.json.decodeFromJsonElement(
                                FundOrderResponseBean.serializer().nullable,
                                body
                            )
                            RespData(decodedRo, data)
                        } else {
                            // When disabled, "ro" is optional and may be null.
                            val ro = body["ro"]?.let {
                                JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it)
                            }
                            val error = body["data"]
                            // If "data" is missing or fails to decode, data is null but the call
                            // still succeeds.
                            val data = error?.let {
                                try {
                                    JsonUtils.json.decodeFromJsonElement(
                                        FundOrderResponseBean.serializer().nullable,
                                        it
                                    )
                                } catch (e: Exception) {
                                    HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${body["data"]}")
                                    null
                                }
                            }
                            RespData(ro, data)
                        }
                        // responseChain sees every parsed RespData from both branches before it is
                        // returned.
                        HSNetwork.responseChain(data)
                        data
                    } else {
                        HSKLog.e("==HSRQUEST==", "响应解析错误")
                        return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                    }
                } catch (e: Exception) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                    return@withContext Either.Left(HttpError.Unknown(e))
                }
            }
        }.dcConvert()
    }

}
