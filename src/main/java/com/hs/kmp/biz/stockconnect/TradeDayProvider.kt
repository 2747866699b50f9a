/*
 * Supplies trade-day data, a map from string keys to string lists, through the DcCommonApiProvider
 * cache-or-server contract. queryServer posts a request built from the constructor arguments, and
 * cacheData and queryCache write and read JSON under memoryKey(). Both cache methods build the
 * same serializer shape, so stored text decodes only while the two stay identical. Cache work runs
 * on the global scope's IO dispatcher, so a write from cacheData may not be stored yet when
 * queryCache reads.
 */
package com.hs.kmp.biz.stockconnect

import com.hs.kmp.baselib.logger.HSKLog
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
import com.hs.sqldelight.HSQuotations
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

/**
 * 交易日接口
 */
class TradeDayProvider(
    private val url: HSBaseUrl,
    private val urlPath: String,
    private val queryParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?

) : DcCommonApiProvider<Map<String, List<String>>>() {

    /**
     * Writes only when config.enabled is true; the key is taken before launching, so the write
     * uses the key current at call time.
     */
    override fun cacheData(data: Map<String, List<String>>) {
        if (config.enabled) {
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                //字典
                val mapSerializer = MapSerializer(
                    keySerializer = String.serializer(),
                    valueSerializer = ListSerializer(String.serializer())
                ).nullable
                // If encoding throws, the error is logged and null is passed as the stored value,
                // so the write still happens.
                val responseJson: String? = try {
                    @Suppress("UNCHECKED_CAST")
                    JsonUtils.json.encodeToString(mapSerializer, data as Map<String, List<String>>?)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                }
                DcCacheUtil.commonRepository.insertOrReplaceItem(key, key, responseJson)
            }
        }
    }

    override suspend fun queryCache(): Map<String, List<String>>? {
        // Bridges a coroutine launched on the global IO scope back to the caller, which suspends
        // until cont.resume delivers the decoded map or null.
        val resultData: Map<String, List<String>>? = suspendCancellableCoroutine { cont ->
            getGlobalScope().launch(Dispatchers.IO) {
                // 读取缓存失败时按空字符串处理
                val responseJson = try {
                    val flow = DcCacheUtil.commonRepository.selectByKey0(memoryKey())
                    // Only the first row of the first flow emission is used; with no row, the
                    // fallback text is decoded.
                    val quotation: HSQuotations? = flow.first().getOrNull(0)
                    quotation?.value_ ?: ""
                } catch (e: Exception) {
                    ""
                }
                //字典
                val mapSerializer = MapSerializer(
                    keySerializer = String.serializer(),
                    valueSerializer = ListSerializer(String.serializer())
                ).nullable
                // Any decode failure is logged with the raw text and yields null, so callers see a
                // cache miss instead of an exception.
                val data: Map<String, List<String>>? = try {
                    JsonUtils.json.decodeFromString(mapSerializer, responseJson)
                } catch (e: Exception) {
                    HSKLog.error("JSON字符串 $responseJson 解码异常", e, JsonUtils.getTag())
                    null
                }
                cont.resume(data)
            }
        }
        return resultData
    }

    override suspend fun queryServer(): DcServerResult<Map<String, List<String>>> {
        val params = ApiParams().apply {
            baseUrl = url
            urlPath = this@TradeDayProvider.urlPath
            queryParams?.let { this.params = it }
            method = HSHttpMethod.post
            // The request is always a POST and defaults to FormJson when no request type was
            // given.
            type = requestType ?: HSRequestType.FormJson
            enabled = this@TradeDayProvider.enabled
            timeoutMillis = this@TradeDayProvider.timeoutMillis
        }

        // The request runs on the IO dispatcher, and dcConvert turns its Either result into a
        // DcServerResult.
        val respData = withContext(Dispatchers.IO) {
            TradeDayRequest(params)()
        }
        return respData.dcConvert()
    }

}
