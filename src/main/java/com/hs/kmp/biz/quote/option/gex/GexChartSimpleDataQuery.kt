/*
 * Suspends the caller until a cache-then-server data provider yields a GexDataBean for one
 * security code and data type. An anonymous DcCommonApiProvider supplies three hooks: queryCache
 * decodes the stored JSON for memoryKey(), queryServer posts the same parameters to the quote
 * host, and cacheData writes a result back in the background. The apply block sets the read
 * strategy and URL parameters before config and start run.
 */
package com.hs.kmp.biz.quote.option.gex

import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.option.bean.GexDataBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import com.hs.kmp.datacenter.util.start
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.nullable

internal suspend fun gexChartSimpleDataQuery(securityCode: String, dataType: String): GexDataBean? {
    val baseUrl = HSAppUrl.Hq
    val urlPath = "/hq/queryLastMonthStockOptionGexData"
    val queryParams: Map<String, Any>? = mapOf(
        "securityCode" to securityCode,
        "dataType" to dataType
    )
    val requestType = HSRequestType.FormJson
    // The continuation is handed to the three objects passed to start, and the caller stays
    // suspended until it is resumed or cancelled.
    return suspendCancellableCoroutine { continuation ->
        object : DcCommonApiProvider<Any?>() {
            override fun cacheData(data: Any?) {
                if (config.enabled) {
                    val key = memoryKey()
                    // The save runs on the global scope, so cacheData returns at once and the
                    // write is not tied to the caller's cancellation; the key is computed before
                    // launching.
                    getGlobalScope().launch(Dispatchers.IO) {
                        saveToCache(key, data as GexDataBean?)
                    }
                }
            }

            override suspend fun queryCache(): Any? = suspendCancellableCoroutine<GexDataBean?> { cacheContinuation ->
                getGlobalScope().launch(Dispatchers.IO) {
                    var cacheJson = ""
                    try {
                        // Only the first emission of the key's query is read, and only its first
                        // row's value is used, so with no row the JSON stays empty.
                        val cached = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first()
                        cached.getOrNull(0)?.value_?.let { cacheJson = it }
                    } catch (e: Exception) {
                        // a failed cache read is decoded as an empty string
                    }
                    // A decode failure is logged and becomes null, so bad or absent cache content
                    // does not fail this suspension.
                    val cachedBean = try {
                        JsonUtils.json.decodeFromString(GexDataBean.serializer().nullable, cacheJson)
                    } catch (e: Exception) {
                        HSKLog.e("JSON字符串 $cacheJson 解码异常", e, JsonUtils.getTag())
                        null
                    }
                    // Both steps catch Exception, so this single resume is reached on a miss, a
                    // failed read and bad JSON alike.
                    cacheContinuation.resume(cachedBean)
                }
            }

            override suspend fun queryServer(): DcServerResult<Any?> = queryServerResult() as DcServerResult<Any?>

    private suspend fun queryServerResult(): Any? {
                val apiParams = ApiParams()
                apiParams.baseUrl = baseUrl
                apiParams.urlPath = urlPath
                if (queryParams != null) {
                    apiParams.params = queryParams
                }
                apiParams.method = HSHttpMethod.post
                apiParams.type = requestType ?: HSRequestType.FormJson
                apiParams.enabled = false
                apiParams.timeoutMillis = null
                // The request runs on the IO dispatcher, and its typed result goes through
                // dcConvert before queryServer casts it.
                return withContext(Dispatchers.IO) {
                    Requests.request<GexDataBean>(apiParams)
                }.dcConvert()
            }
        }.apply {
            dcApiConfig.enabled = true
            dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
            setUrlParams(baseUrl, urlPath, queryParams, requestType)
        }.config(GexChartConfigurer(false))
            .start(
                ResumeSuccess(continuation),
                ResumeResult(continuation),
                ResumeFailure(continuation)
            )
    }
}
