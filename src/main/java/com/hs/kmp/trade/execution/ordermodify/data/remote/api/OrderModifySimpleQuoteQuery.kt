/*
 * Fetches a list of simple quote DTOs by HTTP POST and keeps it as JSON text in the common cache
 * repository, as a data-center provider. queryServer builds ApiParams from the constructor values,
 * sends the request on the IO dispatcher, parses the body into RespData and passes it through the
 * network response chain before converting it to DcServerResult. cacheData serializes a list and
 * writes it under memoryKey() in the background, and queryCache reads that same key back and
 * decodes it, so both depend on the same key and JSON shape. The constructor's enabled flag also
 * chooses which of two response layouts is parsed.
 */
package com.hs.kmp.trade.execution.ordermodify.data.remote.api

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
import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import com.hs.kmp.trade.execution.ordermodify.data.remote.dto.OrderModifySimpleQuoteDto
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * Queries the simple quote list, caching the result in the common repository.
 */
class OrderModifySimpleQuoteQuery(
    private val url: HSBaseUrl,
    private val key: String,
    private val map: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?
) : DcCommonApiProvider<List<OrderModifySimpleQuoteDto?>>() {
    /**
     * The write is launched on the global scope and not awaited, so this returns before the row is
     * stored.
     */
    override fun cacheData(data: List<OrderModifySimpleQuoteDto?>) {
        // Nothing is cached unless the provider config (set up by the base class machinery) is
        // enabled.
        if (config.enabled) {
            // The key is computed before the launch so the background write uses the key current
            // at call time.
            val memoryKey = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                val repository = DcCacheUtil.commonRepository
                val text = try {
                    // If encoding fails the error is logged and a null text is still written under
                    // the key.
                    JsonUtils.json.encodeToString<List<OrderModifySimpleQuoteDto?>?>(data)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                }
                // The same memory key is passed as both identifier arguments, and an existing row
                // is replaced.
                repository.insertOrReplaceItem(memoryKey, memoryKey, text)
            }
        }
    }

    /**
     * Bridges a coroutine launched on the global IO scope back into this suspend call through the
     * continuation.
     */
    override suspend fun queryCache(): List<OrderModifySimpleQuoteDto?>? {
        return suspendCancellableCoroutine { c: CancellableContinuation<List<OrderModifySimpleQuoteDto?>?> ->
            getGlobalScope().launch(Dispatchers.IO) {
                val text = try {
                    // Takes the first emission of the key query and its first row; a missing row,
                    // null value or query error all give an empty text.
                    DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().getOrNull(0)?.value_ ?: ""
                } catch (e: Exception) {
                    ""
                }
                val data = try {
                    // Empty or malformed text is handed to the decoder, and any decoding exception
                    // is logged and turned into a null result.
                    JsonUtils.json.decodeFromString<List<OrderModifySimpleQuoteDto?>?>(text)
                } catch (e: Exception) {
                    HSKLog.error("JSON\u5b57\u7b26\u4e32 $text \u89e3\u7801\u5f02\u5e38", e, JsonUtils.getTag())
                    null
                }
                // Both steps above catch their exceptions, so the continuation is resumed once on
                // every path.
                c.resume(data)
            }
        }
    }

    override suspend fun queryServer(): DcServerResult<List<OrderModifySimpleQuoteDto?>> {
        val params = ApiParams().apply{
            baseUrl = this@OrderModifySimpleQuoteQuery.url
            urlPath = this@OrderModifySimpleQuoteQuery.key
            // The request parameters are replaced only when a map was given; otherwise ApiParams
            // keeps its own default.
            this@OrderModifySimpleQuoteQuery.map?.let { params = it }
            method = HSHttpMethod.post
            // With no request type given, FormJson is used.
            type = this@OrderModifySimpleQuoteQuery.requestType ?: HSRequestType.FormJson
            // This flag is read again below to pick how the response body is parsed.
            this.enabled = this@OrderModifySimpleQuoteQuery.enabled
            this.timeoutMillis = this@OrderModifySimpleQuoteQuery.timeoutMillis
        }
        val result = withContext<Either<HttpError, RespData<List<OrderModifySimpleQuoteDto?>>>>(Dispatchers.IO) {
            val either = Requests.requestOriginal(params)
            // Transport errors are returned as they are, without parsing.
            if (either is Either.Left) {
                return@withContext Either.Left(either.value)
            }
            // Left was already returned above, so this is the raw response text; the "{}" fallback
            // only applies to a Left.
            val text = either.getOrElse { "{}" }
            try {
                HSKLog.i("==HSRQUEST==", "\u54cd\u5e94\u6570\u636e: $text")
                val element = JsonUtils.json.parseToJsonElement(text)
                // A top-level array or primitive is rejected as an unknown error.
                if (element !is JsonObject) {
                    HSKLog.e("==HSRQUEST==", "\u54cd\u5e94\u89e3\u6790\u9519\u8bef")
                    return@withContext Either.Left(HttpError.Unknown(Exception("response \u5f02\u5e38")))
                }
                val body = Requests.fixResponseBody(element)
                val data: RespData<List<OrderModifySimpleQuoteDto?>>
                if (params.enabled) {
                    // The whole body is the payload and "ro" is required
                    val roElement = body["ro"]
                    if (roElement == null) {
                        return@withContext Either.Left(HttpError.Unknown(Exception("response \u5f02\u5e38")))
                    }
                    // Exceptions from these decodes are not caught here; the outer catch turns
                    // them into HttpError.Unknown.
                    val ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roElement)
                    val list = JsonUtils.json.decodeFromJsonElement<List<OrderModifySimpleQuoteDto?>?>(body)
                    data = RespData(ro, list)
                } else {
                    // In this layout "ro" is optional and left null when absent.
                    val roElement = body["ro"]
                    val ro = if (roElement != null) {
                        // A malformed "ro" is not caught locally and fails the whole parse through
                        // the outer catch.
                        JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roElement)
                    } else {
                        null
                    }
                    var list: List<OrderModifySimpleQuoteDto?>? = null
                    val dataElement = body["data"]
                    if (dataElement != null) {
                        try {
                            // A bad "data" field is only logged: the result is still a success,
                            // with a null list.
                            list = JsonUtils.json.decodeFromJsonElement<List<OrderModifySimpleQuoteDto?>?>(dataElement)
                        } catch (e: Exception) {
                            HSKLog.e(
                                "==HSRQUEST==",
                                "Data\u89e3\u6790\u9519\u8bef(${params.urlPath}): $e - ${body["data"]}"
                            )
                        }
                    }
                    data = RespData(ro, list)
                }
                // Every successfully parsed response goes through the shared response chain before
                // being returned.
                HSNetwork.responseChain(data)
                Either.Right(data)
            } catch (e: Exception) {
                HSKLog.e("==HSRQUEST==", "\u54cd\u5e94\u89e3\u6790\u9519\u8bef: $e}")
                Either.Left(HttpError.Unknown(e))
            }
        }
        // The Either is mapped to the data-center result type for the caller.
        return result.dcConvert()
    }
}
