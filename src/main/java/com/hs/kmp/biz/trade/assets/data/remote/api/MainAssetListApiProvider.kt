/*
 * Supplies the data-center framework with the cache half and the server half of the main asset
 * list lookup, a map of string keys to MainAssetInfoDto. Cache reads and writes run on IO in the
 * global scope, and queryCache hands the launched job's result back to its caller through a
 * cancellable continuation. queryServer builds POST parameters from the constructor values and
 * turns the raw response into a DcServerResult with dcConvert. Whether a cache write happens
 * depends on the inherited config.enabled, not on the enabled constructor argument, which only
 * goes into the request parameters.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.trade.assets.data.remote.dto.stock.MainAssetInfoDto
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

/**
 * Provider for the main asset list: caches the result by its memory key and
 * requests it from the server with a POST.
 */
internal class MainAssetListApiProvider(
    private val url: HSBaseUrl,
    private val urlPath: String,
    private val queryParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?
) : DcCommonApiProvider<HashMap<String, MainAssetInfoDto>>(){
    /**
     * Writes only when the inherited config has caching on; the write is launched on IO, so this
     * method returns before the write finishes.
     */
    override fun cacheData(data: HashMap<String, MainAssetInfoDto>) {

        if (config.enabled){
            // The key is read before launching, so the job writes under the key as it was when
            // this method was called.
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                writeMainAssetListCache3(key, data)
            }
        }
    }
    override suspend fun queryCache(): HashMap<String, MainAssetInfoDto>? {
        return suspendCancellableCoroutine { continuation->
            getGlobalScope().launch(Dispatchers.IO) {
                // A missing row or any read failure falls back to an empty string, which is then
                // passed to the decoder below.
                val memoryCacheJson = try {
                    DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().getOrNull(0)?.value_ ?: ""
                } catch (e: Exception) {
                    ""
                }
                // A decode failure is logged together with the raw text and becomes null, so the
                // caller gets null instead of an exception.
                val memoryCacheResult = try {
                    JsonUtils.json.decodeFromString<HashMap<String, MainAssetInfoDto>?>(memoryCacheJson)
                } catch (e: Exception) {
                    HSKLog.error("JSON字符串 $memoryCacheJson 解码异常", e, JsonUtils.getTag())
                    null
                }
                // Resumes the suspended queryCache caller with the decoded map, or with null.
                continuation.resumeWith(Result.success(memoryCacheResult))
            }
        }
    }

    override suspend fun queryServer(): DcServerResult<HashMap<String, MainAssetInfoDto>> {
        // POST is fixed, FormJson is used when no request type is given, and params are assigned
        // only when queryParams is non-null, so ApiParams keeps its own default otherwise.
        val  params = ApiParams().apply {
           this.baseUrl = url
            this.urlPath = this@MainAssetListApiProvider.urlPath
            queryParams?.let { this.params = it }
            method = HSHttpMethod.post
            type = requestType?:HSRequestType.FormJson
            enabled = this@MainAssetListApiProvider.enabled
            timeoutMillis = this@MainAssetListApiProvider.timeoutMillis
        }
        // The request runs on IO, and dcConvert then maps its raw result to the framework's
        // server-result type.
        val result= withContext(Dispatchers.IO) {
            requestMainAssetListSuspendRequest2(params)
        }
        return result.dcConvert()
    }

}
