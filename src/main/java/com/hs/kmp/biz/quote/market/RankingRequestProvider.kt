/*
 * Supplies ranking data: queryServer posts a request built from the constructor arguments, and
 * cacheData and queryCache store and restore a StockParam list as JSON in the common repository
 * under memoryKey(). Cache writes are fire-and-forget on the global scope, while queryCache
 * suspends the caller until its background read resumes it.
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
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.model.StockParam
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import com.hs.sqldelight.HSQuotations
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlin.coroutines.resume

/**
 * 排行专用 DcProvider
 *
 */
internal class RankingRequestProvider(
    private val baseUrl: HSBaseUrl,
    private val path: String,
    private val extraParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<Any?>() {

    @Suppress("UNCHECKED_CAST")
    override fun cacheData(data: Any?) {
        // Writes are gated by the base class config, not by the constructor's enabled flag; the
        // key is taken before launching, so the coroutine uses the value from call time.
        if (config.enabled) {
            val memoryKey = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                val commonRepository = DcCacheUtil.commonRepository
                // A failed cast or encoding is logged and leaves json null, and the row is still
                // written, holding a null value.
                val json = try {
                    JsonUtils.json.encodeToString(
                        ListSerializer(StockParam.Companion.serializer()),
                        data as List<StockParam>,
                    )
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                }
                commonRepository.insertOrReplaceItem(memoryKey, memoryKey, json)
            }
        }
    }

    /**
     * Turns the repository Flow into a suspend result: the read runs on the IO dispatcher in the
     * global scope and resumes the caller with the decoded list or null.
     */
    override suspend fun queryCache(): Any? = suspendCancellableCoroutine { continuation ->
        getGlobalScope().launch(Dispatchers.IO) {
            var cacheStr = ""
            // Only the first emission and its first row are used; a missing row, a null value or a
            // read error leaves cacheStr empty.
            try {
                val quotation: HSQuotations? =
                    DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().getOrNull(0)
                quotation?.value_?.let { cacheStr = it }
            } catch (e: Exception) {
                // 读取缓存失败时按空字符串解码
            }
            // Any decode failure is logged with the raw string and yields null, so the caller
            // never gets an exception from here.
            val result = try {
                JsonUtils.json.decodeFromString(
                    ListSerializer(StockParam.Companion.serializer()).nullable,
                    cacheStr,
                )
            } catch (e: Exception) {
                HSKLog.error("JSON字符串 $cacheStr 解码异常", e, JsonUtils.getTag())
                null
            }
            continuation.resume(result)
        }
    }

    override suspend fun queryServer(): DcServerResult<Any?> = queryServerResult() as DcServerResult<Any?>

    private suspend fun queryServerResult(): Any? {
        // The request is always POST and falls back to HSRequestType.FormJson when no type was
        // given; extraParams replaces the default params only when it is non-null.
        val params = ApiParams().apply {
            this.baseUrl = this@RankingRequestProvider.baseUrl
            this.urlPath = this@RankingRequestProvider.path
            this@RankingRequestProvider.extraParams?.let { this.params = it }
            this.method = HSHttpMethod.post
            this.type = this@RankingRequestProvider.requestType ?: HSRequestType.FormJson
            this.enabled = this@RankingRequestProvider.enabled
            this.timeoutMillis = this@RankingRequestProvider.timeoutMillis
        }
        // The network call runs on the IO dispatcher, its result goes through dcConvert, and
        // queryServer then casts it to DcServerResult.
        val result = withContext(Dispatchers.IO) {
            requestRankingData(params)
        }.dcConvert()
        return result
    }
}
