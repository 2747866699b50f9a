/*
 * Provides the data-center loader for a string-keyed map of external asset info. queryServer packs
 * the constructor settings into a POST request, runs requestExtAssetListPayload on the IO
 * dispatcher and converts its Either result with dcConvert. queryCache reads the stored copy
 * through readExtAssetCache, passing this provider so its memoryKey() selects the row. cacheData
 * writes fresh data back through cacheExtAssetList under that same key.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.biz.trade.assets.data.remote.dto.stock.ExtAssetInfoDto
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class ExtAssetListApiProvider(
    private val baseUrl: HSBaseUrl,
    private val path: String,
    private val extraParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<HashMap<String, ExtAssetInfoDto>>() {

    @Suppress("UNCHECKED_CAST")
    override suspend fun queryCache(): HashMap<String, ExtAssetInfoDto>? = DcCacheUtil.readExtAssetCache(this) as HashMap<String, ExtAssetInfoDto>?

    override suspend fun queryServer(): DcServerResult<HashMap<String, ExtAssetInfoDto>> {
        val apiParams =
            ApiParams().apply {
                baseUrl = this@ExtAssetListApiProvider.baseUrl
                urlPath = this@ExtAssetListApiProvider.path
                // Extra params replace the request params only when they are non-null; otherwise
                // ApiParams keeps the params it starts with.
                this@ExtAssetListApiProvider.extraParams?.let { this.params = it as Map<String, Any> }
                method = HSHttpMethod.post
                type = requestType ?: HSRequestType.FormJson
                // This flag also picks the response layout in requestExtAssetListPayload: when
                // true, the whole body is decoded as the map.
                enabled = this@ExtAssetListApiProvider.enabled
                timeoutMillis = this@ExtAssetListApiProvider.timeoutMillis
            }
        val result = withContext(Dispatchers.IO) { Requests.requestExtAssetListPayload(apiParams) }
        return result.dcConvert()
    }

    override fun cacheData(data: HashMap<String, ExtAssetInfoDto>) {
        if (config.enabled) {
            val key = memoryKey()
            // The key is read before the launch, and the write is not awaited, so cacheData
            // returns before the row is stored.
            getGlobalScope().launch(Dispatchers.IO) { DcCacheUtil.cacheExtAssetList(key, data) }
        }
    }
}
