/*
 * A DcCommonApiProvider for a POST endpoint that returns simple quote beans. queryServer builds
 * ApiParams from the constructor values and runs queryUsSimpleRequest on the IO dispatcher.
 * cacheData and queryCache save and restore the list under memoryKey(), each in a global-scope IO
 * coroutine. The cache holds a list of StockSimpleQuoteBean.
 */
package com.hs.kmp.biz.quote.market

import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.stockCenter.bean.StockSimpleQuoteBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.decodeFromString
import kotlin.coroutines.resume

/**
 * 通用的业务Provider
 */
class QueryUsSimpleBySecurityCodesProvider(
    private val baseUrl: HSBaseUrl,
    private val urlPath: String,
    private val requestParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?
) : DcCommonApiProvider<Any?>() {

    /**
     * Nothing is written when config.enabled is false. The key is read before launching, so the
     * coroutine saves under the key current at call time.
     */
    override fun cacheData(data: Any?) {
        if (config.enabled) {
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                @Suppress("UNCHECKED_CAST")
                saveUsSimpleCache(key, ArrayList(data as List<StockSimpleQuoteBean>))
            }
        }
    }

    override suspend fun queryCache(): Any? {
        // The caller suspends until the launched IO coroutine calls resume with the decoded list
        // or null.
        return suspendCancellableCoroutine { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                // This starts empty, so a missing row or a failed read still goes to the decoder.
                // That decoder's error is logged and gives null.
                var content = ""
                try {
                    content = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().getOrNull(0)?.value_.orEmpty()
                } catch (e: Exception) {
                    // 读取缓存失败时按空内容解析
                }
                val cached = try {
                    JsonUtils.json.decodeFromString<List<StockSimpleQuoteBean>?>(content)
                } catch (e: Exception) {
                    HSKLog.error("JSON字符串 $content 解码异常", e, JsonUtils.getTag())
                    null
                }
                continuation.resume(cached)
            }
        }
    }

    // 网络请求
    override suspend fun queryServer(): DcServerResult<Any?> = queryServerResult() as DcServerResult<Any?>

    private suspend fun queryServerResult(): Any? {
        val apiParams = ApiParams()
        apiParams.baseUrl = baseUrl
        apiParams.urlPath = urlPath
        if (requestParams != null) {
            apiParams.params = requestParams
        }
        apiParams.method = HSHttpMethod.post
        // The request type defaults to FormJson when none was given, and the method is always
        // POST.
        apiParams.type = requestType ?: HSRequestType.FormJson
        apiParams.enabled = enabled
        apiParams.timeoutMillis = timeoutMillis
        val apiResult = withContext(Dispatchers.IO) {
            queryUsSimpleRequest(apiParams)
        }
        // queryServer casts this value to DcServerResult<Any?>.
        return dcConvert(apiResult)
    }
}
