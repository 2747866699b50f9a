/*
 * Fetches a list of multi-fund distribution entries by POST and keeps a JSON copy in a local
 * key-value cache, plugging both into a DcCommonApiProvider. The base class decides when
 * queryServer, queryCache and cacheData are called, and all three use memoryKey() as the cache key
 * so a stored list can be read back. Network and cache work run on Dispatchers.IO. Writes are
 * launched in the global scope and not awaited, so a queryCache right after cacheData may not yet
 * see the new entry. Decode failures are logged and turned into null data or an HttpError.Unknown.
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
 * The enabled flag is copied into the request and also picks how the response body is parsed in
 * queryServer; a null requestType falls back to FormJson.
 */
class CapitalNetMultiFundFlowListRequest(
    private val baseUrl: HSBaseUrl,
    private val urlPath: String,
    private val paramMap: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<List<MultiFundDistributionBean>?>() {
    override fun cacheData(data: List<MultiFundDistributionBean>?) {
        // Nothing is written when the provider config is disabled.
        if (this.config.enabled) {
            val key = this.memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                val jsonStr = try {
                    // A null list is encoded too, since the serializer is nullable; if encoding
                    // fails, the error is logged and a null JSON string is still inserted under
                    // the key, replacing any older entry.
                    JsonUtils.json.encodeToString(ListSerializer(MultiFundDistributionBean.Companion.serializer()).nullable, data)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                }
                DcCacheUtil.commonRepository.insertOrReplaceItem(key, key, jsonStr)
            }
        }
    }

    override suspend fun queryCache(): List<MultiFundDistributionBean>? {
        return suspendCancellableCoroutine { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                val jsonString: String = try {
                    // Reads only the first emission of the key's query flow and the first row in
                    // it; no row, a null value or a read failure all give an empty string, which
                    // is then passed to decoding.
                    DcCacheUtil.commonRepository.selectByKey0(this@CapitalNetMultiFundFlowListRequest.memoryKey()).first().getOrNull(0)?.value_.orEmpty()
                } catch (e: Exception) {
                    ""
                }

                var data : List<MultiFundDistributionBean>? = null
                // A decode failure is logged and leaves data null, so callers cannot tell a broken
                // entry from a cached null list.
                try {
                    data = JsonUtils.json.decodeFromString(ListSerializer(MultiFundDistributionBean.Companion.serializer()).nullable, jsonString)
                } catch (e: Exception) {
                    HSKLog.error(
                        "JSON字符串 $jsonString 解码异常",
                        e,
                        JsonUtils.getTag()
                    )
                }
                // The continuation is resumed from the IO coroutine after the read and decode,
                // which is what lets queryCache suspend until both finish.
                continuation.resume(data)
            }
        }
    }

    override suspend fun queryServer(): DcServerResult<List<MultiFundDistributionBean>?> {
        val apiParams = ApiParams()
        apiParams.baseUrl = this.baseUrl
        apiParams.urlPath = this.urlPath
        this.paramMap?.let {
            apiParams.params = it
        }
        // The HTTP method is POST whatever the caller passed; paramMap is only applied when
        // non-null, otherwise ApiParams keeps its default params.
        apiParams.method = HSHttpMethod.post
        apiParams.type = this.requestType ?: HSRequestType.FormJson
        apiParams.enabled = this.enabled
        apiParams.timeoutMillis = this.timeoutMillis

        val result = withContext<Either<HttpError, RespData<List<MultiFundDistributionBean>?>>>(Dispatchers.IO) {
            val either: Either<HttpError, String> = Requests.requestOriginal(apiParams)
            // HTTP errors pass straight through as Left; a body is only accepted if it parses to a
            // JSON object.
            return@withContext when (either) {
                is Either.Left<HttpError> -> {
                    Either.Left(either.value)
                }
                is Either.Right<String> -> {
                    try {
                        HSKLog.i("==HSRQUEST==", "响应数据: ${either.value}")
                        val jsonElement = JsonUtils.json.parseToJsonElement(either.value)
                        if (jsonElement !is JsonObject) {
                            HSKLog.e("==HSRQUEST==", "响应解析错误")
                            return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                        }
                        val resultObject = Requests.fixResponseBody(jsonElement)
                        // With enabled set, a missing ro field makes the whole call a Left, and
                        // the list is decoded from the full fixed object, not from a data field.
                        val respData: RespData<List<MultiFundDistributionBean>?> = if (apiParams.enabled) {
                            val ro = JsonUtils.json.decodeFromJsonElement(
                                RespData.Ro.serializer(), resultObject["ro"]
                                    ?: return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                            )
                            RespData(
                                ro, JsonUtils.json.decodeFromJsonElement(
                                    ListSerializer(MultiFundDistributionBean.Companion.serializer()).nullable, resultObject
                                )
                            )
                        } else {
                            // Without enabled, both ro and data are optional; a data field that
                            // fails to decode is logged and becomes null while ro is still
                            // returned, e.g. a body with a valid ro and a malformed data array
                            // gives RespData(ro, null).
                            val ro = resultObject["ro"]?.let { JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it) }
                            val data = resultObject["data"]?.let {
                                try {
                                    JsonUtils.json.decodeFromJsonElement(ListSerializer(MultiFundDistributionBean.Companion.serializer()).nullable, it)
                                } catch (e: Exception) {
                                    HSKLog.e("==HSRQUEST==", "Data解析错误(${apiParams.urlPath}): $e - ${resultObject["data"]}")
                                    null
                                }
                            }
                            RespData(ro, data)
                        }
                        // The response chain sees every successfully parsed RespData before it is
                        // returned as Right.
                        HSNetwork.responseChain(respData)
                        Either.Right(respData)
                    } catch (e: Exception) {
                        HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                        Either.Left(HttpError.Unknown(e))
                    }
                }
            }
        }
        // dcConvert maps the Either into the provider's DcServerResult type.
        return result.dcConvert()
    }
}
