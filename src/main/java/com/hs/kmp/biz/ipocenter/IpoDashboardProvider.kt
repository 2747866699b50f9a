/*
 * Fetches IPO dashboard data over HTTP and keeps a JSON copy of it in the shared common repository
 * under memoryKey(). queryServer builds POST parameters from the constructor values and runs
 * requestDashboard on the IO dispatcher, which turns the raw body into a RespData or an HttpError.
 * dcConvert then maps that result to DcServerResult. cacheData and queryCache are the write and
 * read sides of the cache, and each launches on a global scope, so a write started by cacheData
 * may not yet be stored when a following queryCache reads.
 */
package com.hs.kmp.biz.ipocenter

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
import com.hs.kmp.biz.ipocenter.bean.IPODashbroadBean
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
import kotlinx.serialization.json.JsonObject
import kotlin.coroutines.resume

class IpoDashboardProvider(
    private val url: HSBaseUrl,
    private val path: String,
    private val queryParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<IPODashbroadBean?>() {
    /**
     * 写入缓存
     */
    override  fun cacheData(data: IPODashbroadBean?) {
        // Caching is gated by the inherited config, not by the enabled constructor value; when it
        // is off, nothing is written.
        if (config.enabled) {
            val key = memoryKey()
            // The write is launched without waiting, so cacheData returns before the row is
            // stored.
            getGlobalScope().launch(Dispatchers.IO) {
                val json = try {
                    JsonUtils.json.encodeToString(IPODashbroadBean.serializer().nullable, data as IPODashbroadBean?)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    // An encoding failure is logged and a null JSON is still passed to
                    // insertOrReplaceItem for this key.
                    null
                }
                DcCacheUtil.commonRepository.insertOrReplaceItem(key, key, json)
            }
        }
    }

    /**
     *  查询缓存
     */
    override suspend fun queryCache(): IPODashbroadBean? =
        suspendCancellableCoroutine { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                // The caller stays suspended until this launched job resumes the continuation; a
                // missing row or a failed read falls back to an empty string instead of throwing.
                val json = try {
                    DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().getOrNull(0)?.value_ ?: ""
                } catch (e: Exception) {
                    ""
                }
                val bean = try {
                    JsonUtils.json.decodeFromString(IPODashbroadBean.serializer().nullable, json)
                } catch (e: Exception) {
                    // Any decode failure is logged with the offending text and the cached value is
                    // treated as null, so parse errors do not reach the caller.
                    HSKLog.error("JSON字符串 $json 解码异常", e, JsonUtils.getTag())
                    null
                }
                continuation.resume(bean)
            }
        }
    

    /**
     * Every dashboard request is a POST; the request type defaults to FormJson when none was
     * given, and queryParams replaces the params map only when it is non-null.
     */
    override suspend fun queryServer(): DcServerResult<IPODashbroadBean?> {
        val params = ApiParams().apply {
            baseUrl = url
            urlPath = path
            queryParams?.let { this.params = it }
            method = HSHttpMethod.post
            type = requestType ?: HSRequestType.FormJson
            enabled = this@IpoDashboardProvider.enabled
            timeoutMillis = this@IpoDashboardProvider.timeoutMillis
        }
        // Parsing runs on the IO dispatcher, and its Either result is then mapped by dcConvert.
        return withContext(Dispatchers.IO) {
            requestDashboard(params)
        }.dcConvert()
    }

    /**
     * 请求并解析看板数据
     */
    private suspend fun requestDashboard(params: ApiParams): Either<HttpError, RespData<IPODashbroadBean?>> {
        // An HTTP failure returns its own HttpError at once through the non-local return, so below
        // this point response is a Right and the "{}" fallbacks are not reached.
        val response = Requests.requestOriginal(params).onLeft {
            return Either.Left(it)
        }
        try {
            HSKLog.i(TAG, "响应数据: ${response.getOrElse { "{}" }}")
            val element = JsonUtils.json.parseToJsonElement(response.getOrElse { "{}" })
            // A body that parses to an array or primitive, such as "[]", is rejected as an unknown
            // error.
            if (element !is JsonObject) {
                HSKLog.e(TAG, "响应解析错误")
                return Either.Left(HttpError.Unknown(Exception("response 异常")))
            }
            val fixElement = Requests.fixResponseBody(element)
            // With enabled set, a body without "ro" is an error, and a decoding problem in either
            // part falls to the outer catch.
            val respData: RespData<IPODashbroadBean?> = if (params.enabled) {
                val roElement = fixElement["ro"]
                if (roElement == null) {
                    return Either.Left(HttpError.Unknown(Exception("response 异常")))
                }
                RespData(
                    JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roElement),
                    JsonUtils.json.decodeFromJsonElement(IPODashbroadBean.serializer().nullable, fixElement),
                )
            } else {
                // Without enabled, "ro" and "data" are both optional; a bad "data" is logged and
                // becomes null while the response still succeeds, but a bad "ro" still reaches the
                // outer catch.
                val roElement = fixElement["ro"]
                val data =
                    try {
                        fixElement["data"]?.let { JsonUtils.json.decodeFromJsonElement(IPODashbroadBean.serializer().nullable, it) }
                    } catch (e: Exception) {
                        HSKLog.e(TAG, "Data解析错误(${params.urlPath}): $e - ${fixElement["data"]}")
                        null
                    }
                RespData(roElement?.let { JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it) }, data)
            }
            // The parsed response passes through the response chain before it is returned as
            // Right.
            HSNetwork.responseChain(respData)
            return Either.Right(respData)
        } catch (e: Exception) {
            HSKLog.e(TAG, "响应解析错误: $e}")
            return Either.Left(HttpError.Unknown(e))
        }
    }

    /**
     * Log tag for requestDashboard's logging; the cache methods log under JsonUtils.getTag()
     * instead.
     */
    private companion object {
        const val TAG = "==HSRQUEST=="
    }
}
