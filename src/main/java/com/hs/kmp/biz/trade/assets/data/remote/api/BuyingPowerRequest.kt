/*
 * Fetches a united buying-power DTO through the data-center provider framework, which offers a
 * server path and a cache path. queryServer builds POST ApiParams from the constructor values. It
 * then runs buyingPowerResponse on the IO dispatcher and converts the result with dcConvert.
 * cacheData and queryCache store and read the DTO under the key from memoryKey, and both launch
 * their work on the global scope's IO dispatcher. The cache write only happens when config.enabled
 * is true.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.trade.assets.data.remote.dto.stock.UnitedBuyPowerDto
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.decodeFromString

class BuyingPowerRequest(
    private val requestUrl: HSBaseUrl,
    private val requestPath: String,
    private val requestParams: Map<String, Any?>?,
    private val requestType: HSRequestType? = null,
    private val cacheEnabled: Boolean = false,
    private val requestTimeout: Long? = null,
) : DcCommonApiProvider<UnitedBuyPowerDto?>() {
    override fun cacheData(data: UnitedBuyPowerDto?) {
        if (config.enabled) {
            val key = memoryKey()
            // The write is launched and not awaited, so cacheData returns before the data is
            // stored.
            getGlobalScope().launch(Dispatchers.IO) {
                writeBuyingPowerCache(key, data)
            }
        }
    }

    override suspend fun queryCache(): UnitedBuyPowerDto? {
        // Bridges the launched IO job back to the suspending caller, which resumes exactly once
        // with the decoded DTO or null.
        return suspendCancellableCoroutine<UnitedBuyPowerDto?> { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                // 1. 从数据库中查询该key下的value 值
                var json = ""
                try {
                    // Takes the first emission of the key's query and uses the first row's value_.
                    // No row, a null value_ or an exception leaves json unchanged.
                    val rows = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first()
                    rows.getOrNull(0)?.value_?.let { json = it }
                } catch (e: Exception) {
                    // A failed lookup leaves the value empty.
                }
                // 2. 解析成结构体返回
                val dto = try {
                    // Any decode failure is logged with the raw string and becomes null, so a bad
                    // or missing cache entry reads as no data.
                    JsonUtils.json.decodeFromString<UnitedBuyPowerDto?>(json)
                } catch (e: Exception) {
                    HSKLog.error("JSON字符串 $json 解码异常", e, JsonUtils.getTag())
                    null
                }
                continuation.resume(dto)
            }
        }
    }

    override suspend fun queryServer(): DcServerResult<UnitedBuyPowerDto?> {
        val apiParams = ApiParams().apply {
            baseUrl = requestUrl
            urlPath = requestPath
            if (requestParams != null) {
                params = requestParams
            }
            method = HSHttpMethod.post
            // Falls back to FormJson when no request type is given. The enabled flag carries
            // cacheEnabled into the request parameters.
            type = requestType ?: HSRequestType.FormJson
            enabled = cacheEnabled
            timeoutMillis = requestTimeout
        }
        val requestResult = withContext(Dispatchers.IO) {
            buyingPowerResponse(apiParams)
        }
        return requestResult.dcConvert()
    }
}
