/*
 * Serves a ChainBaseFrame to the DcCommonApiProvider base class in three ways. queryServer posts a
 * request built from the constructor settings. cacheData stores the frame as JSON in the common
 * repository under memoryKey(). queryCache reads that row back and decodes it. Cache reads and
 * writes run on Dispatchers.IO in the global scope. cacheData does not wait for its write, so a
 * queryCache called right after it may still return the earlier row.
 */
package com.hs.kmp.biz.quote.options

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.options.bean.ChainBaseFrame
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.nullable

class ChainBaseFrameProvider(
    private val url: HSBaseUrl,
    private val path: String,
    private val extraParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeout: Long?,
) : DcCommonApiProvider<ChainBaseFrame?>() {

    override fun cacheData(data: ChainBaseFrame?) {
        // Nothing is written when config.enabled is false. The key is computed before the launch,
        // so the write uses the key as it was at call time.
        if (config.enabled) {
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                val json = try {
                    JsonUtils.json.encodeToString(ChainBaseFrame.serializer().nullable, data)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                }
                // If encoding failed, json is null and is still written, replacing any row already
                // stored under the key.
                DcCacheUtil.commonRepository.insertOrReplaceItem(key, key, json)
            }
        }
    }

    /**
     * The read runs in a separate global-scope coroutine that resumes this one. Cancelling the
     * caller does not cancel that job.
     */
    override suspend fun queryCache(): ChainBaseFrame? = suspendCancellableCoroutine { continuation ->
        getGlobalScope().launch(Dispatchers.IO) {
            var cached = ""
            try {
                // Takes only the first emission of the query and the first row's value_. A missing
                // row or a failed read leaves cached empty.
                val content = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().getOrNull(0)?.value_
                if (content != null) {
                    cached = content
                }
            } catch (e: Exception) {
                // A failed cache read falls through to decoding the empty string
            }
            // An empty or unparsable value is logged and turned into null, so callers cannot tell
            // a cache miss from a bad row.
            val frame = try {
                JsonUtils.json.decodeFromString(ChainBaseFrame.serializer().nullable, cached)
            } catch (e: Exception) {
                HSKLog.error("JSON字符串 $cached 解码异常", e, JsonUtils.getTag())
                null
            }
            continuation.resume(frame)
        }
    }

    override suspend fun queryServer(): DcServerResult<ChainBaseFrame?> {
        val params = ApiParams().apply {
            baseUrl = url
            urlPath = path
            // When extraParams is null, ApiParams keeps its own default params. When requestType
            // is null, FormJson is used.
            if (extraParams != null) params = extraParams
            method = HSHttpMethod.post
            type = requestType ?: HSRequestType.FormJson
            enabled = this@ChainBaseFrameProvider.enabled
            timeoutMillis = timeout
        }
        val fromOriginal = withContext(Dispatchers.IO) {
            requestChainBaseFrame(params)
        }
        // The request runs on Dispatchers.IO. Its raw result is turned into a DcServerResult by
        // dcConvert.
        return fromOriginal.dcConvert()
    }
}
