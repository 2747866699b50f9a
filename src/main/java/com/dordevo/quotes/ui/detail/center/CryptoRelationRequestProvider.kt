/*
 * Loads a list of StockParam for a crypto relation by posting a configured request, and caches
 * that list as JSON in the shared common repository under memoryKey(). cacheData serializes and
 * writes on a global IO coroutine without waiting for the write. queryCache suspends until an IO
 * coroutine has read and decoded the stored string. queryServer builds ApiParams from the
 * constructor values, runs queryCryptoRelationRequest on IO and converts the result with
 * dcConvert.
 */
package com.dordevo.quotes.ui.detail.center

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.model.StockParam
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.globalScope
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.serializer

/**
 * 虚拟货币关联类
 */
class CryptoRelationRequestProvider(
    private val requestUrl: HSBaseUrl,
    private val requestPath: String,
    private val extraParams: Map<String, Any>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<List<StockParam>?>() {
    override fun cacheData(data: List<StockParam>?) {
        // Nothing is stored unless config.enabled; the write runs in the background, so a
        // queryCache issued right after may not see it yet.
        if (config.enabled) {
            val memoryKey = memoryKey()
            globalScope.launch(Dispatchers.IO) {
                val repository = DcCacheUtil.commonRepository
                // If serialization fails, the error is logged and null is still written under the
                // key instead of skipping the insert.
                val serializerData = try {
                    val json = JsonUtils.json
                    val serializer = json.serializersModule.serializer<List<StockParam>?>()
                    json.encodeToString(serializer, data)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.logTag)
                    null
                }
                // The same memoryKey is passed for both key arguments.
                repository.insertOrReplaceItem(
                    memoryKey,
                    memoryKey,
                    serializerData
                )
            }
        }
    }

    /**
     * The continuation is resumed exactly once, after the launched IO coroutine finishes, with
     * either the decoded list or null.
     */
    override suspend fun queryCache(): List<StockParam>? = suspendCancellableCoroutine { continuation ->
        globalScope.launch(Dispatchers.IO) {
            val serializerData = try {
                // Only the first emission of the flow and its first row are read; a missing row, a
                // null value or a read exception all become an empty string.
                DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().getOrNull(0)?.value_ ?: ""
            } catch (e: Exception) {
                ""
            }
            // An empty or malformed string makes decoding throw, so a cache miss is logged and
            // ends as null rather than as an exception.
            val cacheData = try {
                val json = JsonUtils.json
                val serializer = json.serializersModule.serializer<List<StockParam>?>()
                json.decodeFromString(serializer, serializerData)
            } catch (e: Exception) {
                HSKLog.error("JSON字符串 $serializerData 解码异常", e, JsonUtils.logTag)
                null
            }
            continuation.resume(cacheData)
        }
    }

    override suspend fun queryServer(): DcServerResult<List<StockParam>?> {
        // Every request is a POST; the body type falls back to FormJson when requestType is null,
        // and params is only assigned when extraParams is non-null.
        val messageParams = ApiParams().apply {
            baseUrl = requestUrl
            urlPath = requestPath
            extraParams?.let { params = it }
            method = HSHttpMethod.post
            type = requestType ?: HSRequestType.FormJson
            // The qualified this is required because ApiParams has properties with the same names;
            // unqualified, these lines would assign the fields to themselves.
            this.enabled = this@CryptoRelationRequestProvider.enabled
            timeoutMillis = this@CryptoRelationRequestProvider.timeoutMillis
        }

        val result =
            withContext(Dispatchers.IO) { queryCryptoRelationRequest(messageParams) }

        return result.dcConvert()
    }
}
