/*
 * Implements the three DcCommonApiProvider hooks for option combination strategy data. queryCache
 * reads the row stored under memoryKey() on an IO coroutine and decodes its JSON. queryServer
 * posts a request built from the constructor values and converts the reply. cacheData writes a
 * result back in the background. Any read or decode failure in queryCache becomes null rather than
 * an exception.
 */
package com.hs.kmp.biz.quote.options

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.options.bean.OptionCombinationStrategyVo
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
import kotlinx.serialization.builtins.nullable

class OptionCombinationStrategyProvider(
    private val requestUrl: HSBaseUrl,
    private val requestPath: String,
    private val requestParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val requestEnabled: Boolean,
    private val requestTimeoutMillis: Long?,
) : DcCommonApiProvider<OptionCombinationStrategyVo>() {

    /**
     * The read runs in the global scope, not the caller's, so cancelling this call does not stop
     * it; the continuation is resumed once at the end, with the decoded value or null.
     */
    override suspend fun queryCache(): OptionCombinationStrategyVo? =
        suspendCancellableCoroutine { cont ->
            getGlobalScope().launch(Dispatchers.IO) {
                var cached = ""
                try {
                    // Takes only the first emission of the query flow and the first row in it;
                    // when there is no row, the value stays empty.
                    cached = DcCacheUtil.commonRepository
                        .selectByKey0(memoryKey())
                        .first()
                        .getOrNull(0)?.value_.orEmpty()
                } catch (e: Exception) {
                    // read errors leave the empty string, which decodes to null below
                }
                val result = try {
                    JsonUtils.json.decodeFromString(
                        OptionCombinationStrategyVo.serializer().nullable,
                        cached
                    )
                } catch (e: Exception) {
                    HSKLog.error("JSON字符串 $cached 解码异常", e, JsonUtils.getTag())
                    null
                }
                cont.resumeWith(Result.success(result))
            }
        }

    override suspend fun queryServer(): DcServerResult<OptionCombinationStrategyVo> {
        val request = ApiParams().apply {
            baseUrl = requestUrl
            urlPath = requestPath
            // A null map keeps whatever params ApiParams starts with; a null requestType falls
            // back to FormJson below.
            requestParams?.let{params = it}
            method = HSHttpMethod.post
            type = requestType?: HSRequestType.FormJson
            enabled = requestEnabled
            timeoutMillis = requestTimeoutMillis
        }
        val response = withContext(Dispatchers.IO) {
            requestOptionCombinationStrategy(request)
        }
        return response.dcConvert()
    }

    override fun cacheData(data: OptionCombinationStrategyVo) {
        // Nothing is written while config.enabled is false. The write is launched and finishes
        // after this returns, so a queryCache made right after may still see the old row.
        if (config.enabled) {
            val tag = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                writeOptionCombinationStrategyCache(tag, data)
            }
        }
    }
}
