/*
 * Adapts a concept-code endpoint to the DcCommonApiProvider hooks. queryServer builds a POST
 * ApiParams from the constructor values, calls requestEtfCode on the IO dispatcher and passes the
 * Either through dcConvert. cacheData and queryCache share the key from memoryKey(): one stores a
 * JSON-encoded StockParam list through writeEtfCodeCache, and the other reads the first stored row
 * and decodes it back into that list type.
 */
package com.hs.kmp.biz.quote.market

import com.hs.kmp.datacenter.util.DcServerResult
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
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first

/**
 * 概念代码数据提供者：请求服务端，并以 memoryKey 为键读写本地缓存。
 * 写缓存在全局作用域中异步进行，不等待完成。
 */
internal class ConceptCodeProvider(
    private val baseUrl: HSBaseUrl,
    private val path: String,
    private val queryParams: Map<String, Any>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?
) : DcCommonApiProvider<Any?>() {
    override fun cacheData(data: Any?) {
        // Gated by the base config's enabled flag; the constructor's enabled value only goes into
        // the request parameters.
        if (this.config.enabled) {
            // Taken before launching, so the write uses the key current at this call.
            val memoryKey = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) { writeEtfCodeCache(memoryKey, data) }
        }
    }

    /**
     * The read runs in a global-scope IO coroutine and resumes the caller with the decoded list;
     * cancelling the caller does not stop that coroutine.
     */
    override suspend fun queryCache(): Any? = suspendCancellableCoroutine { continuation ->
        getGlobalScope().launch(Dispatchers.IO) {
            var entityData = ""
            try {
                val hsEntities = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first()
                // No row, or a failing lookup, leaves entityData empty.
                entityData = hsEntities.getOrNull(0)?.value_ ?: ""
            } catch (_: Exception) {}
            val result = JsonUtils.decodeFromString<List<StockParam>?>(entityData)
            continuation.resume(result)
        }
    }

    override suspend fun queryServer(): DcServerResult<Any?> = queryServerResult() as DcServerResult<Any?>

    private suspend fun queryServerResult(): Any? {
        val apiParams = ApiParams().apply {
            baseUrl = this@ConceptCodeProvider.baseUrl
            urlPath = this@ConceptCodeProvider.path
            queryParams?.let { params = it }
            method = HSHttpMethod.post
            // The method is always POST; a null requestType falls back to FormJson.
            type = this@ConceptCodeProvider.requestType ?: HSRequestType.FormJson
            // Selects which of the two parsing modes requestEtfCode uses for the body.
            enabled = this@ConceptCodeProvider.enabled
            timeoutMillis = this@ConceptCodeProvider.timeoutMillis
        }
        val result = withContext(Dispatchers.IO) {
            requestEtfCode(apiParams)
        }
        return dcConvert(result)
    }
}
