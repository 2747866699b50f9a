/*
 * Supplies the submit-order result to DcCommonApiProvider from a local cache or from the server.
 * cacheData and queryCache share memoryKey() as the row key in DcCacheUtil.commonRepository.
 * cacheData stores the result as JSON, and queryCache decodes it back. queryServer sends a POST
 * built from the constructor values and decodes the raw body in one of two layouts, chosen by the
 * enabled flag. The Either outcome becomes a DcServerResult through dcConvert.
 */
package com.hs.kmp.trade.execution.submitorder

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
import kotlinx.serialization.json.JsonObject
import kotlin.coroutines.resume

/**
 * 提交订单接口的数据提供者
 */
internal class SubmitOrderApiProvider(
    private val baseUrl: HSBaseUrl,
    private val path: String,
    private val extraParams: Map<String, Any?>? = null,
    private val requestType: HSRequestType? = null,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
): DcCommonApiProvider<SubmitOrderResult>() {

    override fun cacheData(data: SubmitOrderResult) {
        if (config.enabled) {
            val key = memoryKey()
            // The write is fire-and-forget, so cacheData returns before the row is stored, and an
            // immediate queryCache may not see it yet.
            getGlobalScope().launch(Dispatchers.IO) {
                val repository = DcCacheUtil.commonRepository
                val json = try {
                    JsonUtils.json.encodeToString(SubmitOrderResult.serializer().nullable, data)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    // When encoding fails, the row is still written, with a null value, rather
                    // than skipped.
                    null
                }
                repository.insertOrReplaceItem(key, key, json)
            }
        }
    }

    /**
     * The caller stays suspended until the launched IO coroutine calls resume with the decoded
     * value or null.
     */
    override suspend fun queryCache(): SubmitOrderResult? = suspendCancellableCoroutine { continuation ->
        getGlobalScope().launch(Dispatchers.IO) {
            var json = ""
            try {
                // Only the first emission of the query flow and its first row are read; with no
                // row, json keeps its initial value.
                val row = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().getOrNull(0)
                row?.value_?.let { json = it }
            } catch (e: Exception) {
                // 读取缓存失败时按空字符串解码
            }
            val result = try {
                JsonUtils.json.decodeFromString(SubmitOrderResult.serializer().nullable, json)
            } catch (e: Exception) {
                // Any decoding failure is logged and turns into a null cache result instead of an
                // exception.
                HSKLog.error("JSON字符串 $json 解码异常", e, JsonUtils.getTag())
                null
            }
            continuation.resume(result)
        }
    }

    override suspend fun queryServer(): DcServerResult<SubmitOrderResult> {
        val apiParams = ApiParams().apply {
            this.baseUrl = this@SubmitOrderApiProvider.baseUrl
            this.urlPath = this@SubmitOrderApiProvider.path
            this@SubmitOrderApiProvider.extraParams?.let { this.params = it }
            this.method = HSHttpMethod.post
            // Without an explicit request type, the body is sent as FormJson.
            this.type = this@SubmitOrderApiProvider.requestType ?: HSRequestType.FormJson
            this.enabled = this@SubmitOrderApiProvider.enabled
            this.timeoutMillis = this@SubmitOrderApiProvider.timeoutMillis
        }

        val response = withContext<Either<HttpError, RespData<SubmitOrderResult>>>(Dispatchers.IO) {
            val original = Requests.requestOriginal(apiParams)
            // Transport failures are passed through unchanged, so only successful bodies reach
            // parsing.
            if (original is Either.Left) {
                return@withContext Either.Left(original.value)
            }
            // After the early return only Right can arrive here; the Left branch exists only to
            // make the when exhaustive.
            val body = when (original) {
                is Either.Right -> original.value
                is Either.Left -> "{}"
            }
            try {
                HSKLog.i("==HSRQUEST==", "响应数据: $body")
                val element = JsonUtils.json.parseToJsonElement(body)
                // A body that parses to an array or a primitive is rejected as an Unknown error.
                if (element !is JsonObject) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                }
                val jsonObject = Requests.fixResponseBody(element)
                // With enabled set, ro and the result are both decoded from the same top-level
                // object, and a body without ro fails with Unknown.
                val data: RespData<SubmitOrderResult> = if (apiParams.enabled) {
                    // 整个响应体即为数据, 必须包含 ro
                    val roElement = jsonObject["ro"]
                        ?: return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                    val ro = JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roElement)
                    val result = JsonUtils.json.decodeFromJsonElement(SubmitOrderResult.serializer().nullable, jsonObject)
                    RespData(ro, result)
                } else {
                    // Otherwise the body is an envelope with optional ro and data keys, and either
                    // may be absent.
                    val roElement = jsonObject["ro"]
                    var result: SubmitOrderResult? = null
                    val ro = if (roElement != null) {
                        JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roElement)
                    } else {
                        null
                    }
                    val dataElement = jsonObject["data"]
                    if (dataElement != null) {
                        // A bad data value is only logged and leaves result null, while a bad ro
                        // value goes to the outer catch.
                        try {
                            result = JsonUtils.json.decodeFromJsonElement(SubmitOrderResult.serializer().nullable, dataElement)
                        } catch (e: Exception) {
                            HSKLog.e("==HSRQUEST==", "Data解析错误(${apiParams.urlPath}): $e - ${jsonObject["data"]}")
                        }
                    }
                    RespData(ro, result)
                }
                // The decoded data is handed to HSNetwork.responseChain before being returned; an
                // exception thrown there also becomes HttpError.Unknown.
                HSNetwork.responseChain(data)
                Either.Right(data)
            } catch (e: Exception) {
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                Either.Left(HttpError.Unknown(e))
            }
        }

        // dcConvert maps the Left or Right outcome into the DcServerResult that the provider base
        // class expects.
        return response.dcConvert()
    }
}
