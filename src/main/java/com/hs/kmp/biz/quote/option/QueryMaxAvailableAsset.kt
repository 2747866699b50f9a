package com.hs.kmp.biz.quote.option

import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.option.bean.MaxAvailableAssetBean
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

suspend fun queryMaxAvailableAsset(
    exchangeType: String,
    stockCode: String,
    entrustPrice: String,
    entrustType: Int?,
): MaxAvailableAssetBean {
    // The provider's callbacks complete this call, and each path must resume the continuation only
    // once, since a second resume throws.
    return suspendCancellableCoroutine { continuation ->
        val baseUrl = HSAppUrl.Trade
        val path = "/stock/queryMaxAvailableAsset"
        // entrustType goes into the map as given, so a null value is passed along unchanged.
        val params = mapOf(
            "exchangeType" to exchangeType,
            "stockCode" to stockCode,
            "entrustPrice" to entrustPrice,
            "entrustType" to entrustType,
        )
        val requestType = HSRequestType.FormJson
        val provider = object : DcCommonApiProvider<MaxAvailableAssetBean>() {
            // Writes the received data to the cache in the background when caching is on
            override fun cacheData(data: MaxAvailableAssetBean) {
                if (config.enabled) {
                    // The key is read here, before the background write is launched.
                    val key = memoryKey()
                    getGlobalScope().launch(Dispatchers.IO) {
                        DcCacheUtil.putCache(key, data)
                    }
                }
            }

            override suspend fun queryCache(): MaxAvailableAssetBean? =
                suspendCancellableCoroutine { cacheContinuation ->
                    getGlobalScope().launch(Dispatchers.IO) {
                        // The read runs on the IO dispatcher, and whatever getCache returns,
                        // including null, resumes the cache query.
                        cacheContinuation.resume(DcCacheUtil.getCache<MaxAvailableAssetBean>(memoryKey()))
                    }
                }

            override suspend fun queryServer(): MaxAvailableAssetBean? {
                val apiParams = ApiParams()
                apiParams.baseUrl = baseUrl
                apiParams.urlPath = path
                apiParams.params = params
                apiParams.method = HSHttpMethod.post
                apiParams.type = requestType
                // HTTP-level caching is off, so caching goes only through saveCache and
                // queryCache.
                apiParams.cacheEnable(false)
                apiParams.cacheTime(null)
                // Only the request runs on IO, and dcConvert is applied to its result afterwards.
                return withContext(Dispatchers.IO) {
                    Requests.request<MaxAvailableAssetBean>(apiParams)
                }.dcConvert()
            }
        }
        provider
            .apply {
                dcApiConfig.enabled = true
                dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
                setUrlParams(baseUrl, path, params, requestType)
            }
            .config(ConfigApplier(false))
            .start(
                SuccessResumer(continuation),
                SuccessResumerCopy(continuation),
                FailureResumer(continuation),
            )
    }
}
