/*
 * Supplies trade list data to the DcCommonApiProvider base. queryServer posts the request and
 * parses the reply, queryCache reads a stored copy, and cacheData writes one. Cache reads and
 * writes both use memoryKey() as the row key, so a written reply is found again as long as that
 * key stays the same. Parsing runs on Dispatchers.IO, and parse and decode failures become an
 * HttpError or a null result rather than escaping to the caller.
 */
package com.hs.quotes.detail.sales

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
import com.hs.kmp.biz.quote.biz.sales.bean.EveryTradeBeanWrap
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.globalScope
import kotlin.coroutines.resume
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
 * 逐笔成交列表的 DC Api Provider：以 POST 请求服务器，并负责本地缓存的读写。
 */
class TradeListApiProvider(
    private val url: HSBaseUrl,
    private val path: String,
    private val query: Map<String, Any?>?,
    private val requestType: HSRequestType? = null,
    private val enabled: Boolean = false,
    private val timeoutMillis: Long? = null,
) : DcCommonApiProvider<EveryTradeBeanWrap>() {

    /**
     * 开启缓存时，将数据序列化后写入本地数据库。
     */
    override fun cacheData(data: EveryTradeBeanWrap) {
        // Writes only when the config flag is on. The write runs in a background coroutine, so
        // this method returns before the row is stored.
        if (config.enabled) {
            val key = memoryKey()
            globalScope.launch(Dispatchers.IO) {
                // If encoding throws, the exception is logged and null is stored under the key in
                // place of JSON.
                val json = try {
                    JsonUtils.json.encodeToString<EveryTradeBeanWrap?>(data)
                } catch (e: Exception) {
                    HSKLog.logException("encodeToString throw Exception", e, JsonUtils.logTag)
                    null
                }
                // The key is passed as both of the first two arguments.
                DcCacheUtil.commonRepository.insertOrReplaceItem(key, key, json)
            }
        }
    }

    /**
     * 读取本地数据库中的缓存并反序列化。
     */
    override suspend fun queryCache(): EveryTradeBeanWrap? = suspendCancellableCoroutine { continuation ->
        globalScope.launch(Dispatchers.IO) {
            // Wraps the background read in suspendCancellableCoroutine and resumes once with the
            // decoded reply or null. A missing row, a null value or a read error leaves json
            // empty, which is not valid JSON, so decoding falls into the catch below and the
            // result is null.
            var json = ""
            try {
                // first() takes one emission of the query flow, meaning the rows present at that
                // moment, and only the first row is read.
                val rows = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first()
                val content = rows.getOrNull(0)?.value_
                if (content != null) {
                    json = content
                }
            } catch (e: Exception) {
                // 读取缓存失败时按空串解码
            }
            val result = try {
                JsonUtils.json.decodeFromString<EveryTradeBeanWrap?>(json)
            } catch (e: Exception) {
                HSKLog.logException("JSON\u5b57\u7b26\u4e32 $json \u89e3\u7801\u5f02\u5e38", e, JsonUtils.logTag)
                null
            }
            continuation.resume(result)
        }
    }

    /**
     * Builds a POST request from the constructor's base URL and path, adds query as params when
     * present, and uses FormJson unless another request type was given, along with the enabled
     * flag and the timeout.
     */
    override suspend fun queryServer() = run {
        val params = ApiParams()
        params.baseUrl = url
        params.urlPath = path
        if (query != null) {
            params.params = query
        }
        params.method = HSHttpMethod.post
        params.type = requestType ?: HSRequestType.FormJson
        params.enabled = enabled
        params.timeoutMillis = timeoutMillis
        // An HTTP error from requestOriginal is returned unchanged as Left; otherwise the body
        // text is parsed.
        withContext<Either<HttpError, RespData<EveryTradeBeanWrap>>>(Dispatchers.IO) {
            val body = when (val response = Requests.requestOriginal(params)) {
                is Either.Left -> return@withContext Either.Left(response.value)
                is Either.Right -> response.value
            }
            try {
                HSKLog.i("==HSRQUEST==", "\u54cd\u5e94\u6570\u636e: $body")
                val element = JsonUtils.json.parseToJsonElement(body)
                // A reply that is valid JSON but not an object, such as an array, becomes an
                // Unknown error.
                if (element !is JsonObject) {
                    HSKLog.e("==HSRQUEST==", "\u54cd\u5e94\u89e3\u6790\u9519\u8bef")
                    return@withContext Either.Left(HttpError.Unknown(Exception("response \u5f02\u5e38")))
                }
                val responseBody = Requests.fixResponseBody(element)
                // With enabled set, the whole body decodes as EveryTradeBeanWrap and a missing ro
                // field is an error. Without it, ro is optional and only the data field is
                // decoded, so a bad data field yields a null value instead of an error.
                val data = if (params.enabled) {
                    // 整个响应体即为数据，ro 必须存在
                    val roElement = responseBody["ro"]
                        ?: return@withContext Either.Left(HttpError.Unknown(Exception("response \u5f02\u5e38")))
                    val ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roElement)
                    RespData<EveryTradeBeanWrap>(
                        ro,
                        JsonUtils.json.decodeFromJsonElement<EveryTradeBeanWrap?>(responseBody)
                    )
                } else {
                    val ro = responseBody["ro"]?.let {
                        JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it)
                    }
                    val dataElement = responseBody["data"]
                    val value = if (dataElement != null) {
                        try {
                            JsonUtils.json.decodeFromJsonElement<EveryTradeBeanWrap?>(dataElement)
                        } catch (e: Exception) {
                            HSKLog.e(
                                "==HSRQUEST==",
                                "Data\u89e3\u6790\u9519\u8bef(${params.urlPath}): $e - ${responseBody["data"]}"
                            )
                            null
                        }
                    } else {
                        null
                    }
                    RespData<EveryTradeBeanWrap>(ro, value)
                }
                // The response chain receives the parsed reply before it is returned as Right.
                HSNetwork.responseChain(data)
                Either.Right(data)
            } catch (e: Exception) {
                HSKLog.e("==HSRQUEST==", "\u54cd\u5e94\u89e3\u6790\u9519\u8bef: $e}")
                // Any exception from parsing, decoding ro or the response chain becomes an Unknown
                // error.
                Either.Left(HttpError.Unknown(e))
            }
        }.dcConvert()
    }
}
