/*
 * Fetches combination five-day minute data by POST and keeps a cached copy under memoryKey().
 * queryServer builds ApiParams from the constructor values, runs fetchCombFiveDayMinute on the IO
 * dispatcher and converts the result with dcConvert. cacheData writes a response in a global-scope
 * IO coroutine, but only when config.enabled is set. queryCache reads the first cached row back
 * and decodes it.
 */
package com.hs.kmp.biz.quote.options

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.options.bean.OptionCombFiveDayResp
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.nullable

class QueryCombFiveDayMinuteProvider(
    private val baseUrl: HSBaseUrl,
    private val path: String,
    private val requestParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeout: Long?
) : DcCommonApiProvider<Any?>() {
    /**
     * The lookup runs in a global-scope IO coroutine, and the suspended caller continues only when
     * that job calls resume. Lookup and decode failures become fallback values rather than
     * exceptions.
     */
    override suspend fun queryCache(): OptionCombFiveDayResp? = suspendCancellableCoroutine { continuation ->
        getGlobalScope().launch(Dispatchers.IO) {
            val cachedJson = try {
                // Takes only the first emission of the key0 query and the value_ of its first row.
                // A missing row, a null value or a thrown lookup all fall back to an empty string.
                DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().getOrNull(0)?.value_ ?: ""
            } catch (e: Exception) {
                ""
            }
            val resp = try {
                // The nullable serializer lets a stored JSON null decode to a null response. A
                // decode failure is logged and also yields null.
                JsonUtils.json.decodeFromString(OptionCombFiveDayResp.serializer().nullable, cachedJson)
            } catch (e: Exception) {
                HSKLog.error("JSON字符串 $cachedJson 解码异常", e, JsonUtils.getTag())
                null
            }
            continuation.resume(resp)
        }
    }

    override fun cacheData(data: Any?) {
        if (config.enabled) {
            // The key is computed before the launch, on the caller's context, so the write uses
            // the key as it was at this call.
            val memoryKey = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                saveCombFiveDayCache(memoryKey, data as OptionCombFiveDayResp)
            }
        }
    }

    override suspend fun queryServer() = ApiParams().apply {
        this.baseUrl = this@QueryCombFiveDayMinuteProvider.baseUrl
        this.urlPath = this@QueryCombFiveDayMinuteProvider.path
        // Params are assigned only when non-null; otherwise ApiParams keeps its own value. The
        // request type defaults to FormJson.
        this@QueryCombFiveDayMinuteProvider.requestParams?.let { this.params = it }
        this.method = HSHttpMethod.post
        this.type = this@QueryCombFiveDayMinuteProvider.requestType ?: HSRequestType.FormJson
        this.enabled = this@QueryCombFiveDayMinuteProvider.enabled
        this.timeoutMillis = this@QueryCombFiveDayMinuteProvider.timeout
    }.let { apiParams ->
        withContext(Dispatchers.IO) {
            fetchCombFiveDayMinute(apiParams)
        }
    }.dcConvert<Any?>()
}
