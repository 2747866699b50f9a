/*
 * Supplies a stock detail quote to the data-center provider base class, either from a persisted
 * cache or by a POST request. cacheData writes the bean as JSON under memoryKey() on an IO
 * coroutine in the global scope, and queryCache reads it back by the same key, so the two stay
 * paired only while memoryKey() stays stable. queryServer builds ApiParams from the constructor
 * values and sends the request. It normalizes the body and wraps it in a RespData whose shape
 * depends on the enabled flag, then converts the Either result with dcConvert.
 */
package com.hs.kmp.biz.quote.provider.http

import arrow.core.Either.Left
import arrow.core.Either.Right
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
import com.hs.kmp.biz.quote.stockCenter.bean.StockDetailQuoteBean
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
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

class DetailApiProviderQueryServer(
    private val url: HSBaseUrl,
    private val path: String,
    private val paramsMap: Map<String, Any>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?
) : DcCommonApiProvider<StockDetailQuoteBean>() {
    /**
     * The write is launched and not awaited, so this returns before the row exists and a
     * queryCache made right after may still miss it; the key is taken before the launch.
     */
    override fun cacheData(data: StockDetailQuoteBean) {
        if (config.enabled) {
            val memoryKey = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                DcCacheUtil.commonRepository.insertOrReplaceItem(
                    key0 = memoryKey, key1 = memoryKey, value =
                        try {
                            // If encoding throws, the error is logged and null is passed as the
                            // value to insertOrReplaceItem.
                            JsonUtils.json.encodeToString<StockDetailQuoteBean?>(data)
                        } catch (e: Exception) {
                            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                            null
                        }
                )
            }
        }
    }

    /**
     * The read runs in a job launched in the global scope rather than a child of the caller, so
     * cancelling the caller does not stop the launched job.
     */
    override suspend fun queryCache(): StockDetailQuoteBean? {
        // 在全局作用域的 IO 线程读取缓存，读取完成后恢复挂起
        return suspendCancellableCoroutine { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                val value =

                    try {
                        // Only the first emission of the flow and the first row in it are used; a
                        // missing row, a null value or a repository exception all fall back to an
                        // empty string.
                        DcCacheUtil.commonRepository.selectByKey0(key0 = memoryKey())
                            .first().getOrNull(0)?.value
                            ?: ""
                    } catch (e: Exception) {
                        ""
                    }
                val data = try {
                    // Any decode failure is logged and yields null, so the caller only ever gets a
                    // bean or null.
                    JsonUtils.json.decodeFromString<StockDetailQuoteBean?>(value)
                } catch (e: Exception) {
                    HSKLog.error("JSON字符串 $value 解码异常", e, JsonUtils.getTag())
                    null
                }
                continuation.resume(data)
            }
        }
    }

    override suspend fun queryServer() = run {
        val params = ApiParams()
        params.baseUrl = url
        params.urlPath = path
        // With a null paramsMap, params.params keeps whatever ApiParams holds by default.
        if (paramsMap != null) {
            params.params = paramsMap
        }
        params.method = HSHttpMethod.post
        // The method is always POST; a null requestType falls back to FormJson.
        params.type = requestType ?: HSRequestType.FormJson
        params.enabled = enabled
        params.timeoutMillis = timeoutMillis
        withContext(Dispatchers.IO) {
            // flatMap runs the lambda only on a successful body string, so a transport HttpError
            // passes through unchanged.
            Requests.requestOriginal(params).flatMap {
                try {
                    HSKLog.i("==HSRQUEST==", "响应数据: $it")
                    // 标准化响应格式
                    val jsonElement = JsonUtils.json.parseToJsonElement(it)
                    // A body that parses but is not a JSON object, such as an array, becomes a
                    // Left. A body that fails to parse throws and is caught below.
                    if (jsonElement !is JsonObject) {
                        HSKLog.e("==HSRQUEST==", "响应解析错误")
                        return@flatMap Left(
                            HttpError.Unknown(
                                Exception(
                                    "response 异常"
                                )
                            )
                        )
                    }
                    val respObj = Requests.fixResponseBody(jsonElement)
                    // 现在使用标准化后的响应对象处理数据
                    val constructResponseData = if (params.enabled) {
                        // 获取ro字段并解析
                        val roElement = respObj["ro"] ?: return@flatMap Left(
                            HttpError.Unknown(
                                Exception(
                                    "response 异常"
                                )
                            )
                        )
                        // With enabled set, ro is required, and the bean is decoded from the whole
                        // normalized object rather than from its data field. A decode error here
                        // reaches the outer catch.
                        val ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roElement)

                        // 解析整个响应对象为实体

                        val entity = JsonUtils.json.decodeFromJsonElement<StockDetailQuoteBean?>(respObj)
                        RespData(ro, entity)

                    } else {
                        // 解析各个组件
                        val ro = respObj["ro"]?.let {
                            // With enabled off, a missing ro gives a null ro. A malformed ro still
                            // throws to the outer catch.
                            JsonUtils.json.decodeFromJsonElement<RespData.Ro>(
                                it
                            )
                        }
                        // 解析data字段为实体，允许data为空
                        val entity = respObj["data"]?.let { dataElement ->
                            try {
                                // A bad data field is logged and gives a null entity, so the
                                // result is still a Right.
                                JsonUtils.json.decodeFromJsonElement<StockDetailQuoteBean?>(dataElement)
                            } catch (e: Exception) {
                                HSKLog.e(
                                    "==HSRQUEST==",
                                    "Data解析错误(${params.urlPath}): $e - ${respObj["data"]}"
                                )
                                null
                            }
                        }

                        RespData(ro, entity)
                    }

                    // 链式调用
                    HSNetwork.responseChain(constructResponseData)
                    // responseChain runs before the result is wrapped, and its return value is not
                    // used. An exception it throws becomes a Left through the catch.
                    Right(constructResponseData)

                } catch (e: Exception) {
                    // Every exception raised inside the parsing block ends here as
                    // HttpError.Unknown.
                    HSKLog.e(
                        "==HSRQUEST==",
                        "响应解析错误: $e}"
                    )
                    // 解析失败，返回解析异常
                    Left(HttpError.Unknown(e))
                }
            }
        }.dcConvert()
    }
}
