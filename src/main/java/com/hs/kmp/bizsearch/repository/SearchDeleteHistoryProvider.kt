/*
 * Implements a data-center API provider for deleting search history; the result is a
 * SearchStatusBean that can be cached locally or fetched from the server. queryCache reads the
 * stored JSON for memoryKey() from DcCacheUtil.commonRepository and decodes it, and cacheData
 * encodes a bean and writes it back under the same key. queryServer builds a POST request from the
 * constructor values, parses the raw response body itself, and returns the outcome as a
 * DcServerResult. The constructor's enabled flag changes where queryServer looks for the bean;
 * caching is gated by config.enabled instead.
 */
package com.hs.kmp.bizsearch.repository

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
import com.hs.kmp.bizsearch.bean.SearchStatusBean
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
import com.hs.kmp.datacenter.util.DcServerResult

/**
 * 搜索历史删除
 */
private class SearchDeleteHistoryProvider(
    /** 基础URL类型   */
    private val baseUrl: HSBaseUrl,
    /** 接口路径   */
    private val path: String,
    /** API参数   */
    private val paramMap: Map<String, Any>?,
    /** 请求类型   */
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    /** 接口超时时间   */
    private val timeoutMillis: Long?
) : DcCommonApiProvider<SearchStatusBean>() {

    /**
     * The read runs in a launch on the global scope, so it is not cancelled with the caller; the
     * continuation is resumed exactly once with the decoded bean or null.
     */
    override suspend fun queryCache(): SearchStatusBean? =
        suspendCancellableCoroutine { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                // 1、获取接口数据（读取失败时按空字符串处理）
                val cacheData = try {
                    // Only the first emission of the flow and the first row are used; no row, a
                    // null value_ or a read exception all fall back to an empty string.
                    DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().getOrNull(0)?.value_ ?: ""
                } catch (e: Exception) {
                    ""
                }
                // 2、字符串转成实体类
                val statusBean = try {
                    // Any decode failure is logged with the offending string and becomes null
                    // rather than propagating.
                    JsonUtils.json.decodeFromString(SearchStatusBean.serializer().nullable, cacheData)
                } catch (e: Exception) {
                    HSKLog.error("JSON字符串 $cacheData 解码异常", e, JsonUtils.getTag())
                    null
                }
                // This resume is the only one, so every path through the launched block ends here.
                continuation.resume(statusBean)
            }
        }

    /**
     * Writes happen only when config.enabled is true; the constructor's enabled value plays no
     * part in this check.
     */
    override fun cacheData(data: SearchStatusBean) {
        if (config.enabled) {
            // The key is computed before launching, so the write uses the key from the moment of
            // the call.
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                val commonRepository = DcCacheUtil.commonRepository
                // 1、实体类转成字符串
                val cacheData = try {
                    JsonUtils.json.encodeToString(SearchStatusBean.serializer().nullable, data)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    // On an encoding failure the cache entry is still written, with a null value.
                    null
                }
                // 2、缓存接口数据
                commonRepository.insertOrReplaceItem(key, key, cacheData)
            }
        }
    }

    override suspend fun queryServer(): DcServerResult<SearchStatusBean> {
        // 1、构建网络请求参数
        val params = ApiParams().apply {
            this.baseUrl = this@SearchDeleteHistoryProvider.baseUrl
            this.urlPath = this@SearchDeleteHistoryProvider.path
            this@SearchDeleteHistoryProvider.paramMap?.let { this.params = it }
            // The method is always POST; the request type falls back to FormJson when none is
            // given.
            this.type = this@SearchDeleteHistoryProvider.requestType ?: HSRequestType.FormJson
            this.method = HSHttpMethod.post // POST请求
            this.enabled = this@SearchDeleteHistoryProvider.enabled
            this.timeoutMillis = this@SearchDeleteHistoryProvider.timeoutMillis
        }
        // 2、执行网络请求
        return withContext<Either<HttpError, RespData<SearchStatusBean>>>(Dispatchers.IO) {
            val response = Requests.requestOriginal(params)
            // Transport errors from requestOriginal pass through unchanged as Left.
            if (response is Either.Left) {
                return@withContext Either.Left(response.value)
            }
            val body = response.getOrElse { "{}" }
            try {
                HSKLog.i("==HSRQUEST==", "响应数据: $body")
                val element = JsonUtils.json.parseToJsonElement(body)
                // A body that parses to anything other than a JSON object, such as an array, is
                // reported as an Unknown error.
                if (element !is JsonObject) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                }
                val jsonObject = Requests.fixResponseBody(element)
                // When enabled, the whole object is decoded as the bean and a missing "ro" fails
                // the request. Otherwise "ro" is optional and the bean comes only from "data". For
                // example, {"ro":{…},"data":{…}} yields both parts.
                val data = if (params.enabled) {
                    // 整个响应体作为数据解析，ro 必须存在
                    val roElement = jsonObject["ro"]
                        ?: return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                    val ro = JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roElement)
                    val bean = JsonUtils.json.decodeFromJsonElement(SearchStatusBean.serializer().nullable, jsonObject)
                    RespData(ro, bean)
                } else {
                    val ro = jsonObject["ro"]?.let {
                        JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it)
                    }
                    var bean: SearchStatusBean? = null
                    val dataElement = jsonObject["data"]
                    if (dataElement != null) {
                        try {
                            // A bad "data" payload is logged and leaves bean null; the response
                            // still succeeds.
                            bean = JsonUtils.json.decodeFromJsonElement(SearchStatusBean.serializer().nullable, dataElement)
                        } catch (e: Exception) {
                            HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${jsonObject["data"]}")
                        }
                    }
                    RespData(ro, bean)
                }
                // The parsed RespData goes through HSNetwork.responseChain before it is wrapped as
                // Right.
                HSNetwork.responseChain(data)
                Either.Right(data)
            } catch (e: Exception) {
                // Any other parse or decode exception is converted to HttpError.Unknown, and
                // dcConvert then turns the Either into the provider's DcServerResult.
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                Either.Left(HttpError.Unknown(e))
            }
        }.dcConvert()
    }
}
