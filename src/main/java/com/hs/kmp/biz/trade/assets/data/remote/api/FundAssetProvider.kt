/*
 * Supplies fund asset data to the data-center layer from a local cache or from a POST request.
 * cacheData and queryCache share the cache entry under memoryKey(), and queryCache decodes that
 * entry from JSON. Both do their cache work on Dispatchers.IO in the global scope. queryServer
 * builds the request from the constructor values.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.trade.assets.data.remote.dto.fundbond.FundAssetDto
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
import kotlin.coroutines.resume

internal class FundAssetProvider(
    private val requestUrl: HSBaseUrl,
    private val requestPath: String,
    private val requestParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val requestEnabled: Boolean,
    private val requestTimeoutMillis: Long?,
) : DcCommonApiProvider<FundAssetDto>() {

    override fun cacheData(data: FundAssetDto) {
        if (config.enabled) {
            // The key is read before launching. The write runs detached and is not awaited, so
            // cacheData returns before the cache is updated.
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                writeFundAssetCache(key, data)
            }
        }
    }

    override suspend fun queryCache(): FundAssetDto? = suspendCancellableCoroutine { continuation ->
        getGlobalScope().launch(Dispatchers.IO) {
            var json = ""
            try {
                // Only the first emission of the query and only its first row are used. No row, a
                // null value or a read exception leaves json empty.
                val rows = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first()
                rows.getOrNull(0)?.value_?.let { json = it }
            } catch (e: Exception) {
                // a failed cache read falls through with an empty json string
            }
            // The nullable serializer lets a JSON null decode to null. Any decode error is logged
            // with the text and also yields null instead of failing the caller.
            val data: FundAssetDto? = try {
                JsonUtils.json.decodeFromString(FundAssetDto.serializer().nullable, json)
            } catch (e: Exception) {
                HSKLog.error("JSON\u5b57\u7b26\u4e32 $json \u89e3\u7801\u5f02\u5e38", e, JsonUtils.getTag())
                null
            }
            continuation.resume(data)
        }
    }

    override suspend fun queryServer(): DcServerResult<FundAssetDto> {
        val apiParams = ApiParams().apply {
            baseUrl = requestUrl
            urlPath = requestPath
            // The unchecked cast drops the nullable value type. The method is always POST, and a
            // null request type falls back to FormJson.
            requestParams?.let { params = it as Map<String, Any> }
            method = HSHttpMethod.post
            type = requestType ?: HSRequestType.FormJson
            enabled = requestEnabled
            timeoutMillis = requestTimeoutMillis
        }
        // The request runs on the IO dispatcher, and dcConvert maps its raw result to a
        // DcServerResult.
        return withContext(Dispatchers.IO) {
            fundAssetRequest(apiParams)
        }.dcConvert()
    }

}
