/*
 * Fetches a list of MainBusinessOldBean records with a POST request and mirrors it in a persistent
 * cache row keyed by memoryKey(). queryServer builds ApiParams from the constructor values, runs
 * the request on Dispatchers.IO, and parses the JSON reply in one of two ways chosen by the
 * enabled flag. It then turns the Either result into a DcServerResult via dcConvert. cacheData
 * stores the list as a JSON string when config.enabled is set, and queryCache reads that string
 * back and decodes it, giving null whenever reading or decoding fails.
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
import com.hs.kmp.biz.quote.biz.financial.bean.MainBusinessOldBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlin.coroutines.resume

/**
 * 機構持倉 Provider
 *
 * @param url 基礎URL
 * @param requestPath 請求路徑
 * @param bodyParams Body參數
 * @param type 請求類型（默認 FormJson）
 */
internal class InstitutionSharesHeldProvider(
    private val url: HSBaseUrl,
    private val requestPath : String,
    private val bodyParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?
) : DcCommonApiProvider<Any?>() {
    /**
     * The write runs in a coroutine launched on the global scope, so this returns before the row
     * is stored and callers cannot wait for it; the key is computed before the launch.
     */
    override fun cacheData(data: Any?) {
        if (config.enabled) {
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                val value = try {
                    @Suppress("UNCHECKED_CAST")
                    JsonUtils.json.encodeToString<MutableList<MainBusinessOldBean?>?>(data as MutableList<MainBusinessOldBean?>?)
                } catch (e: Exception) {
                    // A failed cast of data to the list type or a failed encoding is caught here,
                    // leaving value null.
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                }
                // The same key fills both key columns, and queryCache looks rows up by key0 alone.
                DcCacheUtil.commonRepository.insertOrReplaceItem(
                    key0 = key,
                    key1 = key,
                    value = value,
                )
            }
        }
    }

    override suspend fun queryCache(): MutableList<MainBusinessOldBean?>? {
        // Bridges to a job launched on the global scope; both steps catch their exceptions, so
        // resume is always reached, but cancelling the caller does not cancel that job.
        return suspendCancellableCoroutine { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                val cached = try {
                    // first() takes only the flow's current emission and the first row; a missing
                    // row or read error falls through to the decode below, whose failure yields
                    // null.
                    DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().getOrNull(0)?.value_.orEmpty()
                } catch (e: Exception) { "" }
                val data = try {
                    JsonUtils.json.decodeFromString<MutableList<MainBusinessOldBean?>?>(cached)
                } catch (e: Exception) {
                    HSKLog.error("JSON字符串 $cached 解码异常", e, JsonUtils.getTag())
                    null
                }
                continuation.resume(data)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun queryServer(): DcServerResult<Any?> {
        val options = ApiParams().apply {
            this.baseUrl = url
            this.urlPath = requestPath
            if (bodyParams != null) {
                this.params = bodyParams
            }
            this.method = HSHttpMethod.post
            // A null requestType falls back to FormJson.
            this.type = this@InstitutionSharesHeldProvider.requestType ?: HSRequestType.FormJson
            // This flag is read back as options.enabled below to choose how the body is parsed.
            enabled = this@InstitutionSharesHeldProvider.enabled
            this.timeoutMillis = this@InstitutionSharesHeldProvider.timeoutMillis
        }
        // DC内部异步
        return withContext<Either<HttpError, RespData<MutableList<MainBusinessOldBean?>?>>>(Dispatchers.IO) {
            val result = Requests.requestOriginal(options)
            // Failures from the transport return early, so getOrElse below only sees a successful
            // body.
            if (result is Either.Left) {
                return@withContext Either.Left(result.value)
            }
            val body = result.getOrElse { "{}" }
            try {
                HSKLog.i("==HSRQUEST==", "响应数据: $body")
                val element = JsonUtils.json.parseToJsonElement(body)
                // Bodies that parse to arrays or primitives are rejected as Unknown errors rather
                // than decoded.
                if (element !is JsonObject) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                }
                val responseObject = Requests.fixResponseBody(element)
                // In this mode the "ro" field is required: its absence returns Left, and the list
                // is decoded from the whole fixed object rather than from a "data" field.
                val data: RespData<MutableList<MainBusinessOldBean?>?> = if (options.enabled) {
                    // 整個響應體作為數據解析，ro 必須存在
                    val roElement = responseObject["ro"]
                        ?: return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                    val ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roElement)
                    RespData(ro, JsonUtils.json.decodeFromJsonElement<MutableList<MainBusinessOldBean?>?>(responseObject))
                } else {
                    // Here "ro" and "data" are both optional; a bad "data" value is only logged,
                    // leaving value null while the result is still Right.
                    val ro = responseObject["ro"]?.let { JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it) }
                    var value: MutableList<MainBusinessOldBean?>? = null
                    val dataElement = responseObject["data"]
                    if (dataElement != null) {
                        try {
                            value = JsonUtils.json.decodeFromJsonElement<MutableList<MainBusinessOldBean?>?>(dataElement)
                        } catch (e: Exception) {
                            HSKLog.e(
                                "==HSRQUEST==",
                                "Data解析错误(${options.urlPath}): $e - ${responseObject["data"]}"
                            )
                        }
                    }
                    RespData(ro, value)
                }
                // The parsed response passes through the shared response chain before it is
                // returned.
                HSNetwork.responseChain(data)
                Either.Right(data)
            } catch (e: Exception) {
                // Any exception thrown while parsing or decoding, including in the first mode,
                // becomes an Unknown HttpError.
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                Either.Left(HttpError.Unknown(e))
            }
        }.dcConvert() as DcServerResult<Any?>
    }
}
