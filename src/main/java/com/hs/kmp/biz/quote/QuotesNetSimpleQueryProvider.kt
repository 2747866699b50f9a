/*
 * Provides lists of simple stock quotes to a data-center provider base class, reading them either
 * from a shared key-value cache or from an HTTP POST request. cacheData encodes a list to JSON and
 * stores it under memoryKey() on a background coroutine, and queryCache reads that same key back
 * and decodes it. queryServer builds request parameters from the constructor values and sends the
 * request on the IO dispatcher. It then splits the JSON body into an "ro" status and a "data" list
 * wrapped in RespData, returning failures as Either.Left, and passes the result through dcConvert.
 */
package com.hs.kmp.biz.quote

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
import com.hs.kmp.biz.quote.stockCenter.bean.StockSimpleQuoteBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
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

@Suppress("DeferredResultUnused")
class QuotesNetSimpleQueryProvider(
    private val baseUrl: HSBaseUrl,
    private val path: String,
    private val queryParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<List<StockSimpleQuoteBean?>>() {

    /**
     * The write is fire-and-forget, so this returns before the row is stored, and a queryCache
     * call made right afterwards may not see the new list yet.
     */
    override fun cacheData(data: List<StockSimpleQuoteBean?>) {
        if (config.enabled) {
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                val repository = DcCacheUtil.commonRepository
                val jsonStr = try {
                    JsonUtils.json.encodeToString<List<StockSimpleQuoteBean?>?>(data)
                } catch (e: Exception) {
                    // An encoding failure is only logged, and the insert below still runs with a
                    // null value for this key.
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                }
                repository.insertOrReplaceItem(key, key, jsonStr)
            }
        }
    }

    override suspend fun queryCache(): List<StockSimpleQuoteBean?>? {
        // Bridges a coroutine launched in the global scope back to the caller: the caller stays
        // suspended until cont.resume runs once, at the end of the launched block.
        return suspendCancellableCoroutine { cont ->
            getGlobalScope().launch(Dispatchers.IO) {//IO
                var jsonStr = ""
                try {
                    // Only the first emission of the flow and the first row in it are used, and a
                    // row with a null value is treated as an empty string.
                    DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first()
                        .getOrNull(0)?.apply {
                            jsonStr = value ?: ""
                        }
                } catch (e: Exception) {
                    // an unreadable cache entry is decoded from the empty string below
                }
                // Failed decodes are logged and produce null, so the caller gets the same result
                // as when no data was stored.
                val jsonObj = try {
                    JsonUtils.json.decodeFromString<List<StockSimpleQuoteBean?>?>(jsonStr)
                } catch (e: Exception) {
                    HSKLog.error("JSON字符串 $jsonStr 解码异常", e, JsonUtils.getTag())
                    null
                }
                cont.resume(jsonObj)
            }
        }
    }

    override suspend fun queryServer() = run {
        val apiParams = ApiParams().also {
            it.baseUrl = baseUrl
            it.urlPath = path
            // params is assigned only when the constructor got a map, otherwise ApiParams keeps
            // its own default.
            queryParams?.run {
                it.params = this
            }
            it.method = HSHttpMethod.post
            it.type = requestType?:HSRequestType.FormJson
            it.enabled = enabled
            it.timeoutMillis = timeoutMillis
        }
        withContext<Either<HttpError, RespData<List<StockSimpleQuoteBean?>>>>(Dispatchers.IO) {
            val response = Requests.requestOriginal(apiParams)
            // Transport-level errors are passed on unchanged, without any parsing.
            if (response is Either.Left) {
                return@withContext Either.Left(response.value)
            }
            val responseBody = response.getOrElse { "{}" }
            try {
                HSKLog.i("==HSRQUEST==", "响应数据: $responseBody")
                val element =
                    JsonUtils.json.parseToJsonElement(responseBody)
                // A body that parses to anything other than a JSON object, such as an array, falls
                // through to the error return below.
                if (element is JsonObject){
                    val statuObj = Requests.fixResponseBody(element)
                    // when enabled, "ro" is required and "data" is decoded as the list
                    val result = if (apiParams.enabled) {
                        val respDataRo = statuObj["ro"]?.let {
                            JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it)
                        } ?: return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                        val data = statuObj["data"]?.let {
                            JsonUtils.json.decodeFromJsonElement<List<StockSimpleQuoteBean?>?>(it)
                        }
                        RespData<List<StockSimpleQuoteBean?>>(respDataRo, data)
                    } else {
                        // When not enabled, both fields are optional: a body like {"data":"x"}
                        // gives Either.Right with a null ro and null data, after logging the data
                        // error.
                        val respDataRo = statuObj["ro"]
                            ?.let {
                                JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it)
                            }
                        val data =try {
                            statuObj["data"]
                                ?.let {
                                    JsonUtils.json.decodeFromJsonElement<List<StockSimpleQuoteBean?>?>(it)
                                }
                        } catch (e: Exception) {
                            HSKLog.e(
                                "==HSRQUEST==",
                                "Data解析错误(${apiParams.urlPath}): $e - ${statuObj["data"]}"
                            )
                            null
                        }
                        RespData<List<StockSimpleQuoteBean?>>(respDataRo, data)
                    }
                    // responseChain is called on every parsed result, whichever branch built it,
                    // before the Right is returned.
                    HSNetwork.responseChain(result)
                    return@withContext Either.Right(result)
                }
                HSKLog.e("==HSRQUEST==", "响应解析错误")
                return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
            }catch(t: Exception) {
                HSKLog.e("==HSRQUEST==", "响应解析错误: ${t}}")
                return@withContext Either.Left(HttpError.Unknown(t))
            }

        }.dcConvert()

    }
}
