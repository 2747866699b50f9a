/*
 * Fetches a list of fund-flow distribution entries by HTTP POST, wraps it with its ro status in
 * RespData, and keeps it as a JSON string in a key-value cache. queryServer builds request
 * parameters from the constructor fields, runs the request on the IO dispatcher and converts the
 * Either result with dcConvert. queryCache and cacheData both use memoryKey() as the cache key, so
 * queryCache decodes what cacheData last stored. cacheData writes only when config.enabled is
 * true, and queryCache yields null when the row is missing or fails to decode.
 */
package com.hs.kmp.biz.quote.biz.capital.util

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
import com.hs.kmp.biz.quote.biz.capital.bean.MultiFundDistributionBean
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
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject

/**
 * 资金流分布数据的请求与缓存
 */
class CapitalNetMultiFundFlowProvider(
    private val baseUrl: HSBaseUrl,
    private val apiPath: String,
    private val extraParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<List<MultiFundDistributionBean>?>() {
    /**
     * 接口服务器数据
     */
    override suspend fun queryServer(): DcServerResult<List<MultiFundDistributionBean>?> {
        // Built on the caller's context before switching to IO; every field comes from the
        // constructor, and method is fixed to POST.
        val param =
            com.hs.kmp.baselib.net.params.ApiParams().apply {
                baseUrl = this@CapitalNetMultiFundFlowProvider.baseUrl
                urlPath = this@CapitalNetMultiFundFlowProvider.apiPath
                // Replaces the request's params only when extraParams is non-null, so a null map
                // leaves ApiParams' own params untouched.
                this@CapitalNetMultiFundFlowProvider.extraParams?.let { params ->
                    this.params = params
                }
                method = HSHttpMethod.post
                // A null requestType falls back to FormJson.
                type = this@CapitalNetMultiFundFlowProvider.requestType ?: HSRequestType.FormJson
                enabled = this@CapitalNetMultiFundFlowProvider.enabled
                timeoutMillis = this@CapitalNetMultiFundFlowProvider.timeoutMillis
            }
        return (
            withContext<Either<HttpError, RespData<List<MultiFundDistributionBean>?>>>(Dispatchers.IO) {
                val either = Requests.requestOriginal(param)
                // HTTP failures return here unchanged, so by the next step the result is always
                // Right and body is the raw response string.
                if (either is Either.Left) {
                    return@withContext Either.Left(either.value)
                }
                val body = when (either) {
                    is Either.Right -> either.value
                    is Either.Left -> "{}"
                }
                try {
                    HSKLog.i("==HSRQUEST==", "响应数据: $body")
                    val element = JsonUtils.json.parseToJsonElement(body)
                    // A root that is not an object, such as a top-level array or a bare number,
                    // becomes an Unknown error instead of reaching the decoders.
                    if (element !is JsonObject) {
                        HSKLog.e("==HSRQUEST==", "响应解析错误")
                        return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                    }
                    val responseObject = Requests.fixResponseBody(element)
                    // param.enabled picks the decoding path, and it is the same flag copied from
                    // the constructor.
                    val data: RespData<List<MultiFundDistributionBean>?> =
                        if (param.enabled) {
                            // 整个响应体即为数据，此时 ro 必须存在
                            val roElement = responseObject["ro"]
                                ?: return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                            val ro = JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roElement)
                            val list = JsonUtils.json.decodeFromJsonElement(
                                ListSerializer(MultiFundDistributionBean.serializer()).nullable,
                                responseObject,
                            )
                            RespData(ro, list)
                        } else {
                            // Here ro is optional: a response without "ro" still succeeds, with a
                            // null ro.
                            val ro = responseObject["ro"]?.let {
                                JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it)
                            }
                            var list: List<MultiFundDistributionBean>? = null
                            val dataElement = responseObject["data"]
                            if (dataElement != null) {
                                // A malformed "data" field is logged and swallowed, leaving list
                                // null, so the call still returns Right with whatever ro was
                                // decoded.
                                try {
                                    list = JsonUtils.json.decodeFromJsonElement(
                                        ListSerializer(MultiFundDistributionBean.serializer()).nullable,
                                        dataElement,
                                    )
                                } catch (e: Exception) {
                                    HSKLog.e(
                                        "==HSRQUEST==",
                                        "Data解析错误(${param.urlPath}): $e - ${responseObject["data"]}",
                                    )
                                }
                            }
                            RespData(ro, list)
                        }
                    // The decoded RespData is handed to HSNetwork.responseChain before it is
                    // wrapped as Right.
                    HSNetwork.responseChain(data)
                    Either.Right(data)
                } catch (e: Exception) {
                    // Any exception thrown while parsing, including a bad ro in either branch,
                    // becomes an Unknown error carrying that exception.
                    HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                    Either.Left(HttpError.Unknown(e))
                }
            }
        ).dcConvert()
    }

    /**
     * 查询缓存数据
     */
    override suspend fun queryCache(): List<MultiFundDistributionBean>? =
        suspendCancellableCoroutine { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                // Reads only the first emission and its first row; no row, a null value_, or a
                // query exception all fall back to an empty string.
                val cacheString =
                    try {
                        DcCacheUtil.commonRepository
                            .selectByKey0(memoryKey())
                            .first()
                            .getOrNull(0)
                            ?.value_ ?: ""
                    } catch (e: Exception) {
                        ""
                    }
                // An empty or corrupt cache string fails to decode, is logged here, and gives
                // null.
                val memoryResult =
                    try {
                        JsonUtils.json.decodeFromString(
                            ListSerializer(MultiFundDistributionBean.serializer()).nullable,
                            cacheString,
                        )
                    } catch (e: Exception) {
                        HSKLog.error("JSON字符串 $cacheString 解码异常", e, JsonUtils.getTag())
                        null
                    }
                // Both earlier steps catch their exceptions, so this resume runs once on every
                // path and the suspended caller never waits forever.
                continuation.resume(memoryResult)
            }
        }

    /**
     * 缓存数据
     */
    override fun cacheData(data: List<MultiFundDistributionBean>?) {
        // When config.enabled is false, nothing is written and the previous cache row stays.
        if (config.enabled) {
            // The key is computed on the calling thread before the background write is launched.
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                val repository = DcCacheUtil.commonRepository
                // If encoding throws, content is null and that null is still passed to
                // insertOrReplaceItem.
                val content =
                    try {
                        JsonUtils.json.encodeToString(
                            ListSerializer(MultiFundDistributionBean.serializer()).nullable,
                            data,
                        )
                    } catch (e: Exception) {
                        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                        null
                    }
                // The same key fills both of the first two arguments, and the row stored under
                // that key is inserted or replaced.
                repository.insertOrReplaceItem(key, key, content)
            }
        }
    }
}
