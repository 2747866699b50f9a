/*
 * Supplies an EmptyData source that posts one configured request, keeps the last result in a local
 * key-value cache and reads it back. queryServer builds ApiParams from the constructor values and
 * hands them to parseServerResponse on the IO dispatcher. cacheData and queryCache write and read
 * the one entry stored under memoryKey(), and saveBottomCacheEntry does the encoding.
 */
package com.hs.kmp.biz.watchlist.impl

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.base.EmptyData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.nullable
import kotlin.coroutines.resume
import com.hs.kmp.datacenter.util.DcServerResult

internal class GroupStockToBottomProvider(
    private val url: HSBaseUrl,
    private val path: String,
    private val requestParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?
) : DcCommonApiProvider<EmptyData>() {

    override fun cacheData(data: EmptyData) {
        val config = this.config
        // The write happens only when config.enabled is set. It is launched on the global scope,
        // so the caller does not wait and a failed write is not reported back.
        if (config.enabled) {
            val key = this.memoryKey()
            getGlobalScope().launch(Dispatchers.IO) { saveBottomCacheEntry(key, data) }
        }
    }

    /**
     * Bridges a coroutine on the global scope back to the caller by resuming the continuation
     * once, with either the decoded entry or null.
     */
    override suspend fun queryCache(): EmptyData? = suspendCancellableCoroutine { continuation ->
        getGlobalScope().launch(Dispatchers.IO) {
            // Starts empty so that a missing row or a failed read still reaches the decode step;
            // any decode exception there is logged and becomes null.
            var dataFromLocal = ""
            try {
                dataFromLocal = DcCacheUtil.commonRepository
                    .selectByKey0(this@GroupStockToBottomProvider.memoryKey())
                    .first().getOrNull(0)?.value_ ?: ""
            } catch (e: Exception) {
                // 读取缓存失败时按空数据解码
            }
            val data: EmptyData? = try {
                JsonUtils.json.decodeFromString(EmptyData.serializer().nullable, dataFromLocal)
            } catch (e: Exception) {
                HSKLog.error("JSON字符串 $dataFromLocal 解码异常", e, JsonUtils.getTag())
                null
            }
            continuation.resume(data)
        }
    }

    override suspend fun queryServer(): DcServerResult<EmptyData> {
        val apiParams: ApiParams = ApiParams()
        apiParams.baseUrl = url
        apiParams.urlPath = path
        requestParams?.let {
            apiParams.params = requestParams
        }
        // The method is always POST, and the body format falls back to FormJson when no request
        // type is given.
        apiParams.method = HSHttpMethod.post
        apiParams.type = requestType ?: HSRequestType.FormJson
        // Passed on to parseServerResponse, where it decides whether the whole response body is
        // read as data.
        apiParams.enabled = enabled
        apiParams.timeoutMillis = timeoutMillis
        val result = withContext(Dispatchers.IO) {
            parseServerResponse(apiParams)
        }
        return result.dcConvert()
    }
}
