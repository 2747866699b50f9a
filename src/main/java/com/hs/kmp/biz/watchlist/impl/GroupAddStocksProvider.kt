/*
 * Sends a POST that adds stocks to a watchlist group, and reads and writes its EmptyData result
 * through the data-center cache. queryServer builds ApiParams from the constructor values and
 * converts the network reply into a DcServerResult. cacheData and queryCache both run on IO
 * coroutines in the global scope under memoryKey(). cacheData returns before its write finishes,
 * so a queryCache made right after it may not see the new entry.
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
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.nullable
import com.hs.kmp.datacenter.util.DcServerResult

internal class GroupAddStocksProvider(
    private val baseUrl: HSBaseUrl,
    private val requestUrlPath: String,
    private val requestParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?
) : DcCommonApiProvider<EmptyData>() {

    override fun cacheData(data: EmptyData) {
        // This check uses the inherited config. The constructor's enabled flag only goes into the
        // request params.
        if (this.config.enabled) {
            val key = this.memoryKey()
            getGlobalScope().launch((Dispatchers.IO)) {
                cacheRequestData(key, data)
            }
        }
    }

    override suspend fun queryCache(): EmptyData? {
        // Turns the launched cache read into a suspend call. Both the read and the decode catch
        // their own exceptions, so the continuation is resumed once, at the end, with the decoded
        // value or null.
        return suspendCancellableCoroutine { continuation ->
            getGlobalScope().launch((Dispatchers.IO)) {
                // 读取缓存失败时按空字符串解码
                var value = ""
                try {
                    // Only the first emission of the flow and the first row in it are used. Any
                    // failure here leaves value at its default.
                    val list = DcCacheUtil.commonRepository.selectByKey0(this@GroupAddStocksProvider.memoryKey()).first()
                    value = list.getOrNull(0)?.value_ ?: ""
                } catch (e: Exception) {
                }

                val cachedData = try {
                    JsonUtils.json.decodeFromString(EmptyData.serializer().nullable, value)
                } catch (e: Exception) {
                    HSKLog.error("JSON字符串 $value 解码异常", e, JsonUtils.getTag())
                    null
                }
                continuation.resume(cachedData)
            }
        }
    }

    /**
     * The request is always a POST. When requestType is null, the body type falls back to
     * FormJson.
     */
    override suspend fun queryServer(): DcServerResult<EmptyData> {
        val params = ApiParams().also { p ->
            p.baseUrl = baseUrl
            p.urlPath = requestUrlPath
            requestParams?.also { p.params = it }
            p.method = HSHttpMethod.post
            p.type = requestType ?: HSRequestType.FormJson
            p.enabled = enabled
            p.timeoutMillis = timeoutMillis
        }

        val networkData = withContext(Dispatchers.IO) { suspendGroupAddStocksRequest(params) }
        val result = networkData.dcConvert()

        return result
    }

}
