/*
 * Fetches the maximum available asset for one order as a MaxAvailableAssetBean, suspending the
 * caller until a data-center provider reports back. An anonymous DcCommonApiProvider supplies
 * three hooks: queryServer posts the form-JSON request on IO, queryCache reads a stored bean on
 * IO, and cacheData writes one in the background. The provider is then configured and started with
 * two success callbacks and one failure callback. On success the call returns the bean; on failure
 * it throws an HsNetworkException.
 */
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
import com.hs.kmp.datacenter.provider.DcProvider
import com.hs.kmp.datacenter.util.DcServerResult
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
    return suspendCancellableCoroutine { continuation ->
        val baseUrl = HSAppUrl.Trade
        val path = "/stock/queryMaxAvailableAsset"
        // The values mix Strings and a nullable Int, so the map is typed Map<String, Any?>.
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
                    // The key is read before launching, so the background write uses the key
                    // computed at this moment.
                    val key = memoryKey()
                    getGlobalScope().launch(Dispatchers.IO) {
                        storeMaxAvailableAsset(key, data)
                    }
                }
            }

            override suspend fun queryCache(): MaxAvailableAssetBean? =
                suspendCancellableCoroutine { cacheContinuation ->
                    val self: DcProvider = this
                    getGlobalScope().launch(Dispatchers.IO) {
                        // The helper receives cacheContinuation and must resume it, or else
                        // queryCache stays suspended.
                        readCachedMaxAvailableAsset(self, cacheContinuation)
                    }
                }

            override suspend fun queryServer(): DcServerResult<MaxAvailableAssetBean> {
                // A fresh ApiParams is built on each server query from the values captured when
                // the provider was created.
                val apiParams = ApiParams()
                apiParams.baseUrl = baseUrl
                apiParams.urlPath = path
                apiParams.params = params
                apiParams.method = HSHttpMethod.post
                apiParams.type = requestType
                // ApiParams has no HTTP-level cache, so caching goes only through cacheData and
                // queryCache.
                // Only the request runs on IO, and dcConvert is applied to its result afterwards.
                return withContext(Dispatchers.IO) {
                    requestMaxAvailableAsset(apiParams)
                }.dcConvert()
            }
        }
        provider
            .apply {
                dcApiConfig.enabled = true
                dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
                // setUrlParams receives the same URL, path, params and request type that
                // queryServer uses.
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
