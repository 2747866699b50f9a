/*
 * Sends a watchlist request as a POST, caches its EmptyData result and reads it back. queryServer
 * builds ApiParams from the constructor values and runs the request on the IO dispatcher.
 * cacheData writes in the background under memoryKey() when config.enabled is set, and queryCache
 * reads that key from the common repository. The write is launched without waiting, so a read
 * issued right after it may not see the value yet.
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
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlin.coroutines.resume
import com.hs.kmp.datacenter.util.DcServerResult

internal class GroupStockToTopProvider(
    private val url: HSBaseUrl,
    private val path: String,
    private val paramMap: Map<String, Any>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?
) : DcCommonApiProvider<EmptyData?>() {

    override fun cacheData(data: EmptyData?) {
        // The key is computed before launching, on the calling coroutine, and the background job
        // then saves under that key.
        if (config.enabled) {
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) { data.save(key) }
        }
    }

    override suspend fun queryCache(): EmptyData? {
        // The caller stays suspended until the launched job resumes it with the decoded value or
        // null.
        val resultJson = suspendCancellableCoroutine { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                val json =
                    try {
                        // A missing row or a failed read falls back to an empty string, which then
                        // goes through the same decode step below.
                        DcCacheUtil.commonRepository.selectByKey0(memoryKey())
                            .first().getOrNull(0)?.value_ ?: ""
                    } catch (e: Exception) {
                        ""
                    }.let {
                        try {
                            // A decode failure is logged and the caller gets null instead of an
                            // exception.
                            JsonUtils.json.decodeFromString<EmptyData?>(it)
                        } catch (e: Exception) {
                            HSKLog.error("JSON字符串 $it 解码异常", e, JsonUtils.getTag())
                            null
                        }
                    }
                continuation.resume(json)
            }
        }
        return resultJson
    }

    override suspend fun queryServer(): DcServerResult<EmptyData?> {
        val params = ApiParams().apply {
            baseUrl = url
            urlPath = path
            // Params are only assigned when given, so ApiParams otherwise keeps its own default.
            if (paramMap != null) {
                this.params = paramMap
            }
            method = HSHttpMethod.post
            // Inside apply the bare name would resolve to the ApiParams property, so the qualifier
            // picks the constructor value; FormJson is the fallback type.
            this.type = this@GroupStockToTopProvider.requestType ?: HSRequestType.FormJson
            this.enabled = this@GroupStockToTopProvider.enabled
            timeoutMillis = this@GroupStockToTopProvider.timeoutMillis
        }
        val result = withContext(Dispatchers.IO) { groupStockToBottomRequest(params) }
        return result.dcConvert()
    }
}
