/*
 * Supplies the futures real-entrust list to the data-center provider, either from a local cache
 * table or by a request to the server. cacheData and queryCache both use memoryKey() as the row
 * key, so a stored response is what a later read decodes. Cache work runs on the global scope
 * under Dispatchers.IO, and the read is bridged back to the caller through
 * suspendCancellableCoroutine.
 */
package com.hs.kmp.trade.order.api

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import com.hs.kmp.trade.order.bean.FuturesOrderResponseBean
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.nullable

internal class FuturesRealEntrustListProvider(
    private val url: HSBaseUrl, private val path: String,
    private val queryParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<FuturesOrderResponseBean>() {

    override fun cacheData(data: FuturesOrderResponseBean) {
        // Writes are skipped entirely when the inherited config has caching turned off. The write
        // is launched without being awaited, so the caller does not wait for it.
        if (config.enabled) {
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                writeFuturesRealEntrustCache(key, data)
            }
        }
    }

    override suspend fun queryCache(): FuturesOrderResponseBean? {
        return suspendCancellableCoroutine { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                var cached = ""
                try {
                    // Only the first emission of the flow and its first row are used. An empty
                    // result leaves cached unchanged.
                    val rows = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first()
                    rows.getOrNull(0)?.value_?.let { cached = it }
                } catch (e: Exception) {
                    // a failed cache read is decoded as an empty string
                }
                // A decode failure is logged with the raw text and treated as no cached data, so
                // this path resumes with null rather than with an exception.
                val result = try {
                    JsonUtils.json.decodeFromString(FuturesOrderResponseBean.serializer().nullable, cached)
                } catch (e: Exception) {
                    HSKLog.error("JSON字符串 $cached 解码异常", e, JsonUtils.getTag())
                    null
                }
                continuation.resume(result)
            }
        }
    }

    override suspend fun queryServer(): DcServerResult<FuturesOrderResponseBean> = run {
        val apiParams = ApiParams()
        apiParams.baseUrl = url
        apiParams.urlPath = path
        queryParams?.let {
            apiParams.params = it as Map<String, Any>
        }
        // The method is always POST, and a null requestType falls back to FormJson.
        apiParams.method = HSHttpMethod.post
        apiParams.type = requestType ?: HSRequestType.FormJson
        apiParams.enabled = enabled
        apiParams.timeoutMillis = timeoutMillis
        val result = withContext(Dispatchers.IO) {
            fetchFuturesRealEntrustList(
                apiParams
            )
        }
        // dcConvert turns the raw fetch result into the DcServerResult this method returns.
        val resp = result.dcConvert()
        resp
    }
}
