/*
 * Fetches simple quotes for a batch of securities and returns them from a suspend call by wrapping
 * a callback-driven data-center provider in a cancellable continuation. The provider reads the
 * cache before the server, stores results under its memory key on an IO coroutine, and decodes
 * cached JSON, falling back to null. Only the first of the three start callbacks to fire delivers
 * a value to the caller.
 */
package com.hs.kmp.biz.quote

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.stockCenter.bean.StockSimpleQuoteBean
import com.hs.kmp.datacenter.DefaultCacheWriter
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import com.hs.kmp.datacenter.util.start
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlin.coroutines.resume

/**
 * 批量查询股票简单行情
 * @param stocks 证券信息
 */
suspend fun querySimpleBySecurityCodes(stocks: List<JsonObject>): List<StockSimpleQuoteBean?>?
{
    val urlPath = "/hq/querySimpleBySecurityCodes"
    val type = HSRequestType.FormJson
    val showLoading = false
    val timeout: Long? = null

    // Builds a new list so the JSON array holds its own copy rather than the caller's list.
    val tempStocks: List<JsonObject> = stocks.map { it }
    // The request body carries every security object under a single securityCodes array.
    val params = mapOf("securityCodes" to JsonArray(tempStocks))

    return suspendCancellableCoroutine { c ->
        val dc = object : DcCommonApiProvider<List<StockSimpleQuoteBean?>?>() {
            override fun cacheData(data: List<StockSimpleQuoteBean?>?) {
                if (config.enabled){
                    val key = memoryKey()
                    // The write runs in the global scope and is not awaited, so cacheData returns
                    // before the data is stored.
                    getGlobalScope().launch(Dispatchers.IO) {
                        DefaultCacheWriter(key, data)
                    }
                }
            }

            override suspend fun queryCache(): List<StockSimpleQuoteBean?>? =
                suspendCancellableCoroutine { continuation ->
                    getGlobalScope().launch(Dispatchers.IO) {
                        // A cache miss or a failed read leaves this empty, and the decoder's
                        // failure path below then yields null.
                        var cacheJson = ""
                        try {
                            // Takes only the first emission of the query flow, and getOrNull
                            // tolerates an empty result.
                            val cached = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().getOrNull(0)?.value_
                            if (cached != null) {
                                cacheJson = cached
                            }
                        } catch (e: Exception) {
                            // 读取缓存失败时按空字符串解码
                        }
                        val result: List<StockSimpleQuoteBean?>? = try {
                            JsonUtils.json.decodeFromString(
                                ListSerializer(StockSimpleQuoteBean.serializer().nullable).nullable,
                                cacheJson
                            )
                        } catch (e: Exception) {
                            HSKLog.error("JSON\u5b57\u7b26\u4e32 " + cacheJson + " \u89e3\u7801\u5f02\u5e38", e, JsonUtils.getTag())
                            null
                        }
                        // Both try blocks catch their exceptions, so this resume runs once on
                        // every path.
                        continuation.resume(result)
                    }
                }

            override suspend fun queryServer() = ApiParams().apply {
                baseUrl = HSAppUrl.Hq
                this.urlPath = urlPath
                this.params = params
                method = HSHttpMethod.post
                this.type = type
                timeoutMillis = timeout
            }.let { apiParams ->
                withContext(Dispatchers.IO) {
                    Requests.request<List<StockSimpleQuoteBean?>?>(apiParams)
                }.dcConvert()
            }
        }
        dc.dcApiConfig.enabled = true
        dc.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
        dc.setUrlParams(HSAppUrl.Hq, urlPath, params, type)
        // Once the continuation is resumed it is no longer active, so any later callback, such as
        // a server result after a cache hit, is ignored. Errors resume with null.
        dc.start(
            { data -> if (c.isActive) c.resume(data) },
            { data -> if (c.isActive) c.resume(data) },
            { _, _ -> if (c.isActive) c.resume(null) }
        )
    }
}
