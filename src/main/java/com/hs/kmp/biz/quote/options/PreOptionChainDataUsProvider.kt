/*
 * Supplies US pre-market option chain data through the DcCommonApiProvider contract. queryServer
 * posts the configured request on the IO dispatcher and passes the response through dcConvert.
 * cacheData writes a list of OptionChainItem under memoryKey(), and queryCache reads that key back
 * and decodes it. Cache reads and writes both run in coroutines on the global scope, so a write
 * started by cacheData may not have finished when a later queryCache runs.
 */
package com.hs.kmp.biz.quote.options

import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.option.bean.OptionChainItem
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.biz.quote.option.requestPreOptionChainDataUs
import com.hs.kmp.biz.quote.option.writeOptionChainCache
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlin.coroutines.resume

private class PreOptionChainDataUsProvider(
    private val baseUrl: HSBaseUrl, //请求url
    private val path: String,       //请求路径
    private val mapParams: Map<String, Any>?, //请求参数
    private val requestType: HSRequestType?,
    private val enabled: Boolean, // 使用原始数据
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<Any?>() {

    /**
     * Writing happens only when config.enabled is true and does not make the caller wait; data is
     * cast unchecked to a nullable OptionChainItem list.
     */
    override fun cacheData(data: Any?) {
        if (config.enabled) {
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                @Suppress("UNCHECKED_CAST")
                writeOptionChainCache(key, data as List<OptionChainItem>?)
            }
        }
    }

    override suspend fun queryCache(): Any? {
        // Runs the read in the global scope on the IO dispatcher and resumes this suspend call
        // with the decoded list, or with null when the read or the decode fails.
        return suspendCancellableCoroutine { cont ->
            getGlobalScope().launch(Dispatchers.IO) {
                val json = try {
                    // Takes only the first emission of the key0 query and its first row. When
                    // there is no row or the query throws, an empty string goes on to the decode
                    // step.
                    DcCacheUtil.commonRepository.selectByKey0(key0 = memoryKey()).first().getOrNull(0)?.value_ ?: ""
                } catch (e: Exception) {
                    ""
                }

                // 缓存内容解码失败时返回null
                val result = try {
                    JsonUtils.json.decodeFromString(ListSerializer(OptionChainItem.serializer()).nullable, json)
                } catch (e: Exception) {
                    HSKLog.error("JSON字符串 $json 解码异常", e, JsonUtils.getTag())
                    null
                }
                cont.resume(result)
            }
        }
    }

    override suspend fun queryServer(): DcServerResult<Any?> = queryServerResult() as DcServerResult<Any?>

    private suspend fun queryServerResult(): Any? {
        val apiParams = ApiParams()
        apiParams.baseUrl = baseUrl
        apiParams.urlPath = path
        mapParams?.let { apiParams.params = it }
        apiParams.method = HSHttpMethod.post
        // The method is always POST, and the request type is FormJson when requestType is null.
        apiParams.type = requestType ?: HSRequestType.FormJson
        apiParams.enabled = enabled
        apiParams.timeoutMillis = timeoutMillis
        return dcConvert(withContext(Dispatchers.IO) {
            requestPreOptionChainDataUs(apiParams)
        })
    }
}
