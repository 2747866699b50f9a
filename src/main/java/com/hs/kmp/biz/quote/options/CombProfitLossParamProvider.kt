/*
 * Serves option combination profit/loss parameters through the DcCommonApiProvider hooks: a server
 * fetch, a cache read and a cache write. queryServer turns the constructor values into a POST
 * ApiParams and runs fetchProfitLossParam on the IO dispatcher. Its Either result is converted
 * with dcConvert. Both cache paths key the stored JSON by memoryKey() and run on the global scope.
 */
package com.hs.kmp.biz.quote.options

import arrow.core.Either
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.options.bean.OptionCombProfitLossResp
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.nullable
import kotlin.coroutines.resume

internal class CombProfitLossParamProvider(
    private val baseUrl: HSBaseUrl,
    private val apiPath: String,
    private val queryParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<OptionCombProfitLossResp>() {


    override fun cacheData(data: OptionCombProfitLossResp) {
        // Writes only when the inherited config is enabled. The launch is fire-and-forget, so the
        // caller is not suspended and never learns if the write fails.
        if (config.enabled) {
            val cacheKey = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                writeProfitLossParamCache(cacheKey, data)
            }
        }
    }

    override suspend fun queryCache(): OptionCombProfitLossResp? {
        // Bridges the background read back to the suspending caller, which is resumed once after
        // both the read and the decode.
        return suspendCancellableCoroutine {
            getGlobalScope().launch(Dispatchers.IO) {
                var cacheString = ""
                try {
                    // Only the first emission and its first row are used; a missing row or null
                    // value_ becomes an empty string.
                    cacheString = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().getOrNull(0)?.value_
                        .orEmpty()
                } catch (e: Exception) {
                    // a failed cache read falls back to an empty string
                }

                val data: OptionCombProfitLossResp? = try {
                    // The nullable serializer lets a stored JSON null decode to null; any decode
                    // failure is logged and also gives null.
                    JsonUtils.json.decodeFromString(OptionCombProfitLossResp.serializer().nullable, cacheString)
                } catch (e: Exception) {
                    HSKLog.error("JSON字符串 $cacheString 解码异常", e, JsonUtils.getTag())
                    null
                }
                it.resume(data)
            }
        }
    }

    override suspend fun queryServer(): DcServerResult<OptionCombProfitLossResp> {
        val params = ApiParams()
        params.baseUrl = baseUrl
        params.urlPath = apiPath
        // When null, ApiParams keeps its own default params.
        if (queryParams != null) {
            params.params = queryParams
        }
        params.method = HSHttpMethod.post
        // Uses FormJson when no request type was given.
        params.type = requestType ?: HSRequestType.FormJson
        params.enabled = enabled
        params.timeoutMillis = timeoutMillis
        return withContext(Dispatchers.IO) {
            fetchProfitLossParam(params)
        }.dcConvert()
    }
}
