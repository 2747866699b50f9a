/*
 * Supplies option rank-list data to the data-center provider framework from two sources: a POST
 * request and the local common cache. queryServer builds ApiParams from the constructor values,
 * runs the request on the IO dispatcher and converts its Either result with dcConvert. queryCache
 * reads the cached JSON stored under memoryKey() and decodes it, giving null on any failure.
 * cacheData writes back through cacheQueryUsOptionMoveRankListByFilter under the same key that
 * queryCache reads.
 */
package com.hs.kmp.biz.quote.options

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.options.bean.OptionChangeMainData
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.nullable

internal class QueryUsOptionMoveRankListProvider(
    private val baseUrl: HSBaseUrl,
    private val requestPath: String,
    private val requestParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<OptionChangeMainData>() {

    override suspend fun queryServer(): DcServerResult<OptionChangeMainData> {
        val apiParams = ApiParams().apply {
            baseUrl = this@QueryUsOptionMoveRankListProvider.baseUrl
            urlPath = requestPath
            if (requestParams != null)
                params = requestParams
            method = HSHttpMethod.post
            type = requestType ?: HSRequestType.FormJson
            // This flag also picks the response layout in the request function: the whole body is
            // the payload when true, and the "data" field is the payload when false.
            enabled = this@QueryUsOptionMoveRankListProvider.enabled
            timeoutMillis = this@QueryUsOptionMoveRankListProvider.timeoutMillis
        }

        val result = withContext(Dispatchers.IO) {
            queryUsOptionMoveRankListByFilterRequest(apiParams)
        }
        return result.dcConvert()
    }

    override suspend fun queryCache(): OptionChangeMainData? = suspendCancellableCoroutine { continuation ->
        getGlobalScope().launch(Dispatchers.IO) {
            var decodeStr: String = ""
            try {
                // Only the first row of the first emission is used; if there is no row or its
                // value is null, the string stays empty.
                decodeStr = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().firstOrNull()?.value_ ?: ""
            } catch (e: Exception) {
                // an unreadable cache entry is decoded as an empty string
            }

            continuation.resumeWith(
                Result.success(
                    try {
                        // The nullable serializer lets a stored JSON null decode to null without
                        // error; any other decoding failure is logged and also gives null.
                        JsonUtils.json.decodeFromString(OptionChangeMainData.serializer().nullable, decodeStr)
                    } catch (e: Exception) {
                        HSKLog.e("JSON字符串 $decodeStr 解码异常", e, tag = JsonUtils.getTag())
                        null
                    }
                )
            )
        }
    }

    override fun cacheData(data: OptionChangeMainData) {
        if (!config.enabled) return
        // The write is launched on the global scope without waiting for it, so cacheData returns
        // before the row is stored and a queryCache right after may not see it.
        getGlobalScope().launch(Dispatchers.IO) {
            cacheQueryUsOptionMoveRankListByFilter(memoryKey(), data)
        }
    }
}
