/*
 * Provides option minute time-line data through a data-center provider that combines a POST
 * request with a local key-value cache. queryServer builds request parameters from the constructor
 * values and converts the reply with dcConvert. queryCache reads and decodes the cached JSON
 * stored under memoryKey(), and cacheData writes new data back under that same key. Both cache
 * paths run on Dispatchers.IO in the global scope rather than in the caller's scope.
 */
package com.hs.kmp.biz.quote.market

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.watchlist.bean.OptionMinuteBean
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

class MarketCryptoAPIsVMQueryTimeLineV2Provider(
    private val baseUrl: HSBaseUrl,
    private val path: String,
    private val requestParams: Map<String, Any>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<List<OptionMinuteBean>?>() {

    override fun cacheData(data: List<OptionMinuteBean>?) {
        // Caching depends on the inherited config.enabled, not on the constructor's enabled flag,
        // which only goes into the request parameters.
        if (config.enabled) {
            val key = memoryKey()
            getGlobalScope().launch(
                Dispatchers.IO
            ) {
                saveQueryTimeLineV2Cache(key, data)
            }
        }
    }

    /**
     * The continuation is resumed once, after both the lookup and the decode finish, so the caller
     * stays suspended until the background job is done.
     */
    override suspend fun queryCache(): List<OptionMinuteBean>? = suspendCancellableCoroutine { continuation ->
        getGlobalScope().launch(Dispatchers.IO) {
            var cache = ""
            try {
                // Only the first row of the first emission is used; a missing row or null value
                // leaves cache unchanged.
                DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().getOrNull(0)?.value_?.let {
                    cache = it
                }
            } catch (e: Exception) {
                // a failed lookup is treated as an empty cache
            }
            // Any decode failure is logged with the raw string and yields null instead of
            // propagating.
            val result = try {
                JsonUtils.json.decodeFromString<List<OptionMinuteBean>?>(cache)
            } catch (e: Exception) {
                HSKLog.error("JSON字符串 $cache 解码异常", e, JsonUtils.getTag())
                null
            }
            continuation.resume(result)
        }
    }

    override suspend fun queryServer() = withContext(Dispatchers.IO) {
        queryTimeLineV2Request(
            ApiParams().apply {
                baseUrl = this@MarketCryptoAPIsVMQueryTimeLineV2Provider.baseUrl
                urlPath = path
                // When requestParams is null, params keeps whatever value ApiParams starts with.
                if (requestParams != null) {
                    params = requestParams
                }
                method = HSHttpMethod.post
                // A null requestType falls back to FormJson, and the method is POST in every case.
                type = requestType ?: HSRequestType.FormJson
                enabled = this@MarketCryptoAPIsVMQueryTimeLineV2Provider.enabled
                timeoutMillis = this@MarketCryptoAPIsVMQueryTimeLineV2Provider.timeoutMillis
            })
    }.dcConvert()
}
