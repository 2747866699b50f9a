/*
 * Supplies the US IPO quick-entry list to the data-center provider base. queryServer posts a
 * request built from the constructor settings and converts the reply. cacheData writes a list to
 * the local store in the background, and queryCache reads the row under memoryKey() back as JSON.
 * Both cache directions use memoryKey(), so they meet only while that key stays stable.
 */
package com.hs.kmp.biz.ipocenter

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.ipocenter.bean.IPOQuickEntryBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import com.hs.sqldelight.HSQuotations
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable

internal class QuickEntriesUsApiProvider(
    private val baseUrl: HSBaseUrl,
    private val urlPath: String?,
    private val queryParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<List<IPOQuickEntryBean>>() {

    override fun cacheData(data: List<IPOQuickEntryBean>) {
        if (config.enabled) {
            val key = memoryKey()
            // Nothing is written when config.enabled is false. Otherwise the key is taken first
            // and the write runs on the IO dispatcher in the global scope, so the caller does not
            // wait for it.
            getGlobalScope().launch(Dispatchers.IO) {
                IpoQuickEntriesCacheWriter(key, data)()
            }
        }
    }

    /**
     * Bridges a background IO job to this suspend call. Read and decode failures are both caught,
     * so resume is reached on every path and the caller gets a list or null.
     */
    override suspend fun queryCache(): List<IPOQuickEntryBean>? = suspendCancellableCoroutine { continuation ->
        getGlobalScope().launch(Dispatchers.IO) {
            var cached = ""
            try {
                val quotations: HSQuotations? =
                    DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().getOrNull(0)
                quotations?.value_?.let { cached = it }
            } catch (e: Exception) {
                // a failed cache read leaves the cached text empty
            }
            // JSON null decodes to null. A missing row or failed read leaves the text empty, and
            // any decode error is logged with the text and yields null.
            val entries = try {
                JsonUtils.json.decodeFromString(ListSerializer(IPOQuickEntryBean.serializer()).nullable, cached)
            } catch (e: Exception) {
                HSKLog.error("JSON字符串 $cached 解码异常", e, JsonUtils.getTag())
                null
            }
            continuation.resume(entries)
        }
    }

    override suspend fun queryServer(): DcServerResult<List<IPOQuickEntryBean>> {
        val apiParams = ApiParams().apply {
            baseUrl = this@QuickEntriesUsApiProvider.baseUrl
            urlPath = this@QuickEntriesUsApiProvider.urlPath.orEmpty()
            // params is set only when queryParams is non-null, so ApiParams keeps its own default
            // otherwise.
            this@QuickEntriesUsApiProvider.queryParams?.let {
                params = it
            }
            method = HSHttpMethod.post
            // The method is always POST, and a null requestType falls back to FormJson.
            type = requestType ?: HSRequestType.FormJson
            enabled = this@QuickEntriesUsApiProvider.enabled
            timeoutMillis = this@QuickEntriesUsApiProvider.timeoutMillis
        }
        return withContext(Dispatchers.IO) {
            requestQuickEntriesUs(params = apiParams)
        }.dcConvert()
    }
}
