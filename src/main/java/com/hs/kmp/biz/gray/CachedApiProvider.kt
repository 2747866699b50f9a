/*
 * Supplies a Boolean flag to the DcCommonApiProvider framework: queryServer posts to the
 * configured URL and parses the raw response into RespData, queryCache reads a JSON-encoded
 * Boolean stored under memoryKey() in the common repository, and cacheData writes one back there.
 * Cache reads and writes run in coroutines launched on the global scope with Dispatchers.IO.
 * queryCache hands its result to the suspended caller by resuming a continuation. config and
 * memoryKey() come from the base class.
 */
package com.hs.kmp.biz.gray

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
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonObject
import kotlin.coroutines.resume

/**
 * 带缓存的API Provider
 * 
 * 支持：
 * - 缓存查询
 * - 服务器数据写入缓存
 * - 服务器请求
 */
internal class CachedApiProvider(
    private val requestBaseUrl: HSBaseUrl,
    private val requestPath: String,
    private val requestParams: Map<String, Any>?,
    private val requestType: HSRequestType?,
    private val requestEnabled: Boolean,
    private val requestTimeoutMillis: Long?,
) : DcCommonApiProvider<Boolean>() {

    /**
     * Writes only when config.enabled is true. The launch returns at once, so the write may finish
     * after this method returns, and its order against other writes is not fixed.
     */
    override fun cacheData(data: Boolean)  {
        if (config.enabled) {
            val cacheKey = memoryKey()
            // 异步缓存，不阻塞主流程
            getGlobalScope().launch(Dispatchers.IO) {
                // An encoding failure is logged and stored as a null value; the write is not
                // skipped.
                val cacheValue = try {
                    JsonUtils.json.encodeToString(Boolean.serializer().nullable, data as Boolean?)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                }
                // The same memoryKey() value is passed as both of the first two arguments.
                DcCacheUtil.commonRepository.insertOrReplaceItem(cacheKey, cacheKey, cacheValue)
            }
        }
    }

    /**
     * The caller stays suspended until the launched IO coroutine resumes it with the decoded value
     * or null.
     */
    override suspend fun queryCache(): Boolean? {
        return suspendCancellableCoroutine<Boolean?> { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                // Stays empty when no row exists, when the first row has no value_, or when the
                // query throws. Only the first row of the flow's first emission is read.
                var cacheString = ""
                try {
                    DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().getOrNull(0)?.value_?.let {
                        cacheString = it
                    }
                } catch (e: Exception) {
                    // 查询失败时按空缓存处理
                }
                // Any decode failure, including one from the empty default, is logged and returns
                // null. Callers therefore get null both on a miss and on unreadable data.
                val result = try {
                    JsonUtils.json.decodeFromString(Boolean.serializer().nullable, cacheString)
                } catch (e: Exception) {
                    HSKLog.error("JSON字符串 $cacheString 解码异常", e, JsonUtils.getTag())
                    null
                }
                continuation.resume(result)
            }
        }
    }

    /**
     * The request is always a POST, and its type defaults to FormJson. params is assigned only
     * when requestParams is non-null; otherwise ApiParams keeps its own default.
     */
    override suspend fun queryServer(): DcServerResult<Boolean> {
        val apiParams = ApiParams().apply {
            baseUrl = requestBaseUrl
            urlPath = requestPath
            requestParams?.also {
                params = it
            }
            method = HSHttpMethod.post
            type = requestType ?: HSRequestType.FormJson
            enabled = requestEnabled
            timeoutMillis = requestTimeoutMillis
        }
        // Transport errors from requestOriginal pass through unchanged as Left. Parse errors are
        // wrapped as HttpError.Unknown.
        val result = withContext(Dispatchers.IO) {
            val response = when (val either = Requests.requestOriginal(apiParams)) {
                is Either.Left -> return@withContext Either.Left(either.value)
                is Either.Right -> either.value
            }
            try {
                HSKLog.i("==HSRQUEST==", "响应数据: $response")
                val element = JsonUtils.json.parseToJsonElement(response)
                // Only a top-level JSON object is accepted. For example, a bare array or the
                // literal true returns Left.
                if (element !is JsonObject) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                }
                val body = Requests.fixResponseBody(element)
                // When enabled, "ro" is required and any decode error in "ro" or "data" propagates
                // to the outer catch and becomes Left. When not enabled, "ro" is optional and a
                // bad "data" is only logged, so the result is still Right with null data.
                val data = if (apiParams.enabled) {
                    // 数据取自响应体的 data 字段
                    val roElement = body["ro"]
                        ?: return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                    val ro = JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roElement)
                    RespData(ro, body["data"]?.let { JsonUtils.json.decodeFromJsonElement(Boolean.serializer().nullable, it) })
                } else {
                    val ro = body["ro"]?.let {
                        JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it)
                    }
                    var value: Boolean? = null
                    val dataElement = body["data"]
                    if (dataElement != null) {
                        try {
                            value = JsonUtils.json.decodeFromJsonElement(Boolean.serializer().nullable, dataElement)
                        } catch (e: Exception) {
                            HSKLog.e("==HSRQUEST==", "Data解析错误(${apiParams.urlPath}): $e - ${body["data"]}")
                        }
                    }
                    RespData(ro, value)
                }
                // The parsed RespData goes through HSNetwork.responseChain before it is returned
                // as Right. An exception thrown there also becomes Left.
                HSNetwork.responseChain(data)
                Either.Right(data)
            } catch (e: Exception) {
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                Either.Left(HttpError.Unknown(e))
            }
        }
        // dcConvert maps the Either into the framework's DcServerResult.
        return result.dcConvert()
    }
}
