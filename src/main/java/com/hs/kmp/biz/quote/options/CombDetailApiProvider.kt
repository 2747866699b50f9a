/*
 * Serves option combination detail data through the data-center provider hooks: queryServer sends
 * a POST built from the constructor arguments and converts the reply, cacheData stores a result in
 * the background, and queryCache reads it back. Both cache paths use the same memoryKey(), so they
 * see the same entry.
 */
package com.hs.kmp.biz.quote.options

import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.options.bean.OptionCombDetailResp
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.nullable

/**
 * 期权组合报价详情 API 提供者。
 */
class CombDetailApiProvider(
    private val baseUrl: HSBaseUrl,
    private val path: String,
    private val extraParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<Any?>() {
    /**
     * Writes only when the base class's config.enabled is set, which is separate from the
     * constructor's enabled flag; data must be an OptionCombDetailResp or the cast throws inside
     * the launched job.
     */
    override fun cacheData(data: Any?) {
        if (config.enabled) {
            val memoryKey = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                storeCombDetailInfo(memoryKey, data as OptionCombDetailResp)
            }
        }
    }

    override suspend fun queryCache(): Any? = suspendCancellableCoroutine { continuation ->
        getGlobalScope().launch(Dispatchers.IO) {
            var content = ""
            try {
                // Only the first row is read; a failed read or no row leaves content empty, which
                // then fails to decode and so returns null.
                val rows = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first()
                rows.getOrNull(0)?.value_?.let { content = it }
            } catch (e: Exception) {
                // A failed cache read leaves the content empty
            }
            val result = try {
                JsonUtils.json.decodeFromString(OptionCombDetailResp.serializer().nullable, content)
            } catch (e: Exception) {
                HSKLog.error("JSON字符串 $content 解码异常", e, JsonUtils.getTag())
                null
            }
            // The continuation is resumed once, with either the decoded response or null.
            continuation.resumeWith(Result.success(result))
        }
    }

    /**
     * Relies on dcConvert returning a DcServerResult; the type argument of this cast is unchecked.
     */
    override suspend fun queryServer(): DcServerResult<Any?> = queryServerResult() as DcServerResult<Any?>

    private suspend fun queryServerResult(): Any? {
        val params = ApiParams()
        params.baseUrl = baseUrl
        params.urlPath = path
        // With null extraParams the ApiParams default params stay in place.
        if (extraParams != null) {
            params.params = extraParams
        }
        params.method = HSHttpMethod.post
        // The method is always POST; the request type falls back to FormJson when none is passed.
        params.type = requestType ?: HSRequestType.FormJson
        params.enabled = enabled
        params.timeoutMillis = timeoutMillis
        val innerResult = withContext(Dispatchers.IO) {
            requestCombDetailInfo(params)
        }
        return innerResult.dcConvert()
    }
}
