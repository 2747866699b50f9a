/*
 * Fetches company detail data over HTTP, decodes it into CompanyDetailInfoBean, and keeps a JSON
 * copy in the common cache repository. queryServer builds ApiParams from the constructor values,
 * runs request on the IO dispatcher, and hands the Either result to dcConvert. request turns the
 * raw body into RespData, and the constructor's enabled flag chooses which of two payload layouts
 * to read. cacheData and queryCache both launch on the global scope's IO dispatcher and share the
 * row keyed by memoryKey().
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.datacenter.util.DcServerResult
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
import com.hs.kmp.biz.quote.biz.financial.bean.CompanyDetailInfoBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.provider.DcProvider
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

class CompanyInfoCommonProvider(
    private val baseUrl: HSBaseUrl,
    private val path: String,
    private val queryParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeout: Long?
) : DcCommonApiProvider<Any?>() {
    /**
     * The key is computed before launching, and nothing waits for the save. Caching is skipped
     * when config.enabled is false, which is separate from the constructor's enabled flag.
     */
    override fun cacheData(data: Any?) {
        if (config.enabled) {
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                saveToCache(key, data)
            }
        }
    }

    override suspend fun queryCache(): Any? {
        // The launched IO job resumes the continuation with whatever readCache returns, which is
        // null when no row exists or decoding fails.
        return suspendCancellableCoroutine { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                continuation.resume(readCache(this@CompanyInfoCommonProvider))
            }
        }
    }

    override suspend fun queryServer(): DcServerResult<Any?> = queryServerResult() as DcServerResult<Any?>

    private suspend fun queryServerResult(): Any? {
        val params = ApiParams()
        params.baseUrl = baseUrl
        params.urlPath = path
        if (queryParams != null) {
            params.params = queryParams
        }
        // Every request is sent as a POST, and the request type falls back to FormJson when none
        // is given.
        params.method = HSHttpMethod.post
        params.type = requestType ?: HSRequestType.FormJson
        params.enabled = enabled
        params.timeoutMillis = timeout
        return withContext(Dispatchers.IO) {
            request(params)
        }.dcConvert()
    }

    private suspend fun request(params: ApiParams): Either<HttpError, RespData<CompanyDetailInfoBean>> {
        val response = Requests.requestOriginal(params)
        // Transport errors are passed through as they are, without any parsing.
        if (response is Either.Left) {
            return Either.Left(response.value)
        }
        // The response is a Right at this point, so body is its value.
        val body: String = response.getOrElse { "{}" }
        return try {
            HSKLog.i("==HSRQUEST==", "响应数据: $body")
            val element = JsonUtils.json.parseToJsonElement(body)
            // A top-level array or primitive is rejected as an unknown error rather than being
            // decoded.
            if (element !is JsonObject) {
                HSKLog.e("==HSRQUEST==", "响应解析错误")
                return Either.Left(HttpError.Unknown(Exception("response 异常")))
            }
            val responseBody = Requests.fixResponseBody(element)
            // With enabled set, a missing "ro" field fails the request and the bean is read from
            // the whole object. Without it, "ro" is optional and the bean is read from "data".
            val data: RespData<CompanyDetailInfoBean> = if (params.enabled) {
                // The whole body is the payload; "ro" sits beside its fields
                val roElement = responseBody["ro"]
                    ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
                val ro = JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roElement)
                val content = JsonUtils.json.decodeFromJsonElement(
                    CompanyDetailInfoBean.serializer().nullable,
                    responseBody
                )
                RespData(ro, content)
            } else {
                val ro = responseBody["ro"]?.let {
                    JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it)
                }
                var content: CompanyDetailInfoBean? = null
                val dataElement = responseBody["data"]
                if (dataElement != null) {
                    // A malformed "data" block is logged and leaves content null, so the response
                    // still succeeds with only ro filled.
                    try {
                        content = JsonUtils.json.decodeFromJsonElement(
                            CompanyDetailInfoBean.serializer().nullable,
                            dataElement
                        )
                    } catch (e: Exception) {
                        HSKLog.e(
                            "==HSRQUEST==",
                            "Data解析错误(${params.urlPath}): $e - ${responseBody["data"]}"
                        )
                    }
                }
                RespData(ro, content)
            }
            // The decoded data goes through the response chain before it is returned. An exception
            // thrown there is also caught below and becomes HttpError.Unknown.
            HSNetwork.responseChain(data)
            Either.Right(data)
        } catch (e: Exception) {
            HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
            Either.Left(HttpError.Unknown(e))
        }
    }

    private suspend fun saveToCache(key: String, data: Any?) {
        // key0 and key1 both hold the same memory key, and readCache looks the row up by key0.
        DcCacheUtil.commonRepository.insertOrReplaceItem(
            key0 = key,
            key1 = key,
            value = try {
                // data must be a CompanyDetailInfoBean or null. Any other type fails the cast, is
                // logged, and is stored as a null value.
                JsonUtils.json.encodeToString(
                    CompanyDetailInfoBean.serializer().nullable,
                    data as CompanyDetailInfoBean?
                )
            } catch (e: Exception) {
                HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                null
            }
        )
    }

    private suspend fun readCache(provider: DcProvider): CompanyDetailInfoBean? {
        // When no row or value is found, cached keeps this initial value and the decode below
        // decides the result. Any decode failure is logged and returns null.
        var cached = ""
        try {
            // first() takes the flow's current list, and getOrNull(0) yields null when that list
            // is empty.
            val item = DcCacheUtil.commonRepository.selectByKey0(provider.memoryKey())
                .first()
                .getOrNull(0)
            val value = item?.value_
            if (value != null) {
                cached = value
            }
        } catch (e: Exception) {
            // A failed lookup still goes on to decode what was read so far
        }
        return try {
            JsonUtils.json.decodeFromString(CompanyDetailInfoBean.serializer().nullable, cached)
        } catch (e: Exception) {
            HSKLog.error("JSON字符串 $cached 解码异常", e, JsonUtils.getTag())
            null
        }
    }

}
