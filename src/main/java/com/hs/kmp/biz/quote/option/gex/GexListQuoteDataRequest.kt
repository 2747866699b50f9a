/*
 * Fetches a list of simple stock quotes from a configurable POST endpoint and keeps a JSON copy in
 * the shared cache table, as a DcCommonApiProvider implementation. queryServer copies the
 * constructor values into ApiParams, runs the HTTP call on the IO dispatcher, parses the body into
 * RespData and passes the outcome to dcConvert. cacheData serializes a list under memoryKey() in a
 * background IO job. queryCache reads the entry back through that same key, so both depend on
 * memoryKey() giving a stable value.
 */
package com.hs.kmp.biz.quote.option.gex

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
import com.hs.kmp.biz.quote.stockCenter.bean.StockSimpleQuoteBean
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
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * The constructor values are copied into ApiParams on each queryServer call. A null requestType
 * falls back to FormJson, and enabled decides how the response body is split into ro and the list.
 */
class GexListQuoteDataRequest(
    private val baseUrl: HSBaseUrl,
    private val apiPath: String,
    private val queryParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<List<StockSimpleQuoteBean>?>() {

    /**
     * The write runs in a launched job, so this returns before the row is stored. The same key
     * fills key0 and key1, and queryCache looks the entry up through key0.
     */
    override fun cacheData(data: List<StockSimpleQuoteBean>?) {
        // 如果当前 API 配置不需要缓存，直接返回
        if (config.enabled) {
            val realCacheKey = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                DcCacheUtil.commonRepository
                    .insertOrReplaceItem(
                        key0 = realCacheKey,
                        key1 = realCacheKey,
                        value = try {
                            JsonUtils.json.encodeToString<List<StockSimpleQuoteBean>?>(data)
                        } catch (e: Exception) {
                            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                            // A failed encode still performs the write, passing null as the value
                            // instead of skipping the insert.
                            null
                        },
                    )
            }
        }
    }

    /**
     * The caller stays suspended until the launched IO job calls resume. Read errors and decode
     * errors are both caught, so resume is reached on every path.
     */
    override suspend fun queryCache(): List<StockSimpleQuoteBean>? = suspendCancellableCoroutine {
        getGlobalScope().launch(Dispatchers.IO) {
            var data = ""
            try {
                val realCacheKey = memoryKey()
                // Takes the first row of the first emission of the key0 query. A missing row or a
                // null value leaves the empty fallback text.
                val v = DcCacheUtil.commonRepository
                    .selectByKey0(key0 = realCacheKey)
                    .first()
                    .getOrNull(0)
                    ?.value_ ?: ""
                data = v
            } catch (ex: Exception) {
                // 读取缓存失败时按空数据处理
            }

            // A decode exception, including one caused by that fallback, is logged and gives a
            // null result. A cache miss and a corrupt entry therefore look the same to the caller.
            val result = try {
                JsonUtils.json.decodeFromString<List<StockSimpleQuoteBean>?>(data)
            } catch (e: Exception) {
                HSKLog.error("JSON字符串 $data 解码异常", e, JsonUtils.getTag())
                null
            }
            it.resume(result)
        }
    }

    override suspend fun queryServer(): DcServerResult<List<StockSimpleQuoteBean>?> {
        val apiParams = ApiParams().apply {
            this.baseUrl = this@GexListQuoteDataRequest.baseUrl
            urlPath = apiPath
            // Without query params, whatever default ApiParams holds for params is left in place.
            if (queryParams != null) {
                this.params = queryParams
            }
            this.method = HSHttpMethod.post
            type = requestType ?: HSRequestType.FormJson
            enabled = this@GexListQuoteDataRequest.enabled
            timeoutMillis = this@GexListQuoteDataRequest.timeoutMillis
        }

        val either: Either<HttpError, RespData<List<StockSimpleQuoteBean>?>> = withContext(Dispatchers.IO) {
            val response = Requests.requestOriginal(apiParams)
            // A transport failure returns at once with its HttpError, so the parsing below only
            // runs on a successful body.
            if (response is Either.Left) {
                return@withContext Either.Left(response.value)
            }
            val body = when (response) {
                is Either.Right -> response.value
                is Either.Left -> "{}"
            }
            try {
                HSKLog.i("==HSRQUEST==", "响应数据: $body")
                val element = JsonUtils.json.parseToJsonElement(body)
                // A body that parses to an array or a primitive is reported as an Unknown error
                // instead of being decoded.
                if (element !is JsonObject) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                }
                val responseBody = Requests.fixResponseBody(element)
                // With enabled, ro must be present or the call fails, and the list is decoded from
                // the same fixed body as ro. Without it, ro and data are both optional. For
                // example, a body with ro and data and enabled false gives RespData(ro, list). If
                // data fails to decode, that error is only logged and the result is still Right
                // with a null list.
                val data: RespData<List<StockSimpleQuoteBean>?> = if (apiParams.enabled) {
                    // 整个响应体即为数据，ro 必须存在
                    val roElement = responseBody["ro"]
                        ?: return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                    val ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roElement)
                    val list = JsonUtils.json.decodeFromJsonElement<List<StockSimpleQuoteBean>?>(responseBody)
                    RespData(ro, list)
                } else {
                    val roElement = responseBody["ro"]
                    var list: List<StockSimpleQuoteBean>? = null
                    val ro = if (roElement != null) {
                        JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roElement)
                    } else {
                        null
                    }
                    val dataElement = responseBody["data"]
                    if (dataElement != null) {
                        try {
                            list = JsonUtils.json.decodeFromJsonElement<List<StockSimpleQuoteBean>?>(dataElement)
                        } catch (e: Exception) {
                            HSKLog.e(
                                "==HSRQUEST==",
                                "Data解析错误(${apiParams.urlPath}): $e - ${responseBody["data"]}",
                            )
                        }
                    }
                    RespData(ro, list)
                }
                // Each RespData built here passes through responseChain before it is returned as
                // Right.
                HSNetwork.responseChain(data)
                Either.Right(data)
            } catch (e: Exception) {
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                Either.Left(HttpError.Unknown(e))
            }
        }

        return dcConvert(either)
    }
}
