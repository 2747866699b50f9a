/*
 * Fetches an OptionBaseBean through a POST request and keeps a JSON copy of it in
 * DcCacheUtil.commonRepository under memoryKey(). queryCache reads that row back and decodes it.
 * queryServer builds ApiParams from the constructor values and calls requestOptionBaseFrame.
 * cacheData writes a new bean back. Cache reads and writes run in coroutines launched on
 * Dispatchers.IO from getGlobalScope(), and their failures are logged or swallowed rather than
 * thrown.
 */
package com.hs.kmp.biz.quote.options

import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.option.bean.OptionBaseBean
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

class OptionChainBaseFrameUsProvider(
    private val baseUrl: HSBaseUrl,
    private val path: String,
    private val queryParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<Any?>() {

    /**
     * Suspends the caller until the launched IO coroutine resumes it, with the decoded bean, or
     * with null when the lookup fails or the stored JSON does not decode.
     */
    override suspend fun queryCache(): Any? = suspendCancellableCoroutine { continuation ->
        getGlobalScope().launch(Dispatchers.IO) {
            var jsonStr = ""
            try {
                val mkey = memoryKey()
                // first() takes only the first emission of the query flow, and getOrNull(0) with
                // ?: gives an empty string when no row exists.
                jsonStr = DcCacheUtil.commonRepository.selectByKey0(mkey).first().getOrNull(0)?.value_ ?: ""
            } catch (e: Exception) {
                // a failed cache lookup falls back to an empty string
            }
            val bean = try {
                JsonUtils.json.decodeFromString(OptionBaseBean.serializer().nullable, jsonStr)
            } catch (e: Exception) {
                HSKLog.error("JSON字符串 $jsonStr 解码异常", e, JsonUtils.getTag())
                null
            }
            continuation.resume(bean)
        }
    }

    override suspend fun queryServer(): DcServerResult<Any?> = queryServerResult() as DcServerResult<Any?>

    private suspend fun queryServerResult(): Any? {
        val params = ApiParams().apply {
            this.baseUrl = this@OptionChainBaseFrameUsProvider.baseUrl
            urlPath = path
            queryParams?.let { this.params = it }
            method = HSHttpMethod.post
            // A null requestType falls back to FormJson, and null queryParams leave the default
            // params of ApiParams untouched.
            type = requestType ?: HSRequestType.FormJson
            enabled = this@OptionChainBaseFrameUsProvider.enabled
            timeoutMillis = this@OptionChainBaseFrameUsProvider.timeoutMillis
        }
        return withContext(Dispatchers.IO) { requestOptionBaseFrame(params) }.dcConvert()
    }

    override fun cacheData(data: Any?) {
        if (config.enabled) {
            // The key is computed on the caller's thread before the write is launched on
            // Dispatchers.IO.
            val mkey = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                val result = try {
                    // If data is null or not an OptionBaseBean, this line throws; the error is
                    // logged, and the row is still written with a null value.
                    JsonUtils.json.encodeToString(OptionBaseBean.serializer(), data as OptionBaseBean)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                }
                DcCacheUtil.commonRepository.insertOrReplaceItem(mkey, mkey, result)
            }
        }
    }
}
