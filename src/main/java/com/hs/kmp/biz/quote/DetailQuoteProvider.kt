/*
 * Supplies a stock detail quote through DcCommonApiProvider by overriding its cache and server
 * hooks. Cache reads and writes use the entry under memoryKey() and run on the IO dispatcher in
 * the global scope. The server side builds a POST ApiParams from the constructor values. cacheData
 * stores a value only while config.enabled is true.
 */
package com.hs.kmp.biz.quote

import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.stockCenter.bean.StockDetailQuoteBean
import com.hs.kmp.datacenter.DefaultCacheWriter
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.nullable
import kotlin.coroutines.resume

/**
 * ====================================================================================================================
 *
 * 根据证券代码查询行情详情
 *
 * @property requestUrl [HSBaseUrl]
 * @property requestPath [String]
 * @property requestParams [Map?]
 * @property requestType [HSRequestType?]
 * @property requestEnabled [Boolean]
 * @property requestTimeout [Long?]
 *
 * ====================================================================================================================
 */
internal class DetailQuoteProvider(
    private val requestUrl: HSBaseUrl,
    private val requestPath: String,
    private val requestParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val requestEnabled: Boolean,
    private val requestTimeout: Long?
) : DcCommonApiProvider<Any?>() {

    /**
     * The write is launched and not awaited, so a queryCache issued right afterwards may still
     * read the previous entry. The cast expects a StockDetailQuoteBean or null.
     */
    override fun cacheData(data: Any?) {
        if (config.enabled) {
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                // The entry stays until it is replaced.
                DefaultCacheWriter(key, data as StockDetailQuoteBean?)
            }
        }
    }

    override suspend fun queryCache(): Any? {
        // Hands the IO lookup's result back to the suspended caller. The continuation is resumed
        // once, with null when there is no entry or decoding fails.
        return suspendCancellableCoroutine { cont ->
            getGlobalScope().launch(Dispatchers.IO) {
                // A repository exception, an empty result list and a null value all end up as an
                // empty string.
                val jsonString = try {
                    val flow = DcCacheUtil.commonRepository.selectByKey0(memoryKey())
                    (flow.first().getOrNull(0))?.value_
                } catch (e: Exception) {
                    ""
                }.orEmpty()

                // The nullable serializer lets a stored JSON null decode to null. An empty string
                // is not valid JSON, so it reaches the catch, is logged and becomes null.
                val jsonRet: StockDetailQuoteBean? = try {
                    JsonUtils.json.decodeFromString(StockDetailQuoteBean.serializer().nullable, jsonString)
                } catch (e: Exception) {
                    HSKLog.error("JSON字符串 $jsonString 解码异常", e, JsonUtils.getTag())
                    null
                }

                cont.resume(jsonRet)
            }
        }
    }

    /**
     * The unchecked cast relies on dcConvert() producing a DcServerResult.
     */
    override suspend fun queryServer(): DcServerResult<Any?> = queryServerResult() as DcServerResult<Any?>

    /**
     * params keeps its default when requestParams is null. type falls back to FormJson, and method
     * is POST whatever the constructor gets.
     */
    private suspend fun queryServerResult(): Any? {
        val params = ApiParams()
        params.baseUrl = requestUrl
        params.urlPath = requestPath
        if (requestParams != null) {
            params.params = requestParams
        }
        params.method = HSHttpMethod.post
        params.type = requestType ?: HSRequestType.FormJson
        params.enabled = requestEnabled
        params.timeoutMillis = requestTimeout
        // The request runs on IO, and its raw result is converted only after switching back.
        val result = withContext(Dispatchers.IO) {
            detailRequest(params)
        }
        return result.dcConvert()
    }
}
