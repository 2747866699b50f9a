/*
 * Supplies the data-center provider with the watchlist response from two sources: a JSON copy in
 * the common repository keyed by memoryKey(), and a POST request built from the constructor
 * arguments. cacheData writes a serialized copy in the background only when config.enabled is set.
 * queryCache reads and decodes that copy on the IO dispatcher. queryServer sends the request and
 * converts its result with dcConvert.
 */
package com.hs.kmp.biz.watchlist.impl

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.nullable
import com.hs.kmp.datacenter.util.DcServerResult

class WatchlistCommonApiProvider(
    private val requestBaseUrl: HSBaseUrl,
    private val requestUrlPath: String,
    private val requestParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val requestEnabled: Boolean,
    private val requestTimeoutMillis: Long?
) : DcCommonApiProvider<PFWatchlistRsp?>() {

    override fun cacheData(data: PFWatchlistRsp?) {
        if (config.enabled) {
            // The key is computed on the calling thread before the IO job starts.
            val memKey: String = memoryKey()
            // The write runs in the global scope, so cacheData returns before it completes.
            getGlobalScope().launch(Dispatchers.IO) {
                val value = try {
                    JsonUtils.json.encodeToString(
                        PFWatchlistRsp.serializer().nullable,
                        data as PFWatchlistRsp?
                    )
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    // A failed encode still stores a null value under the key.
                    null
                }
                DcCacheUtil.commonRepository.insertOrReplaceItem(memKey, memKey, value)
            }
        }
    }

    override suspend fun queryCache(): PFWatchlistRsp? = suspendCancellableCoroutine { cont ->
        getGlobalScope().launch(Dispatchers.IO) {
            var json = ""
            try {
                // Takes the first emission of the query and its first row; no row, a null value or
                // a read error leaves json empty.
                json = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first()
                    .getOrNull(0)?.value_ ?: ""
            } catch (e: Exception) {
                // 读取异常暂不处理 当前
            }

            // Any decode failure is logged together with the JSON text and yields null.
            val result = try {
                JsonUtils.json.decodeFromString<PFWatchlistRsp?>(json)
            } catch (e: Exception) {
                HSKLog.error("" + "JSON字符串 " + json + " 解码异常", e, JsonUtils.getTag())
                null
            }

            // Both failure paths fall through to here with a fallback value, so the continuation
            // is resumed once in every case.
            cont.resume(result)
        }
    }

    override suspend fun queryServer(): DcServerResult<PFWatchlistRsp?> {
        val apiParams = ApiParams()
        apiParams.baseUrl = requestBaseUrl
        apiParams.urlPath = requestUrlPath
        if (requestParams != null) {
            apiParams.params = requestParams
        }
        // The request is always a POST, and the type falls back to FormJson when none was given.
        // Null params leave ApiParams' own default untouched.
        apiParams.method = HSHttpMethod.post
        apiParams.type = requestType ?: HSRequestType.FormJson
        apiParams.enabled = requestEnabled
        apiParams.timeoutMillis = requestTimeoutMillis
        // The request runs on IO, and its result is mapped into a DcServerResult afterwards.
        val result = withContext(Dispatchers.IO) {
            requestWatchlistCommonData(apiParams)
        }
        return result.dcConvert()
    }
}
