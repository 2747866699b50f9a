/*
 * Supplies the quick-entry list for a data-center provider. queryServer builds POST ApiParams from
 * the constructor values and runs the request on the IO dispatcher. queryCache and cacheData read
 * and write the same list as JSON in the common cache repository, keyed by memoryKey(). Both cache
 * methods work inside coroutines launched on the global scope, so cacheData returns before its
 * write is finished, and a read started right after it may still see the older row.
 */
package com.hs.kmp.biz.ipocenter

import arrow.core.Either
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.ipocenter.bean.IPOQuickEntryBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlin.coroutines.resume

/**
 * 港股快捷入口数据：以POST请求服务端，并按memoryKey把结果缓存到数据库
 */
internal class IpoQuickEntriesHkProvider(
    private val baseUrl: HSBaseUrl,
    private val requestPath: String,
    private val queryParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enableHandleRespCode: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<List<IPOQuickEntryBean>?>() {
    override suspend fun queryServer(): DcServerResult<List<IPOQuickEntryBean>?> {
        val params = ApiParams().apply {
            baseUrl = this@IpoQuickEntriesHkProvider.baseUrl
            urlPath = requestPath
            // Params are replaced only when a map was given; with null, whatever default ApiParams
            // holds is kept.
            queryParams?.let {
                this.params = it
            }
            method = HSHttpMethod.post
            // A null requestType falls back to FormJson.
            type = requestType ?: HSRequestType.FormJson
            enabled = enableHandleRespCode
            timeoutMillis = this@IpoQuickEntriesHkProvider.timeoutMillis
        }
        // The request runs on the IO dispatcher, and dcConvert turns its result into the
        // DcServerResult this override must return.
        return withContext(Dispatchers.IO) { IpoQuickEntriesRequest(params)() }.dcConvert()
    }

    /** 从数据库缓存读取，读取或解码失败时返回null */
    override suspend fun queryCache(): List<IPOQuickEntryBean>? {
        // The lookup runs in a job launched on the global scope and resumes this continuation with
        // its result, so the caller stays suspended until both the read and the decode are done.
        return suspendCancellableCoroutine<List<IPOQuickEntryBean>?> { cancellableContinuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                val data = try {
                    // Only the first matching row is used; a missing row, a null value or any
                    // exception during the read leaves data as an empty string.
                    DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().getOrNull(0)?.value_ ?: ""
                } catch (e: Exception) {
                    ""
                }
                // A decode failure is logged together with the raw string and becomes a null
                // result instead of an exception.
                val beans = try {
                    JsonUtils.json.decodeFromString<List<IPOQuickEntryBean>?>(data)
                } catch (e: Exception) {
                    HSKLog.error("JSON字符串 $data 解码异常", e, JsonUtils.getTag())
                    null
                }
                cancellableContinuation.resume(beans)
            }
        }
    }

    /** 缓存到数据库中 */
    override fun cacheData(data: List<IPOQuickEntryBean>?) {
        if (config.enabled) {
            // The key is taken before launching, so the write uses the key that was current when
            // cacheData was called.
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                // If encoding fails, the row is still written, with a null value.
                val value = try {
                    JsonUtils.json.encodeToString<List<IPOQuickEntryBean>?>(data)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                }
                DcCacheUtil.commonRepository.insertOrReplaceItem(
                    key0 = key, key1 = key, value = value,
                )
            }
        }
    }
}
