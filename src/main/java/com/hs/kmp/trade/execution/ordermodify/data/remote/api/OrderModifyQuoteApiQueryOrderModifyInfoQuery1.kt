/*
 * Fetches a list of order-modify info records from the server with a POST request and keeps a JSON
 * copy in a key-value cache. cacheData encodes the list on a background coroutine and stores it
 * under memoryKey(). queryCache reads the same key back and decodes it, so writer and reader must
 * agree on the serializer and the key. queryServer builds request parameters from the constructor
 * values, parses the body into RespData and returns the outcome as an Either through dcConvert.
 */
package com.hs.kmp.trade.execution.ordermodify.data.remote.api

import arrow.core.Either
import arrow.core.left
import arrow.core.right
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
import com.hs.kmp.trade.execution.ordermodify.data.remote.dto.OrderModifyInfoDto
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject

class OrderModifyQuoteApiQueryOrderModifyInfoQuery1(
    private val url: HSBaseUrl,
    private val urlPath: String,
    private val queryParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val  enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<List<OrderModifyInfoDto?>>() {

    /**
     * The gate is the inherited config.enabled, not this class's enabled constructor value. The
     * write runs on the global scope, so this returns before the row is stored.
     */
    override fun cacheData(data: List<OrderModifyInfoDto?>) {
        if (config.enabled) {
            // The key is taken once, before launch, so the coroutine stores under the key computed
            // at call time.
            val k = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                val encoded = try {
                    JsonUtils.json.encodeToString(ListSerializer(OrderModifyInfoDto.serializer().nullable).nullable, data)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                }
                // If encoding threw, null is written for this key instead of leaving the previous
                // entry.
                DcCacheUtil.commonRepository.insertOrReplaceItem(k, k, encoded)
            }
        }
    }

    /**
     * Suspends until the background read finishes and resumes exactly once with the decoded list
     * or null.
     */
    override suspend fun queryCache(): List<OrderModifyInfoDto?>? {
        return suspendCancellableCoroutine { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                // A missing row, a null value_ or any read exception all collapse to an empty
                // string.
                val data = try { DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().getOrNull(0)?.value_ ?: "" } catch (e: Exception) { "" }
                val decoded = try {
                    // An empty string cannot be decoded, so a cache miss ends in the catch below
                    // and yields null.
                    JsonUtils.json.decodeFromString(ListSerializer(OrderModifyInfoDto.serializer().nullable).nullable, data)
                } catch (e: Exception) {
                    HSKLog.error("JSON字符串 $data 解码异常", e, JsonUtils.getTag())
                    null
                }
                continuation.resume(decoded)
            }
        }
    }

    /**
     * Returns whatever dcConvert produces from the Either built inside withContext.
     */
    override suspend fun queryServer() = run {

        val params_ = ApiParams().apply {
            baseUrl = this@OrderModifyQuoteApiQueryOrderModifyInfoQuery1.url
            urlPath = this@OrderModifyQuoteApiQueryOrderModifyInfoQuery1.urlPath
            this@OrderModifyQuoteApiQueryOrderModifyInfoQuery1.queryParams?.let { params = it as Map<String, Any> }
            // The method is fixed to POST whatever requestType is given.
            method= HSHttpMethod.post
            // A null requestType falls back to FormJson.
            type= this@OrderModifyQuoteApiQueryOrderModifyInfoQuery1.requestType ?: HSRequestType.FormJson
            enabled= this@OrderModifyQuoteApiQueryOrderModifyInfoQuery1.enabled
            timeoutMillis= this@OrderModifyQuoteApiQueryOrderModifyInfoQuery1.timeoutMillis
        }

        withContext(Dispatchers.IO) {
            val resultOri = Requests.requestOriginal(params_)
            // Any transport error is returned from withContext here, so the "{}" branch below only
            // satisfies the type.
            resultOri.onLeft { error ->
                return@withContext error.left()
            }

            // Step 2: 获取原始响应数据（left 情况已在 onLeft 中返回）
            val response = when (resultOri) {
                is Either.Right -> resultOri.value
                else -> "{}"
            }

            try {
                HSKLog.i("==HSRQUEST==", "响应数据: $response")

                // Step 3: 解析响应数据
                // 将原始响应转换为 JsonObject 对象
                val jsonElement = JsonUtils.json.parseToJsonElement(response)
                // Text that parses to an array or primitive is rejected. Text that does not parse
                // throws and is caught at the end.
                if (jsonElement !is JsonObject) {
                    val exception = Exception("response 异常")
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    return@withContext HttpError.Unknown(exception).left()
                }

                val bodyParsed = Requests.fixResponseBody(jsonElement)

                // 根据是否启用结构化数据模式解析不同类型的数据
                val finalData = if (params_.enabled) {
                    // 结构化数据模式: ro 字段必须存在，否则返回错误
                    RespData(
                        ro = bodyParsed["ro"]?.let { JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it) } ?: run {
                            // This return exits withContext, so in structured mode a body without
                            // ro fails the whole call.
                            return@withContext HttpError.Unknown(Exception("response 异常")).left()
                        },
                        // 将整个响应体解析为 List 类型
                        data = JsonUtils.json.decodeFromJsonElement(ListSerializer(OrderModifyInfoDto.serializer().nullable).nullable, bodyParsed)
                    )
                } else {
                    // 标准模式: 尝试提取 data 字段的值，保持 RespData 类型
                    // 提取响应状态码或信息
                    val ro = bodyParsed["ro"]?.let { JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it) }
                    // 尝试解析 data 字段，解析失败时记录日志并置为 null
                    val customData = try {
                        // In standard mode a missing data field gives null data, and ro may also
                        // be null. A body like {"ro":{...},"data":[{...},null]} gives a two-item
                        // list whose second entry is null.
                        bodyParsed["data"]?.let {
                            JsonUtils.json.decodeFromJsonElement(ListSerializer(OrderModifyInfoDto.serializer().nullable).nullable, it)
                        }
                    } catch (e: Exception) {
                        HSKLog.e(
                            "==HSRQUEST==",
                            "Data解析错误(${params_.urlPath}): $e - ${bodyParsed["data"]}"
                        )
                        // A malformed data field is logged and dropped, so the call still succeeds
                        // with ro only.
                        null
                    }
                    RespData(
                        ro= ro,
                        // 包装响应的实际数据
                        data = customData
                    )
                }

                // Step 4: 处理响应链回调（统一处理）
                HSNetwork.responseChain(finalData)
                // This is reached only after the response chain has run on the same RespData.
                finalData.right()
            } catch (e: Exception) {
                HSKLog.e("==HSRQUEST==", "响应解析错误: ${e}}")
                // Any exception from parsing, decoding or the response chain becomes
                // HttpError.Unknown.
                HttpError.Unknown(e).left()
            }
        }.dcConvert()
    }
}
