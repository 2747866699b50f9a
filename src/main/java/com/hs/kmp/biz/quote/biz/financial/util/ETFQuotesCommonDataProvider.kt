/*
 * Fetches a list of StockSimpleQuoteBean from a configurable endpoint and keeps a JSON copy of it
 * in the shared common repository under memoryKey(). queryServer posts the constructor's settings,
 * parses the raw response itself and turns the outcome into a DcServerResult through dcConvert.
 * cacheData and queryCache write and read the cached list on the IO dispatcher from the global
 * scope. Both use the same nullable list serializer, so a stored null list decodes back to null.
 */
package com.hs.kmp.biz.quote.biz.financial.util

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
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject

/**
 * 仅查询通用数据源
 */
class ETFQuotesCommonDataProvider(
    private val baseUrl: HSBaseUrl,
    private val urlPath: String,
    private val queryParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?
) : DcCommonApiProvider<List<StockSimpleQuoteBean>?>() {


    /**
     * Writing happens only when config.enabled is true, and the insert runs in a fire-and-forget
     * job, so this method returns before the row is stored.
     */
    override fun cacheData(data: List<StockSimpleQuoteBean>?) {
        if (config.enabled) {
            //说明需要使用缓存    需要将数据存入数据库
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                // The key is passed as both leading arguments; if encoding throws, the error is
                // logged and null is stored in place of the JSON text.
                DcCacheUtil.commonRepository.insertOrReplaceItem(key, key, try {
                    JsonUtils.json.encodeToString(
                        ListSerializer(StockSimpleQuoteBean.serializer()).nullable,
                        data
                    )
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                })
            }
        }
    }

    /**
     * Suspends the caller until a background job reads and decodes the row; read and decode
     * failures are caught, so the result is null rather than an exception.
     */
    override suspend fun queryCache(): List<StockSimpleQuoteBean>?  = suspendCancellableCoroutine { cont ->
        getGlobalScope().launch(Dispatchers.IO) {
            // Stays empty when there is no row, the row's value is null, or reading fails, and
            // that text still goes to the decoder below.
            var cacheStr = ""
            try {
                val flow = DcCacheUtil.commonRepository.selectByKey0(memoryKey())
                // Only the first emission of the query flow is taken, and of its rows only the
                // first is used.
                val list = flow.first()
                val cacheBean = list.getOrNull(0)
                cacheStr = cacheBean?.value_ ?: ""
            } catch (e: Exception) {
                // 读取失败时按空缓存处理
            }
            val data = try {
                JsonUtils.json.decodeFromString(
                    ListSerializer(StockSimpleQuoteBean.serializer()).nullable,
                    cacheStr
                )
            } catch (e: Exception) {
                // A decode failure is logged together with the text that failed and yields null.
                HSKLog.error("JSON字符串 $cacheStr 解码异常", e, JsonUtils.getTag())
                null
            }
            cont.resume(data)
        }
    }

    override suspend fun queryServer(): DcServerResult<List<StockSimpleQuoteBean>?> {
        //发起请求
        val apiParams = ApiParams()
            .apply {
                baseUrl = this@ETFQuotesCommonDataProvider.baseUrl
                urlPath = this@ETFQuotesCommonDataProvider.urlPath
                // Params are assigned only when a map is supplied, so a null map leaves ApiParams'
                // own default in place.
                this@ETFQuotesCommonDataProvider.queryParams?.let {
                    params = it
                }
                // The method is always POST, and the request type falls back to FormJson when none
                // is given. The enabled flag is passed to the request layer and later also selects
                // the strict or lenient parsing branch.
                method = HSHttpMethod.post
                type = this@ETFQuotesCommonDataProvider.requestType ?: HSRequestType.FormJson
                enabled = this@ETFQuotesCommonDataProvider.enabled
                timeoutMillis = this@ETFQuotesCommonDataProvider.timeoutMillis
            }
        // Network and parsing both run on the IO dispatcher, and every branch yields an Either
        // that dcConvert maps at the end.
        val em = withContext<Either<HttpError, RespData<List<StockSimpleQuoteBean>?>>>(Dispatchers.IO) {
            val httpResult = Requests.requestOriginal(apiParams)
            if (httpResult is Either.Left) {
                // Transport errors are passed on unchanged, and parsing is skipped.
                return@withContext Either.Left(httpResult.value)
            }

            // A null body becomes an empty object. With enabled true, it has no "ro" and ends as a
            // Left Unknown error; with enabled false, it becomes a RespData whose ro and data are
            // both null.
            val jsonString = httpResult.getOrNull() as String? ?: "{}"
            try {
                HSKLog.i("==HSRQUEST==", "响应数据: $jsonString")
                val jsonElement = JsonUtils.json.parseToJsonElement(jsonString)

                if (jsonElement is JsonObject) {
                    // Parsing continues on the object returned by fixResponseBody, not on the raw
                    // one.
                    val newJsonObject = Requests.fixResponseBody(jsonElement)
                    // In the strict branch a missing "ro" is an error, and a decode failure in ro
                    // or data escapes to the outer catch. A missing "data" is decoded as JsonNull,
                    // which gives a null list.
                    if (apiParams.enabled) {
                        //返回 新 的 类型数据
                        val roJson = newJsonObject["ro"]
                            ?: return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                        val respData: RespData<List<StockSimpleQuoteBean>?> = RespData(
                            ro = JsonUtils.json.decodeFromJsonElement(
                                RespData.Ro.serializer(),
                                roJson
                            ),
                            data = JsonUtils.json.decodeFromJsonElement(
                                ListSerializer(StockSimpleQuoteBean.serializer()).nullable,
                                newJsonObject["data"] ?: JsonNull
                            )
                        )
                        // responseChain sees the response before it is wrapped as Right.
                        HSNetwork.responseChain(respData)
                        // 封装到 Either 中返回
                        Either.Right(respData)
                    } else {
                        //返回 旧 的 类型数据
                        val roJson = newJsonObject["ro"]
                        // In the lenient branch ro is null when absent, but a malformed ro still
                        // throws to the outer catch; only data failures are absorbed below.
                        val ro = roJson?.let { JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it) }
                        val dataJson = newJsonObject["data"]
                        // 安全地获取 data
                        val data = try {
                            val serializer = ListSerializer(StockSimpleQuoteBean.serializer()).nullable
                            dataJson?.let { JsonUtils.json.decodeFromJsonElement(serializer, it) }
                        } catch (e: Exception) {
                            HSKLog.e(
                                "==HSRQUEST==",
                                "Data解析错误(${apiParams.urlPath}): $e - ${newJsonObject["data"]}"
                            )
                            null // 解析失败时返回 null
                        }

                        val respData: RespData<List<StockSimpleQuoteBean>?> = RespData(
                            ro = ro,
                            data = data
                        )
                        HSNetwork.responseChain(respData)
                        // 封装到 Either 中返回
                        Either.Right(respData)
                    }
                } else {
                    // A top-level array or primitive is reported as an error instead of being
                    // parsed.
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    // 即使是非 JSON 对象，也返回可读信息
                    Either.Left(
                        HttpError.Unknown(
                            Exception("response 异常")
                        )
                    )
                }
            } catch (e: Exception) {
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                // Any parse or decode error, including one thrown from responseChain, ends as Left
                // Unknown wrapping the original exception.
                Either.Left(HttpError.Unknown(e))
            }
        }
        return em.dcConvert()
    }

}
