/*
 * Fetches an option combination calculation by POSTing to a configurable endpoint, and caches the
 * decoded OptionCombCalcResp in the shared quotations repository under memoryKey(). queryServer
 * builds ApiParams from the constructor values, runs the raw request on the IO dispatcher, parses
 * and normalises the JSON body, decodes it into RespData and hands the resulting Either to
 * dcConvert. queryCache reads the stored JSON for memoryKey() on a global-scope IO coroutine and
 * resumes the caller with the decoded value or null. cacheData encodes a value and writes it back
 * under the same key, but only when config.enabled is set.
 */
package com.hs.kmp.biz.quote.options

import com.hs.kmp.datacenter.util.DcServerResult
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
import com.hs.kmp.biz.quote.options.bean.OptionCombCalcResp
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import com.hs.sqldelight.HSQuotations
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject
import kotlin.coroutines.resume

/**
 * enabled is forwarded to ApiParams and also decides where the calculation payload is read from in
 * the response; a null requestType falls back to FormJson.
 */
class CalcCombOptionApiProvider(
    private val baseUrl: HSBaseUrl,
    private val urlPathValue: String,
    private val paramsMap: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?
) : DcCommonApiProvider<Any?>() {

    override suspend fun queryServer(): DcServerResult<Any?> = queryServerResult() as DcServerResult<Any?>

    private suspend fun queryServerResult(): Any? {
        val apiParams = ApiParams().also {
            it.baseUrl = baseUrl
            it.urlPath = urlPathValue
            if (paramsMap != null) {
                it.params = paramsMap
            }
            it.method = HSHttpMethod.post
            it.type = requestType ?: HSRequestType.FormJson
            it.enabled = enabled
            it.timeoutMillis = timeoutMillis
        }

        // Both the request and the parsing run on Dispatchers.IO, and parse failures are turned
        // into Either.Left rather than propagating to the caller.
        val result = withContext<Either<HttpError, RespData<OptionCombCalcResp>>>(Dispatchers.IO) {
            val either = Requests.requestOriginal(apiParams)
            // A transport-level error is passed through unchanged as the Left value.
            if (either is Either.Left) {
                return@withContext Either.Left(either.value)
            }
            val response = when (either) {
                is Either.Right -> either.value
                is Either.Left -> "{}"
            }
            try {
                HSKLog.i("==HSRQUEST==", "响应数据: $response")
                val dataJson = JsonUtils.json.parseToJsonElement(response)
                // A body that is valid JSON but not an object, such as an array or a bare number,
                // is rejected.
                if (dataJson !is JsonObject) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                }

                val fixedData = Requests.fixResponseBody(dataJson)

                // With isEnabled the whole body is the payload and "ro" is mandatory
                val respData = if (apiParams.enabled) {
                    val roJson = fixedData["ro"]
                        ?: return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                    val ro = JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roJson)
                    // The calculation fields are decoded from the top level of fixedData, so ro
                    // sits beside them rather than wrapping them.
                    val calcResp = JsonUtils.json.decodeFromJsonElement(OptionCombCalcResp.serializer(), fixedData)
                    RespData(ro, calcResp)
                } else {
                    // Otherwise the payload is read from the data key. A missing ro or data key
                    // yields null for that part. A data decode error is logged and also yields
                    // null, while an ro decode error falls through to the outer catch.
                    val ro = fixedData["ro"]?.let {
                        JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it)
                    }
                    val data = fixedData["data"]?.let {
                        try {
                            JsonUtils.json.decodeFromJsonElement(OptionCombCalcResp.serializer(), it)
                        } catch (e: Exception) {
                            HSKLog.e("==HSRQUEST==", "Data解析错误(${apiParams.urlPath}): $e - ${fixedData["data"]}")
                            null
                        }
                    }
                    RespData(ro, data)
                }
                HSNetwork.responseChain(respData)
                Either.Right(respData)
            } catch (e: Exception) {
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                Either.Left(HttpError.Unknown(e))
            }
        }
        return dcConvert(result)
    }

    override suspend fun queryCache(): Any? {
        // The read is launched in the global scope, so cancelling the caller does not stop the
        // database query; the caller is resumed once with the decoded value or null.
        return suspendCancellableCoroutine<OptionCombCalcResp?> { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                var json = ""
                try {
                    val quotation: HSQuotations? =
                        DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().getOrNull(0)
                    val value = quotation?.value_
                    if (value != null) {
                        json = value
                    }
                } catch (e: Exception) {
                    // a failed cache read is decoded from the empty string
                }
                // Any decode failure is logged and reported as null instead of failing the caller.
                val cachedResp = try {
                    JsonUtils.json.decodeFromString(OptionCombCalcResp.serializer().nullable, json)
                } catch (e: Exception) {
                    HSKLog.error("JSON字符串 $json 解码异常", e, JsonUtils.getTag())
                    null
                }
                continuation.resume(cachedResp)
            }
        }
    }

    /**
     * v is expected to be an OptionCombCalcResp; if the cast or the encoding throws, the error is
     * logged and null is stored as the value under the key.
     */
    override fun cacheData(v: Any?) {
        if (config.enabled) {
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                DcCacheUtil.commonRepository.insertOrReplaceItem(
                    key,
                    key,
                    try {
                        JsonUtils.json.encodeToString(OptionCombCalcResp.serializer(), v as OptionCombCalcResp)
                    } catch (e: Exception) {
                        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                        null
                    }
                )
            }
        }
    }
}
