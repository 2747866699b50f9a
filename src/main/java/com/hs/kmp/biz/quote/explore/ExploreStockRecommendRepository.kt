/*
 * Fetches recommended stock items for an explore module from the platform endpoint and returns
 * them as a Result. queryRecommendStocks builds the request parameters and hands them to
 * queryRecommendStocksBody. That method turns the callback-based DcCommonApiProvider into a
 * suspending call, and the provider's start callbacks resume it with data or an
 * HsNetworkException. The provider's queryServer calls sendServer on the IO dispatcher to parse
 * the raw response text into RespData. cacheData and queryCache write and read the JSON-encoded
 * list in DcCacheUtil under memoryKey, and encodeData does the encoding for the write.
 */
package com.hs.kmp.biz.quote.explore

import com.github.kittinunf.result.Result
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.explore.bean.ExploreStockRecommendSourceBean
import com.hs.kmp.biz.util.requestNotNull
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import com.hs.kmp.datacenter.util.start
import arrow.core.Either
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

object ExploreStockRecommendRepository {

    /**
     * 查询推荐股票流数据
     *
     * 从 `/pdp/market/explore/module-items` 接口拉取探索模块的流数据列表。
     *
     * ## 参数说明
     * ### 必填参数
     * - [moduleCode]：String - 模块编码
     *
     * ### 可选参数
     * - [limit]：Int? - 单次拉取条数
     *
     * ## 返回结果
     * - [Result]<List<[ExploreStockRecommendSourceBean]>, [HsNetworkException]>
     * - 失败：[HsNetworkException]
     * - 成功：[List<ExploreStockRecommendSourceBean>]
     *
     * @see ExploreStockRecommendSourceBean
     */
    suspend fun queryRecommendStocks(
        moduleCode: String,
        limit: Int?,
    ): Result<List<ExploreStockRecommendSourceBean>, HsNetworkException> {
        // The limit key is left out when limit is null, so moduleCode "A" with a null limit gives
        // a one-entry map.
        val params = buildMap<String, Any> {
            put("moduleCode", moduleCode)
            limit?.let { put("limit", it) }
        }

        // The body returns a nullable list, and requestNotNull decides how that null, or a thrown
        // HsNetworkException, becomes the Result.
        return Result.requestNotNull {
            queryRecommendStocksBody(params)
        }
    }

    private suspend fun queryRecommendStocksBody(
        params: Map<String, Any>,
    ): List<ExploreStockRecommendSourceBean>? {
        val baseUrl = HSAppUrl.Platform
        val requestType = HSRequestType.FormJson
        val urlPath = "/pdp/market/explore/module-items"
        // useCache is a local constant false, so the config block below always takes its else
        // branch.
        val useCache = false
        // Exactly one of the three start callbacks must resume cont, because resuming a
        // CancellableContinuation a second time throws IllegalStateException.
        return suspendCancellableCoroutine { cont ->
            val provider = object : DcCommonApiProvider<List<ExploreStockRecommendSourceBean>?>() {
                // The write happens only when config.enabled is set and is launched on the global
                // scope without being awaited. memoryKey is passed as both key arguments, and the
                // stored value is null if encodeData failed.
                override fun cacheData(data: List<ExploreStockRecommendSourceBean>?) {
                    if (config.enabled) {
                        val key = memoryKey()
                        getGlobalScope().launch(Dispatchers.IO) {
                            DcCacheUtil.commonRepository.insertOrReplaceItem(key, key, encodeData(data))
                        }
                    }
                }

                override suspend fun queryCache(): List<ExploreStockRecommendSourceBean>? {
                    // Both the read and the decode are wrapped in try/catch, so continuation is
                    // resumed exactly once whatever happens.
                    return suspendCancellableCoroutine { continuation ->
                        getGlobalScope().launch(Dispatchers.IO) {
                            var cacheData = ""
                            try {
                                // A missing row or a failed read leaves cacheData as an empty
                                // string.
                                cacheData = DcCacheUtil.commonRepository.selectByKey0(memoryKey())
                                    .first().getOrNull(0)?.value_ ?: ""
                            } catch (e: Exception) {
                                // 读取缓存失败时按空内容继续解码
                            }
                            val result = try {
                                // Decoding an empty string throws, so an empty cache is logged as
                                // a decode error and yields null.
                                JsonUtils.json.decodeFromString(ListSerializer(ExploreStockRecommendSourceBean.serializer()).nullable, cacheData)
                            } catch (e: Exception) {
                                HSKLog.error("JSON字符串 $cacheData 解码异常", e, JsonUtils.getTag())
                                null
                            }
                            continuation.resume(result)
                        }
                    }
                }

                override suspend fun queryServer() = run {
                    val apiParams = ApiParams().apply {
                        this.baseUrl = baseUrl
                        this.urlPath = urlPath
                        this.params = params
                        this.method = HSHttpMethod.post
                        this.type = requestType
                        // With enabled false, sendServer takes its branch where "ro" is optional
                        // and a bad "data" field does not fail the request.
                        this.enabled = false
                        this.timeoutMillis = null
                    }
                    withContext(Dispatchers.IO) {
                        sendServer(apiParams)
                    }.dcConvert()
                }
            }

            // These dcApiConfig values are set first, and the config block below then sets enabled
            // and readStrategy again.
            provider.dcApiConfig.enabled = true
            provider.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
            provider.setUrlParams(baseUrl, urlPath, params, requestType)
            provider.config {
                if (useCache) {
                    enabled = true
                    readStrategy = DcReadStrategyType.CACHE_SERVER
                } else {
                    enabled = false
                    readStrategy = DcReadStrategyType.ONLY_SERVER
                }
                dispatcher = defaultDispatcher()
            }.start(
                { resp ->
                    cont.resume(resp)
                },
                { resp ->
                    cont.resume(resp)
                },
                { code, msg ->
                    cont.resumeWithException(
                        HsNetworkException(code, msg, !listOf("404", "405").contains(code))
                    )
                },
            )
        }
    }

