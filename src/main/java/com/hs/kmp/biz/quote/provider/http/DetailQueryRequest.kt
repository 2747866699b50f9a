/*
 * Serves a list of stock-detail quotes either from a local key-value cache or from a POST request,
 * as a provider for the data-center base class. Cache writes and reads both run on Dispatchers.IO
 * in the global scope. They store the list as nullable-list JSON under the key from memoryKey(),
 * which is what ties cacheData to queryCache. queryServer builds the request from the constructor
 * values and parses the body into a RespData that holds the "ro" status and the decoded list. The
 * result is wrapped in an Either before dcConvert. The constructor's enabled flag decides whether
 * a missing "ro" or bad "data" fails the whole call or only drops the data.
 */
package com.hs.kmp.biz.quote.provider.http

import com.hs.kmp.datacenter.util.DcServerResult
import arrow.core.Either.Left
import arrow.core.Either.Right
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
import com.hs.kmp.biz.quote.stockCenter.bean.StockDetailQuoteBean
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
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * 行情详情接口：POST 请求，并按 memoryKey 读写本地缓存
 */
class DetailQueryRequest(
    private val baseUrl: HSBaseUrl,
    private val urlPath: String,
    private val requestParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<Any?>() {

    /**
     * Writing is fire-and-forget, so callers do not wait for it and are not told when it fails.
     */
    override fun cacheData(data: Any?) {
        if (config.enabled) {
            // The key is taken on the caller's thread, before the coroutine starts.
            val key = memoryKey()
            //在IO线程异步写入缓存
            getGlobalScope().launch(Dispatchers.IO) {
                // The unchecked cast assumes data is a List<StockDetailQuoteBean> or null. Any
                // other type throws here, is logged, and results in a null payload.
                val jsonStr: String? = try {
                    @Suppress("UNCHECKED_CAST")
                    JsonUtils.json.encodeToString(
                        ListSerializer(StockDetailQuoteBean.serializer()).nullable,
                        data as List<StockDetailQuoteBean>?
                    )
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                }
                // The key fills both key columns. The payload may be null when encoding failed,
                // and the row is still replaced.
                DcCacheUtil.commonRepository.insertOrReplaceItem(key, key, jsonStr)
            }
        }
    }

    /**
     * The coroutine is suspended until the IO job resumes it. Every path reaches the resume call,
     * so the caller always gets either a list or null.
     */
    override suspend fun queryCache(): List<StockDetailQuoteBean>? {
        //创建挂起点 等待结果
        return suspendCancellableCoroutine { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {//异步读取数据库
                // The code takes only the first emission of the flow and the first row in it. A
                // missing row, a null value or a read failure all become an empty string.
                val jsonStr = try {
                    DcCacheUtil.commonRepository.selectByKey0(memoryKey())
                        .first().getOrNull(0)?.value_ ?: ""
                } catch (e: Exception) {
                    ""
                }
                // Any decode failure, including one on the empty-string fallback, is logged and
                // turns into a null result rather than an exception.
                val list = try {
                    JsonUtils.json.decodeFromString(
                        ListSerializer(StockDetailQuoteBean.serializer()).nullable,
                        jsonStr
                    )
                } catch (e: Exception) {
                    HSKLog.error("JSON字符串 $jsonStr 解码异常", e, JsonUtils.getTag())
                    null
                }
                continuation.resume(list)
            }
        }
    }

    /**
     * This cast relies on dcConvert producing a DcServerResult.
     */
    override suspend fun queryServer(): DcServerResult<Any?> = queryServerResult() as DcServerResult<Any?>

    private suspend fun queryServerResult(): Any? {
        val apiParams: ApiParams = ApiParams().also {
            it.baseUrl = baseUrl
            it.urlPath = urlPath
            // Params are only assigned when non-null; otherwise ApiParams keeps its own default.
            requestParams?.let {
                param ->
                it.params = param
            }
            it.method = HSHttpMethod.post
            // A null requestType falls back to FormJson.
            it.type = requestType ?: HSRequestType.FormJson
            it.enabled = enabled
            it.timeoutMillis = timeoutMillis
        }
        return withContext(Dispatchers.IO) {
            Requests.requestOriginal(apiParams)
                .onLeft {
                    // A transport error leaves the whole block at once as Left. Because of this,
                    // the fold below only ever continues with the successful body string.
                    return@withContext Left(it)
                }
                .fold(
                    ifLeft = { "{}" },
                    ifRight = { it }
                ).let {
                    try {
                        HSKLog.i("==HSRQUEST==", "响应数据: $it")
                        val json = JsonUtils.json
                        // Only a JSON object is accepted. A body such as "[1,2]" parses to an
                        // array and goes to the else branch as a Left.
                        when (val jsonElement = json.parseToJsonElement(it)) {
                            is JsonObject -> {
                                val jsonObjectResponse = Requests.fixResponseBody(jsonElement)

                                // In strict mode, a missing "ro" gives Left(Unknown). A decode
                                // error in "ro" or "data" is not caught here; it reaches the outer
                                // catch and also becomes a Left.
                                val response = if (apiParams.enabled) {
                                    //此时一定会有ro字段
                                    val ro = jsonObjectResponse["ro"]?.let { roJson ->
                                        json.decodeFromJsonElement<RespData.Ro>(roJson)
                                    } ?: return@withContext Left(
                                        HttpError.Unknown(Exception("response 异常"))
                                    )

                                    val defaultData = jsonObjectResponse["data"]?.let { dataJson ->
                                        json.decodeFromJsonElement(
                                            ListSerializer(StockDetailQuoteBean.serializer()).nullable,
                                            dataJson
                                        )
                                    }
                                    //传递数据附带ro
                                    RespData(ro, defaultData)

                                    //确认 ro:{} 与 data字段可能有的API 以下是警告但不反转
                                } else {
                                    // In lenient mode "ro" may be null. For example,
                                    // {"data":[...]} yields RespData(null, list).
                                    val ro = jsonObjectResponse["ro"]?.let { roJson ->
                                        json.decodeFromJsonElement<RespData.Ro>(roJson)
                                    }
                                    // A bad "data" field is logged with the path and becomes null,
                                    // so the response still succeeds.
                                    val dataResponse = jsonObjectResponse["data"]?.let {
                                        try {
                                            json.decodeFromJsonElement(
                                                ListSerializer(StockDetailQuoteBean.serializer()).nullable,
                                                it
                                            )
                                        } catch (e: Exception) {
                                            HSKLog.e(
                                                "==HSRQUEST==",
                                                "Data解析错误($urlPath): $e - ${jsonObjectResponse["data"]}"
                                            )
                                            null
                                        }
                                    }
                                    RespData(ro, dataResponse)
                                }
                                // Both strict and lenient responses pass through responseChain
                                // before being wrapped as Right.
                                HSNetwork.responseChain(response)
                                Right(response)
                            }

                            else -> {
                                HSKLog.e(
                                    "==HSRQUEST==",
                                    "响应解析错误"
                                )
                                return@withContext Left(HttpError.Unknown(Exception("response 异常")))
                            }
                        }
                    } catch (e: Exception) {
                        // Any other exception is turned into Left(Unknown), carrying the original
                        // exception.
                        HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                        return@withContext Left(HttpError.Unknown(e))
                    }
                }
        }.dcConvert()

    }

}
