/*
 * Loads the order-status count bean for a list of orders, either from a local key-value cache or
 * from a POST request, and writes the fetched bean back to that cache. cacheData and queryCache
 * share memoryKey() as the cache key, and both do their work in coroutines launched on the global
 * scope on the IO dispatcher. queryServer builds the request from the constructor values, parses
 * the raw response string into RespData, and turns it into a DcServerResult with dcConvert.
 */
package com.hs.kmp.trade.order.api

import arrow.core.Either
import com.hs.kmp.datacenter.util.DcServerResult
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
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import com.hs.kmp.trade.order.bean.OrderStatusCountBean
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject

/**
 * 委托列表条数相关的数据加载
 */

internal class OrderStatusCountProvider(
    private val baseUrl: HSBaseUrl,
    private val path: String,
    private val bodyParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
): DcCommonApiProvider<OrderStatusCountBean>() {

    override fun cacheData(data: OrderStatusCountBean) {
        // Nothing is written unless the inherited config has caching enabled.
        if (config.enabled) {
            val key = memoryKey()

            val scope = getGlobalScope()
            // The write runs fire-and-forget on the global scope, so cacheData returns before the
            // row is stored and any later read may still see the old value.
            scope.launch(Dispatchers.IO) {
                // If encoding throws, the error is logged and a null string is stored, so the row
                // is replaced rather than left with stale data.
                val dataStr = try {
                    JsonUtils.json.encodeToString(
                        OrderStatusCountBean.serializer().nullable,
                        data as OrderStatusCountBean?
                    )
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                }

                // The memory key is passed as both the key and the second column value.
                DcCacheUtil.commonRepository.insertOrReplaceItem(key, key, dataStr)
            }
        }
    }

    override suspend fun queryCache(): OrderStatusCountBean? {
        return DcCacheUtil.run {
            // The suspend call waits until the launched IO job resumes the continuation with the
            // decoded bean or null.
            suspendCancellableCoroutine { continuation ->
                getGlobalScope().launch(Dispatchers.IO) {
                    // Only the first row of the flow's first emission is read. A missing row, a
                    // null value or a failed query all fall back to an empty string.
                    val dataString = try {
                        DcCacheUtil.commonRepository
                            .selectByKey0(memoryKey())
                            .first()
                            .firstOrNull()
                            ?.value_
                            .orEmpty()
                    } catch (e: Exception) {
                        ""
                    }

                    // An empty string cannot be decoded, so a cache miss ends up here as a logged
                    // error and a null result.
                    val entity = try {
                        JsonUtils.json.decodeFromString(OrderStatusCountBean.serializer().nullable, dataString)
                    } catch (e: Exception) {
                        HSKLog.error("JSON字符串 $dataString 解码异常", e, JsonUtils.getTag())
                        null
                    }

                    continuation.resume(entity)
                }
            }
        }
    }

    override suspend fun queryServer(): DcServerResult<OrderStatusCountBean> {
        val params = ApiParams().apply {
            this.baseUrl = this@OrderStatusCountProvider.baseUrl
            this.urlPath = this@OrderStatusCountProvider.path
            if (bodyParams != null) {
                this@apply.params = bodyParams as Map<String, Any>
            }

            this.method = HSHttpMethod.post
            // The request is always a POST. Without a given request type it falls back to
            // FormJson.
            this.type = requestType ?: HSRequestType.FormJson
            this.enabled = this@OrderStatusCountProvider.enabled
            this.timeoutMillis = this@OrderStatusCountProvider.timeoutMillis
        }

        val resultValue: Either<HttpError, RespData<OrderStatusCountBean>> = withContext(Dispatchers.IO) {

            val response = Requests.requestOriginal(params)
            // Transport errors are returned unchanged as Left, before any parsing.
            if (response is Either.Left) {
                return@withContext Either.Left(response.value)
            }
            val responseString = response.getOrElse { "{}" }
            try {
                HSKLog.i("==HSRQUEST==", "响应数据: $responseString")
                val jsonResponse = JsonUtils.json.parseToJsonElement(responseString)
                // A body that is valid JSON but not an object, such as an array, is reported as an
                // unknown HTTP error.
                if (jsonResponse !is JsonObject) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                }

                val entity = Requests.fixResponseBody(jsonResponse)
                // 解析ro数据
                val respData = if (params.enabled) {
                    val roJson = entity["ro"] ?: return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                    val ro = JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roJson)

                    val data = JsonUtils.json.decodeFromJsonElement(OrderStatusCountBean.serializer().nullable, entity)
                    RespData(
                        ro = ro,
                        data = data,
                    )
                } else {
                    // When not enabled, "ro" is optional. For {"ro":{...},"data":{...}} the bean
                    // comes only from the inner "data" object.
                    val ro = entity["ro"]?.let { roJson ->
                        JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roJson)
                    }

                    // A bad "data" field is logged and becomes null, while a bad "ro" still fails
                    // through to the outer catch.
                    val data = try {
                        entity["data"]?.let { dataJson ->
                            JsonUtils.json.decodeFromJsonElement(OrderStatusCountBean.serializer().nullable, dataJson)
                        }
                    } catch (e: Exception) {
                        HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${entity["data"]}")
                        null
                    }

                    RespData(
                        ro = ro,
                        data = data,
                    )
                }

                // ========================= responseChain : 这里可以统一处理请求结果 =========================
                HSNetwork.responseChain(respData)

                // 成功响应
                Either.Right(respData)

            } catch (e: Exception) {
                // Any exception while parsing, decoding or running the response chain becomes a
                // Left with HttpError.Unknown.
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                Either.Left(HttpError.Unknown(e))
            }
        }

        // The Either of HTTP error or response data is mapped into the provider's DcServerResult
        // type.
        val result = resultValue.dcConvert()

        return result
    }

}
