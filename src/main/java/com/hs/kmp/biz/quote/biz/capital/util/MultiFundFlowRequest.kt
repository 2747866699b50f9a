/*
 * Fetches multi-fund flow data along two paths. One decodes a raw HTTP body into RespData by hand:
 * it parses the body to a JSON object, repairs it with fixResponseBody, decodes "ro" and "data",
 * then runs the response chain. The other drives a data-center provider that can read the cache,
 * query the server and write results back. On that path the caller stays suspended until a
 * callback resumes the continuation, and cache writes run on a global IO scope without being
 * awaited.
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
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.biz.capital.bean.MultiFundDistributionBean
import com.hs.kmp.biz.quote.biz.financial.util.FinancialNetExtension
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import com.hs.kmp.datacenter.util.start
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.JsonObject

internal suspend fun multiFundFlowRequest(params: ApiParams):
        Either<HttpError, RespData<List<MultiFundDistributionBean>>> {
    // 获取原始响应
    val result = Requests.requestOriginal(params)

    // A transport failure passes through unchanged as Left; only the success branch does any
    // parsing.
    return result.fold(
        { httpError ->
            // 请求失败
            Either.Left(httpError)
        },
        { rawResponse ->
            try {
                HSKLog.i("==HSRQUEST==", "响应数据: $rawResponse")

                // 先解析为JsonElement
                val jsonElement = JsonUtils.json.parseToJsonElement(rawResponse)

                // 确保是JsonObject
                if (jsonElement !is JsonObject) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    // A body that is valid JSON but not an object, such as an array, is rejected
                    // here. Because fold is inline, this return leaves the whole function.
                    return Either.Left(HttpError.Unknown(Exception("response 异常")))
                }

                // 检查并修复响应格式
                val fixedJsonObject = Requests.fixResponseBody(jsonElement)

                // 先解析ro
                val ro = if (params.enabled) {
                    // With params.enabled true, the "ro" field is mandatory, and the function
                    // returns Left at once if it is absent.
                    val roElement = fixedJsonObject["ro"]
                        ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
                    JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roElement)
                } else {
                    // Otherwise a missing "ro" leaves ro null, while a malformed one still throws
                    // to the outer catch.
                    fixedJsonObject["ro"]?.let {
                        JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it)
                    }
                }

                // 再解析data
                val data = if (params.enabled) {
                    // In this mode the list is decoded from the "data" field, and a decode failure
                    // falls to the outer catch.
                    fixedJsonObject["data"]?.let {
                        JsonUtils.json.decodeFromJsonElement(
                            ListSerializer(MultiFundDistributionBean.serializer()).nullable,
                            it
                        )
                    }
                } else {
                    // In lenient mode, a data decode failure is logged with the path and the raw
                    // field and becomes null data, so the call can still return Right.
                    fixedJsonObject["data"]?.let {
                        try {
                            JsonUtils.json.decodeFromJsonElement(
                                ListSerializer(MultiFundDistributionBean.serializer()).nullable,
                                it
                            )
                        } catch (e: Exception) {
                            HSKLog.e(
                                "==HSRQUEST==",
                                "Data解析错误(${params.urlPath}): $e - ${fixedJsonObject["data"]}"
                            )
                            null
                        }
                    }
                }

                // 组装RespData对象
                val respData = RespData(ro, data)

                // The response chain sees the assembled object before it is returned. Any
                // exception it throws is caught below and becomes Left.
                HSNetwork.responseChain(respData)

                Either.Right(respData)
            } catch (e: Exception) {
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                Either.Left(HttpError.Unknown(e))
            }
        }
    )
}

/**
 * 请求 base/hq/multiFundFlow 资金流向数据
 */
internal suspend fun multiFundFlowRequest(
    dataType: String?,
    code: String?,
    limit: String?,
    offset: String?
): Any? {
    val baseUrl = HSAppUrl.GlobalHq
    val urlPath = FinancialNetExtension.addApiPrefix("base/hq/multiFundFlow", dataType)
    // Only non-null arguments become entries; for example, code "A" with only limit "20" yields
    // just securityCode and limit.
    val params = buildMap<String, String> {
        if (code != null) put("securityCode", code)
        if (dataType != null) put("dataType", dataType)
        if (limit != null) put("limit", limit)
        if (offset != null) put("offset", offset)
    }
    val requestType = HSRequestType.Form
    // Retry is off and no timeout is given. The caller stays suspended until one of the callbacks
    // handed to start resumes the continuation.
    return suspendCancellableCoroutine { continuation ->
        val provider = MultiFundFlowProvider(baseUrl, urlPath, params, requestType, false, null)
        // The read policy is set on dcApiConfig first; the config action applied afterwards
        // receives useCache false.
        provider.dcApiConfig.enabled = true
        provider.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
        provider.setUrlParams(baseUrl, urlPath, params, requestType)
        provider.config(ConfigApplier(useCache = false))
            .start(SuccessCallback(continuation), ValueCallback2(continuation), ErrorCallback(continuation))
    }
}

/**
 * Binds the data-center flow to the multi-fund endpoint through three hooks: server query, cache
 * read and cache write.
 */
private class MultiFundFlowProvider(
    private val requestUrl: HSBaseUrl,
    private val requestPath: String,
    private val requestParams: Map<String, String>?,
    private val requestType: HSRequestType?,
    private val retry: Boolean,
    private val timeout: Long?
) : DcCommonApiProvider<List<MultiFundDistributionBean>?>() {

    override fun cacheData(data: List<MultiFundDistributionBean>?) {
        // Caching happens only when the config is enabled. The key is computed once before the
        // launch, and the write is not awaited.
        if (config.enabled) {
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                insertMultiFundFlowCache(key, data)
            }
        }
    }

    /**
     * Reads the row under memoryKey on the IO dispatcher and decodes it. Read errors are swallowed
     * and decode errors are logged, so both yield null.
     */
    override suspend fun queryCache(): List<MultiFundDistributionBean>? = suspendCancellableCoroutine { continuation ->
        getGlobalScope().launch(Dispatchers.IO) {
            var cached = ""
            try {
                val rows = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first()
                // Only the first row is used; an empty result or a null value leaves cached at its
                // initial value.
                val value = rows.getOrNull(0)?.value_
                if (value != null) {
                    cached = value
                }
            } catch (e: Exception) {
                // 读取缓存失败时按空字符串解析
            }
            val result = try {
                JsonUtils.json.decodeFromString<List<MultiFundDistributionBean>?>(cached)
            } catch (e: Exception) {
                HSKLog.error("JSON字符串 $cached 解码异常", e, JsonUtils.getTag())
                null
            }
            continuation.resume(result)
        }
    }

    /**
     * Builds POST parameters, falling back to FormJson when no request type was given. The retry
     * value goes into the enabled flag, and the timeout may be null.
     */
    override suspend fun queryServer() = ApiParams().apply {
        baseUrl = requestUrl
        urlPath = requestPath
        if (requestParams != null) {
            params = requestParams
        }
        method = HSHttpMethod.post
        type = requestType ?: HSRequestType.FormJson
        enabled = retry
        timeoutMillis = timeout
    }.let { apiParams ->
        withContext(Dispatchers.IO) { Requests.request<List<MultiFundDistributionBean>>(apiParams) }
    }.dcConvert()
}
