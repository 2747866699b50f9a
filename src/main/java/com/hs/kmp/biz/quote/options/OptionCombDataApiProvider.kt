/*
 * Supplies option combination data to the data-center provider base class by three paths: a POST
 * request for fresh data, a read from the shared cache repository, and a background write back to
 * that cache. cacheData and queryCache both use memoryKey(), so an entry stored by one call is
 * found by a later read under the same key.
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
import com.hs.kmp.biz.quote.options.bean.OptionCombinationDataResp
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
import kotlinx.serialization.serializer
import kotlin.coroutines.resume

class OptionCombDataApiProvider(
    private val baseUrl: HSBaseUrl,
    private val path: String,
    private val bodyParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeout: Long?,
) : DcCommonApiProvider<OptionCombinationDataResp>() {

    override fun cacheData(data: OptionCombinationDataResp) {
        // Nothing is cached when config.enabled is false.
        if (!config.enabled) return

        val cachedData = data

        // The key is taken before launching, and cacheData returns without waiting for the write
        // to finish.
        val memoryKey = memoryKey()
        getGlobalScope().launch(Dispatchers.IO) {
            cacheOptionCombData(memoryKey, cachedData)
        }
    }

    override suspend fun queryCache(): OptionCombinationDataResp? = suspendCancellableCoroutine { continuation ->
        getGlobalScope().launch(Dispatchers.IO) {
            // A missing row or value, or any exception from the read, leaves an empty string for
            // the decoder.
            val value = try {
                DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().getOrNull(0)?.value_.orEmpty()
            } catch (e: Exception) {
                ""
            }
            val resp = try {
                val jsonString = value
                val decoder = JsonUtils.json.serializersModule.serializer<OptionCombinationDataResp?>()
                JsonUtils.json.decodeFromString(decoder, jsonString)
            } catch (e: Exception) {
                // Decode failures are logged with the raw string and give null, so callers see a
                // cache miss rather than an error.
                HSKLog.error("JSON字符串 $value 解码异常", e, JsonUtils.getTag())
                null
            }
            continuation.resume(resp)
        }
    }

    override suspend fun queryServer(): DcServerResult<OptionCombinationDataResp> {
        val params = ApiParams().apply {
            baseUrl = this@OptionCombDataApiProvider.baseUrl
            urlPath = this@OptionCombDataApiProvider.path
            // Body params replace the ApiParams default only when they are not null.
            this@OptionCombDataApiProvider.bodyParams?.let {
                this.params = it
            }
            method = HSHttpMethod.post
            // The method is always POST, and a null request type falls back to FormJson.
            type = this@OptionCombDataApiProvider.requestType ?: HSRequestType.FormJson
            enabled = this@OptionCombDataApiProvider.enabled
            timeoutMillis = this@OptionCombDataApiProvider.timeout
        }

        // The request runs on the IO dispatcher, and dcConvert turns its Either into a
        // DcServerResult.
        return withContext(Dispatchers.IO) {
            optionCombDataRequest(params)
        }.dcConvert()
    }
}
