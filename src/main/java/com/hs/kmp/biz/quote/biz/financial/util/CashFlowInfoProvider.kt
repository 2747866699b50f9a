/*
 * Bridges the data-center provider framework to a cash-flow endpoint that returns a flat map of
 * strings. queryServer posts the constructor's URL, path and parameters on the IO dispatcher and
 * converts the reply to a DcServerResult. cacheData writes a value as JSON into the common
 * repository, and queryCache reads it back. Both use memoryKey() as the key, so a later queryCache
 * sees what cacheData stored under the same key.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlin.coroutines.resume

class CashFlowInfoProvider(
    private val url: HSBaseUrl,
    private val path: String,
    private val map: Map<String, String?>?,
    private val requestType: HSRequestType?,
    private val cacheEnabled: Boolean,
    private val timeout: Long?,
) : DcCommonApiProvider<Any?>() {

    /**
     * The write runs in a coroutine launched on the global scope, so this returns before the row
     * is stored; nothing is stored while config.enabled is false.
     */
    override fun cacheData(data: Any?) {
        if (config.enabled) {
            val memoryKey = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                val encoded =
                    try {
                        // A non-map value makes the cast throw, and non-string map values make
                        // encoding throw; both land in the catch below.
                        @Suppress("UNCHECKED_CAST")
                        JsonUtils.json.encodeToString<Map<String?, String?>?>(data as Map<String?, String?>?)
                    } catch (e: Exception) {
                        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                        // A failed encoding still writes the row, with a null value that replaces
                        // any earlier entry.
                        null
                    }
                // The same memoryKey is passed for both key arguments.
                DcCacheUtil.commonRepository.insertOrReplaceItem(
                    memoryKey,
                    memoryKey,
                    encoded,
                )
            }
        }
    }

    /**
     * Suspends until the IO coroutine has read and decoded the row, then resumes with the map or
     * null.
     */
    override suspend fun queryCache(): Any? {
        return suspendCancellableCoroutine<Any?> { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                val value =
                    try {
                        // first() takes only the flow's current emission; a missing row, a null
                        // value or a read exception all become "".
                        DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().getOrNull(0)?.value_ ?: ""
                    } catch (e: Exception) {
                        ""
                    }
                val decoded =
                    try {
                        // An empty string fails to decode, so a cache miss also logs an error and
                        // yields null.
                        JsonUtils.json.decodeFromString<Map<String?, String?>?>(value)
                    } catch (e: Exception) {
                        HSKLog.error("JSON\u5b57\u7b26\u4e32 $value \u89e3\u7801\u5f02\u5e38", e, JsonUtils.getTag())
                        null
                    }
                continuation.resume(decoded)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun queryServer(): DcServerResult<Any?> {
        val params =
            ApiParams().apply {
                baseUrl = url
                urlPath = path
                // With a null map, the params field keeps its ApiParams default.
                map?.let { this.params = it }
                method = HSHttpMethod.post
                this.type = this@CashFlowInfoProvider.requestType ?: HSRequestType.FormJson
                // cacheEnabled and timeout are passed through unchanged, including a null timeout.
                enabled = cacheEnabled
                timeoutMillis = timeout
            }
        val response = withContext(Dispatchers.IO) { Requests.request<Map<String?, String?>>(params) }
        return response.dcConvert() as DcServerResult<Any?>
    }
}
