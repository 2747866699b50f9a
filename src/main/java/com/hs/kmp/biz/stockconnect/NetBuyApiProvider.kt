/*
 * Fetches market net-buy data from the server and keeps a JSON copy of it in the shared common
 * repository. queryServer builds a POST request from the constructor arguments and maps the result
 * with dcConvert. cacheData serializes a bean under memoryKey(), and queryCache reads the same key
 * back and decodes it. Both cache paths run on Dispatchers.IO in the global scope.
 */
package com.hs.kmp.biz.stockconnect

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.stockconnect.bean.MarketNetBuyBean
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
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

class NetBuyApiProvider internal constructor(
    private val baseUrl: HSBaseUrl,
    private val path: String,
    private val paramMap: Map<String, Any>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<MarketNetBuyBean?>() {
    override fun cacheData(data: MarketNetBuyBean?) {
        // The write is gated by the inherited config, not the constructor's enabled flag, which
        // only goes into the request params.
        if (this.config.enabled) {
            val key = memoryKey()
            // The write is launched without waiting, so the function returns before the row is
            // stored.
            getGlobalScope().launch(Dispatchers.IO) {
                val json = try {
                    // If serialization fails, the error is logged and null is still handed to the
                    // repository as the JSON.
                    JsonUtils.json.encodeToString<MarketNetBuyBean?>(data as MarketNetBuyBean?)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                }
                DcCacheUtil.commonRepository.insertOrReplaceItem(
                    key,
                    key,
                    json
                )
            }
        }
    }

    override suspend fun queryCache(): MarketNetBuyBean? {
        // The launched IO coroutine hands its result back through this continuation, which every
        // path resumes once, with a bean or null.
        return suspendCancellableCoroutine { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                // A failed cache read falls back to an empty string
                val json = try {
                    val flow =
                        DcCacheUtil.commonRepository.selectByKey0(memoryKey())
                    // Only the first emission of the flow and its first row are read.
                    flow.first().getOrNull(0)?.value_ ?: ""
                } catch (e: Exception) {
                    ""
                }
                // Any decode failure is logged and becomes null, so the caller sees a miss and a
                // corrupt entry the same way.
                val bean = try {
                    JsonUtils.json.decodeFromString<MarketNetBuyBean?>(json)
                } catch (e: Exception) {
                    HSKLog.error("JSON字符串 $json 解码异常", e, JsonUtils.getTag())
                    null
                }
                continuation.resume(bean)
            }
        }
    }

    override suspend fun queryServer(): DcServerResult<MarketNetBuyBean?> {
        val params = ApiParams().apply {
            this.baseUrl = this@NetBuyApiProvider.baseUrl
            this.urlPath = this@NetBuyApiProvider.path
            paramMap?.let { this.params = paramMap }
            this.method = HSHttpMethod.post
            // The request type falls back to FormJson when none is given, and the method is always
            // POST.
            this.type = requestType ?: HSRequestType.FormJson
            this.enabled = this@NetBuyApiProvider.enabled
            this.timeoutMillis = this@NetBuyApiProvider.timeoutMillis
        }
        return withContext(Dispatchers.IO) { requestNetBuyData(params) }.dcConvert()
    }
}
