/*
 * Stores, reads back and fetches search feature beans for the data-center provider. cacheData
 * writes JSON to the common cache row keyed by memoryKey(), and queryCache decodes that same row;
 * each does its database work in a coroutine launched on the IO dispatcher. queryServer sends a
 * POST built from the constructor values and parses the raw body into a RespData of ro and an
 * optional bean. It then runs that result through the response chain and converts the Either with
 * dcConvert.
 */
package com.hs.kmp.bizsearch.repository

import arrow.core.flatMap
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
import com.hs.kmp.bizsearch.bean.SearchFeatureBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlin.coroutines.resume
import com.hs.kmp.datacenter.util.DcServerResult

/**
 * 搜索功能数据提供者：读取缓存、请求服务端、写入缓存
 */
class SearchApiProvider(
    private val baseUrl: HSBaseUrl,
    private val apiPath: String,
    private val queryParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<SearchFeatureBean>() {

    /**
     * 写入缓存
     */
    override fun cacheData(data: SearchFeatureBean) {
        // Nothing is cached when config.enabled is false.
        if (config.enabled) {
            val key = memoryKey()
            // The write is fire-and-forget, so this method returns before the row is stored, and
            // an immediate queryCache may not find it.
            getGlobalScope().launch(Dispatchers.IO) {
                // A failed encode falls back to null rather than throwing out of the coroutine.
                val valueData = try {
                    JsonUtils.json.encodeToString(
                        SearchFeatureBean.serializer().nullable,
                        data as SearchFeatureBean?,
                    )
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                }
                // queryCache looks rows up by key0 only; after a failed encode the stored value is
                // null.
                DcCacheUtil.commonRepository.insertOrReplaceItem(
                    key0 = key,
                    key1 = key,
                    value = valueData,
                )
            }
        }
    }

    override suspend fun queryCache(): SearchFeatureBean? {
        // The IO read is bridged back to the caller by resuming this continuation once, with the
        // decoded bean or null.
        return suspendCancellableCoroutine { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                // A missing row or a failed read leaves this empty string, which is not valid
                // JSON, so decoding ends in the catch below and yields null.
                var value = ""
                try {
                    value = DcCacheUtil.commonRepository.selectByKey0(memoryKey())
                        .first()
                        .getOrNull(0)
                        ?.value_ ?: ""
                } catch (e: Exception) {
                    // 读取失败时按空缓存处理
                }
                val cached = try {
                    JsonUtils.json.decodeFromString(SearchFeatureBean.serializer().nullable, value)
                } catch (e: Exception) {
                    HSKLog.error("JSON字符串 $value 解码异常", e, JsonUtils.getTag())
                    null
                }
                continuation.resume(cached)
            }
        }
    }

    override suspend fun queryServer(): DcServerResult<SearchFeatureBean> {
        val parms = ApiParams().also {
            it.baseUrl = baseUrl
            it.urlPath = apiPath
            queryParams?.let { value -> it.params = value }
            it.method = HSHttpMethod.post
            // FormJson is used when no request type was given.
            it.type = requestType ?: HSRequestType.FormJson
            it.enabled = enabled
            it.timeoutMillis = timeoutMillis
        }
        val result = withContext(Dispatchers.IO) {
            // This block runs only when the raw request succeeded; a request error passes through
            // unchanged.
            Requests.requestOriginal(parms).flatMap { response: String ->
                try {
                    HSKLog.i("==HSRQUEST==", "响应数据: $response")
                    val jsonObj = JsonUtils.json.parseToJsonElement(response)

                    // 验证响应格式
                    if (jsonObj !is JsonObject) {
                        HSKLog.e("==HSRQUEST==", "响应解析错误")
                        // A body whose top level is not a JSON object, such as an array, becomes
                        // HttpError.Unknown.
                        return@flatMap (HttpError.Unknown(Exception("response 异常")).left())
                    }

                    val fixedData = Requests.fixResponseBody(jsonObj)

                    // 获取data对象
                    val respJson = if (parms.enabled) {
                        // ro 必须存在，整个对象解析为 data
                        val ro = fixedData["ro"]?.let { roJson ->
                            JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roJson)
                        } ?: return@flatMap (HttpError.Unknown(Exception("response 异常")).left())
                        // With enabled set, a missing ro fails the request, and the whole body,
                        // not a data field, is decoded as the bean.
                        val data = JsonUtils.json.decodeFromJsonElement<SearchFeatureBean?>(fixedData)
                        RespData(ro, data)
                    } else {
                        // 分别解析 ro 与 data 字段
                        val ro = fixedData["ro"]?.let { roJson ->
                            JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roJson)
                        }
                        // In this branch ro may be absent, and a data field that fails to decode
                        // is logged and treated as null, so the request still succeeds.
                        val data = fixedData["data"]?.let { dataElement ->
                            try {
                                JsonUtils.json.decodeFromJsonElement<SearchFeatureBean?>(dataElement)
                            } catch (e: Exception) {
                                // 如果解析失败，打印错误但不抛出异常
                                HSKLog.e(
                                    "==HSRQUEST==",
                                    "Data解析错误(${parms.urlPath}): $e - ${fixedData["data"]}"
                                )
                                null
                            }
                        }
                        RespData(ro, data)
                    }
                    HSNetwork.responseChain(respJson)
                    respJson.right()
                } catch (e: Exception) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                    // Any exception thrown above, whether from parsing, decoding or the response
                    // chain, becomes HttpError.Unknown.
                    HttpError.Unknown(e).left()
                }
            }
        }
        // dcConvert turns the Either into the DcServerResult return type.
        return result.dcConvert()
    }
}
