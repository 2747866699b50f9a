/*
 * Sends the rename-group request as a POST and caches its EmptyData result in the common cache
 * repository, using the same write, read and server steps as GroupCreateApiProvider. cacheData
 * stores the encoded value in the background under memoryKey() for both keys. queryCache suspends
 * until a background job has read and decoded the first row for that key. queryServer builds
 * ApiParams from the constructor, hands them to moveStocksRequest and converts its result with
 * dcConvert.
 */
package com.hs.kmp.biz.watchlist.impl

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.base.EmptyData
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.builtins.nullable
import kotlin.coroutines.resume
import com.hs.kmp.datacenter.util.DcServerResult

/**
 * @describe 修改分组名称的 DataCenter 请求实现
 *
 */
class GroupModifyNameRequest(
    private val baseUrl: HSBaseUrl,
    private val path: String,
    private val queryParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<EmptyData>() {

    override fun cacheData(data: EmptyData) {
        // The row is written only when config.enabled is true, and the launch on the global scope
        // means the caller does not wait for the insert.
        if (config.enabled) {
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                val json = try {
                    // The nullable EmptyData serializer is cast to SerializationStrategy<Any?> so
                    // that it accepts data, and the suppression covers that unchecked cast.
                    @Suppress("UNCHECKED_CAST")
                    JsonUtils.json.encodeToString(
                        EmptyData.serializer().nullable as SerializationStrategy<Any?>,
                        data
                    )
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    // On an encode failure the row is still inserted, with a null value.
                    null
                }
                DcCacheUtil.commonRepository.insertOrReplaceItem(key, key, json)
            }
        }
    }

    override suspend fun queryCache(): EmptyData? = suspendCancellableCoroutine { continuation ->
        getGlobalScope().launch(Dispatchers.IO) {
            // This stays empty when there is no row, the row's value is null or the read throws.
            var cached = ""
            try {
                val items = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first()
                items.getOrNull(0)?.value_?.let { cached = it }
            } catch (e: Exception) {
                // a failed cache read is decoded as an empty string
            }
            // Decode errors are logged and become null, so resume is reached with a value or null.
            val result = try {
                JsonUtils.json.decodeFromString(EmptyData.serializer().nullable, cached)
            } catch (e: Exception) {
                HSKLog.error("JSON字符串 $cached 解码异常", e, JsonUtils.getTag())
                null
            }
            continuation.resume(result)
        }
    }

    override suspend fun queryServer(): DcServerResult<EmptyData> {
        val apiParams = ApiParams().apply {
            this.baseUrl = this@GroupModifyNameRequest.baseUrl
            this.urlPath = this@GroupModifyNameRequest.path
            this@GroupModifyNameRequest.queryParams?.let { this.params = it }
            this.method = HSHttpMethod.post
            // A missing requestType defaults to FormJson, and params are set only when queryParams
            // is not null.
            this.type = requestType ?: HSRequestType.FormJson
            this.enabled = this@GroupModifyNameRequest.enabled
            this.timeoutMillis = this@GroupModifyNameRequest.timeoutMillis
        }
        val response = withContext(Dispatchers.IO) {
            moveStocksRequest(apiParams)
        }
        return response.dcConvert()
    }
}
