/*
 * Reads simple quotes for security codes from the local cache, or requests them from the server
 * and can write them back. Cache reads and writes run in global-scope coroutines on the IO
 * dispatcher, keyed by memoryKey(). The server path builds an ApiParams from the constructor
 * values and converts the reply with dcConvert.
 */
package com.hs.kmp.biz.quote.market

import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.baselib.logger.HSKLog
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
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.decodeFromString

/**
 * 按证券代码查询简要行情：可读取本地缓存，服务端结果按配置写回缓存。
 */
class QuerySimpleBySecurityCodesRequest(
    private val baseUrl: HSBaseUrl,
    private val urlPath: String,
    private val queryParams: Map<*, *>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<Any?>() {
    override fun cacheData(data: Any?) {
        // When the config is disabled, nothing is written; otherwise the write is fire-and-forget,
        // so cacheData returns before it finishes.
        if (config.enabled) {
            val memoryKey = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                querySimpleBySecurityCodes(
                    memoryKey,
                    data
                )
            }
        }
    }

    override suspend fun queryCache(): Any? {
        // The caller stays suspended until the launched job resumes it, once, after both try
        // blocks, whatever they caught.
        return suspendCancellableCoroutine { cont ->

            getGlobalScope().launch(Dispatchers.IO) {

                /*遍历上次缓存结果，解析*/
                var blocksAny: List<StockSimpleQuoteBean>? = null
                var dataStr = ""
                try {
                    // Only the first emission of the query and its first row are used; with no row
                    // the string stays empty.
                    val cacheRows = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first()
                    dataStr = cacheRows.getOrNull(0)?.value_ ?: ""
                } catch (e: Exception) {
                    /*todo 日志*/
                }

                // A read or decode failure gives a null result instead of an exception.
                try {
                    blocksAny = JsonUtils.json.decodeFromString<List<StockSimpleQuoteBean>?>(dataStr)
                } catch (e: Exception) {
                    HSKLog.error("JSON字符串 $dataStr 解码异常", e, tag = JsonUtils.getTag())
                }


                cont.resume(blocksAny)
            }
        }
    }

    /**
     * The cast holds only if dcConvert returns a DcServerResult; otherwise a ClassCastException is
     * thrown here.
     */
    override suspend fun queryServer(): DcServerResult<Any?> = queryServerResult() as DcServerResult<Any?>

    private suspend fun queryServerResult(): Any? {
        val apiParams = ApiParams()
        apiParams.baseUrl = baseUrl
        apiParams.urlPath = urlPath
        // Null queryParams leaves params at its ApiParams default; the cast does not check key
        // types.
        if (null != queryParams) {
            @Suppress("UNCHECKED_CAST")
            apiParams.params = queryParams as Map<String, Any?>
        }
        apiParams.method = HSHttpMethod.post
        // The method is always POST, and a null requestType falls back to FormJson.
        apiParams.type = requestType ?: HSRequestType.FormJson
        apiParams.enabled = enabled
        apiParams.timeoutMillis = timeoutMillis

        val net = withContext(Dispatchers.IO) {
            querySimpleBySecurityCodes(apiParams)
        }

        return net.dcConvert()
    }
}