    /**
     * Runs the raw request and parses its text into a response. A Left from requestOriginal is
     * passed through unchanged, and any exception thrown while parsing becomes HttpError.Unknown.
     */
    private suspend fun sendServer(params: ApiParams): Either<HttpError, RespData<List<ExploreStockRecommendSourceBean>?>> {
        val originalEither = Requests.requestOriginal(params)
        val text = when (originalEither) {
            is Either.Left -> return Either.Left(originalEither.value)
            is Either.Right -> originalEither.value
        }
        return try {
            HSKLog.i("==HSRQUEST==", "响应数据: $text")
            val element = JsonUtils.json.parseToJsonElement(text)
            if (element is JsonObject) {
                val fixedData = Requests.fixResponseBody(element)
                // Reads the "ro" field from the body after Requests.fixResponseBody has been
                // applied to it.
                val roJson = fixedData["ro"]
                val respData = if (params.enabled) {
                    // In this branch a missing "ro" fails the whole call with Left.
                    if (roJson == null) return Either.Left(HttpError.Unknown(Exception("response 异常")))
                    val ro = JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roJson)
                    val data = JsonUtils.json.decodeFromJsonElement(ListSerializer(ExploreStockRecommendSourceBean.serializer()).nullable, fixedData)
                    RespData(ro, data)
                } else {
                    val ro = roJson?.let { JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it) }
                    // A "data" field that fails to decode is logged and becomes null, so the call
                    // still returns Right with null data.
                    val data = fixedData["data"]?.let {
                        try {
                            JsonUtils.json.decodeFromJsonElement(ListSerializer(ExploreStockRecommendSourceBean.serializer()).nullable, it)
                        } catch (e: Exception) {
                            HSKLog.error("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${fixedData["data"]}")
                            null
                        }
                    }
                    RespData(ro, data)
                }
                // The parsed response is passed to HSNetwork.responseChain before it is returned
                // as Right.
                HSNetwork.responseChain(respData)
                Either.Right(respData)
            } else {
                HSKLog.error("==HSRQUEST==", "响应解析错误")
                Either.Left(HttpError.Unknown(Exception("response 异常")))
            }
        } catch (e: Exception) {
            HSKLog.error("==HSRQUEST==", "响应解析错误: $e}")
            Either.Left(HttpError.Unknown(e))
        }
    }

    /**
     * Serializes the nullable list for the cache. It returns null after logging if encoding
     * throws, so the caller stores null instead of failing.
     */
    private fun encodeData(data: List<ExploreStockRecommendSourceBean>?): String? {
        return try {
            JsonUtils.json.encodeToString(ListSerializer(ExploreStockRecommendSourceBean.serializer()).nullable, data)
        } catch (e: Exception) {
            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
            null
        }
    }
}
