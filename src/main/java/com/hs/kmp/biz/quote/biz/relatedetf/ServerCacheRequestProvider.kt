/*
 * Fetches a list of strings by POST and keeps a JSON copy of it in the shared cache repository. It
 * plugs into DcCommonApiProvider by supplying queryServer, queryCache and cacheData. queryServer
 * builds ApiParams from the constructor values, sends the request on the IO dispatcher and decodes
 * the reply into a RespData. cacheData and queryCache store and read that list as JSON under the
 * provider's memoryKey, running in the global scope on the IO dispatcher, where failures are
 * logged and turned into null rather than thrown.
 */
package com.hs.kmp.biz.quote.biz.relatedetf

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
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * Data provider for a POST request whose result (a list of strings)
 * can be written to and read from the common cache repository.
 */
internal class ServerCacheRequestProvider(
    private val requestUrl: HSBaseUrl,
    private val requestPath: String,
    private val requestParams: Map<String, Any>?,
    private val requestType: HSRequestType?,
    private val requestEnabled: Boolean,
    private val requestTimeout: Long? = null,
) : DcCommonApiProvider<List<String>?>() {

    /**
     * A list that fails to encode is written as null instead.
     */
    override fun cacheData(data: List<String>?) {
        // Nothing is stored unless the provider's config has caching enabled. The key is taken
        // before launching, so the background write uses the key as it is at the moment of the
        // call.
        if (config.enabled) {
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                val encoded = try {
                    JsonUtils.json.encodeToString<List<String>?>(data)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                }
                // The same key fills both of the first two arguments of the insert.
                DcCacheUtil.commonRepository.insertOrReplaceItem(key, key, encoded)
            }
        }
    }

    override suspend fun queryCache(): List<String>? {
        return suspendCancellableCoroutine<List<String>?> { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                val cachedJson = try {
                    // Only the first row of the flow's first emission is read, and a missing row
                    // or failed read falls back to an empty string. Any string that cannot be
                    // decoded is logged and yields null, so the caller sees a miss rather than an
                    // exception.
                    DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().getOrNull(0)?.value_ ?: ""
                } catch (e: Exception) {
                    ""
                }
                val decoded = try {
                    JsonUtils.json.decodeFromString<List<String>?>(cachedJson)
                } catch (e: Exception) {
                    HSKLog.error("JSON字符串 $cachedJson 解码异常", e, JsonUtils.getTag())
                    null
                }
                continuation.resume(decoded)
            }
        }
    }

    override suspend fun queryServer(): DcServerResult<List<String>?> {
        val params = initParams()
        // The Either built on the IO dispatcher is converted by dcConvert into the DcServerResult
        // the base provider expects.
        return withContext<Either<HttpError, RespData<List<String>?>>>(Dispatchers.IO) {
            val result = Requests.requestOriginal(params)
            // A transport error is passed through unchanged and returns here, so the getOrElse
            // default below is not reached on that path.
            if (result is Either.Left) {
                return@withContext Either.Left(result.value)
            }
            val response = result.getOrElse { "{}" }
            try {
                HSKLog.i("==HSRQUEST==", "响应数据: $response")
                val element = JsonUtils.json.parseToJsonElement(response)
                if (element !is JsonObject) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                }
                val body = Requests.fixResponseBody(element)
                // With enabled set, ro is mandatory and the list is decoded from the whole body.
                // Without it, which is how EtfCategoryService configures its requests, ro is
                // optional and the list comes from the data field.
                val data: RespData<List<String>?> = if (params.enabled) {
                    val roElement = body["ro"]
                        ?: return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                    val ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roElement)
                    val list = JsonUtils.json.decodeFromJsonElement<List<String>?>(body)
                    RespData(ro, list)
                } else {
                    val ro = body["ro"]?.let { JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it) }
                    var list: List<String>? = null
                    val dataElement = body["data"]
                    // A data field that fails to decode is only logged, and the response still
                    // succeeds with a null list. For example, {"ro":{...},"data":["A","B"]} yields
                    // the list [A, B], while a body with no data field yields null.
                    if (dataElement != null) {
                        try {
                            list = JsonUtils.json.decodeFromJsonElement<List<String>?>(dataElement)
                        } catch (e: Exception) {
                            HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${body["data"]}")
                        }
                    }
                    RespData(ro, list)
                }
                // 执行响应链处理
                HSNetwork.responseChain(data)
                // Every successfully parsed response passes through the response chain before
                // being returned. Parse errors in any branch are caught below and become
                // HttpError.Unknown.
                Either.Right(data)
            } catch (e: Exception) {
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                Either.Left(HttpError.Unknown(e))
            }
        }.dcConvert()
    }
    
    private fun initParams(): ApiParams {
        return ApiParams().apply {
            baseUrl = requestUrl
            urlPath = requestPath
            // A null parameter map leaves the ApiParams default for params in place, and a null
            // request type falls back to FormJson.
            requestParams?.let { params = it }
            method = HSHttpMethod.post
            type = requestType ?: HSRequestType.FormJson
            enabled = requestEnabled
            timeoutMillis = requestTimeout
        }
    }
}
