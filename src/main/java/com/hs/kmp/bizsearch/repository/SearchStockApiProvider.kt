/*
 * Supplies SearchStockBean data to the data-center provider base, from a cached JSON copy or from
 * a POST request. queryCache and cacheData share one stored row keyed by memoryKey(), holding the
 * bean as a JSON string and working on the IO dispatcher. queryServer builds ApiParams from the
 * constructor values, reads the raw body, normalizes it with Requests.fixResponseBody and decodes
 * one of two shapes chosen by isEnabled. Every transport or parse error becomes an HttpError
 * inside Either before dcConvert produces the DcServerResult.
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
import com.hs.kmp.bizsearch.bean.SearchStockBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.json.JsonObject
import kotlin.coroutines.resume
import com.hs.kmp.datacenter.util.DcServerResult
import kotlinx.serialization.json.decodeFromJsonElement

internal class SearchStockApiProvider(
    private val url: HSBaseUrl, private val path: String,
    private val queryParams: Map<String, Any>?, private val requestType: HSRequestType?,
    private val isEnabled: Boolean, private val timeoutMillis: Long?,
) : DcCommonApiProvider<SearchStockBean>() {

    override suspend fun queryCache(): SearchStockBean? {
        // The caller suspends until the launched IO job calls resume, so the result is always
        // delivered, as null if lookup or decoding fails.
        return suspendCancellableCoroutine { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                val subStringData = try {
                    // A missing row, an empty result list or a thrown query all fall back to an
                    // empty string, and any decoding failure below gives null.
                    DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().getOrNull(0)?.value_ ?: ""
                } catch (e: Exception) {
                    ""
                }

                val cacheData = try {
                    JsonUtils.json.decodeFromString<SearchStockBean?>(subStringData)
                } catch (e: Exception) {
                    HSKLog.error("JSON字符串 $subStringData 解码异常", e, JsonUtils.getTag())
                    null
                }

                continuation.resume(cacheData)
            }
        }
    }

    override fun cacheData(data: SearchStockBean) {
        // Nothing is written when the inherited config is disabled, and the write runs without
        // blocking the caller.
        if (!config.enabled) return
        val key = memoryKey()
        getGlobalScope().launch(Dispatchers.IO) {
            val repository = DcCacheUtil.commonRepository
            val cacheData = try {
                JsonUtils.json.encodeToString(data)
            } catch (e: Exception) {
                HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                null
            }

            repository.insertOrReplaceItem(key, key, cacheData)
        }
    }

    override suspend fun queryServer(): DcServerResult<SearchStockBean> {
        val apiParams = ApiParams().apply {
            baseUrl = url
            urlPath = path
            queryParams?.let { this.params = it }
            method = HSHttpMethod.post
            // Without an explicit type the request is sent as FormJson.
            this.type = requestType ?: HSRequestType.FormJson
            enabled = this@SearchStockApiProvider.isEnabled
            timeoutMillis = this@SearchStockApiProvider.timeoutMillis
        }

        val res = withContext<Either<HttpError, RespData<SearchStockBean>>>(Dispatchers.IO) {
            val response = Requests.requestOriginal(apiParams)
            // Transport errors are passed through unchanged, so the body below is only read from a
            // successful response.
            if (response is Either.Left) return@withContext Either.Left(response.value)
            val body = response.getOrElse { "{}" }
            try {
                HSKLog.i("==HSRQUEST==", "响应数据: $body")
                val element = JsonUtils.json.parseToJsonElement(body)
                // A body that parses to an array or a primitive is rejected, because the fields
                // below are looked up by key.
                if (element !is JsonObject) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                }
                val jsonObject = Requests.fixResponseBody(element)
                val data = if (apiParams.enabled) {
                    // "ro" is required and the whole body is decoded as the payload
                    val roElement = jsonObject["ro"]
                        ?: return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                    // A decoding exception here is caught below and becomes HttpError.Unknown.
                    val ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roElement)
                    RespData(ro, JsonUtils.json.decodeFromJsonElement<SearchStockBean?>(jsonObject))
                } else {
                    // payload is read from "data"; a decoding failure only gets logged
                    val ro = jsonObject["ro"]?.let { JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it) }
                    var result: SearchStockBean? = null
                    val dataElement = jsonObject["data"]
                    if (dataElement != null) {
                        try {
                            // On failure result stays null, so the response still carries ro but
                            // no payload.
                            result = JsonUtils.json.decodeFromJsonElement<SearchStockBean?>(dataElement)
                        } catch (e: Exception) {
                            HSKLog.e("==HSRQUEST==", "Data解析错误(${apiParams.urlPath}): $e - ${jsonObject["data"]}")
                        }
                    }
                    RespData(ro, result)
                }
                // The chain runs before the value is wrapped as Right, so any exception it throws
                // also turns into a Left.
                HSNetwork.responseChain(data)
                Either.Right(data)
            } catch (e: Exception) {
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                Either.Left(HttpError.Unknown(e))
            }
        }

        // Maps the Either into the DcServerResult form the base provider expects.
        return res.dcConvert()
    }
}
