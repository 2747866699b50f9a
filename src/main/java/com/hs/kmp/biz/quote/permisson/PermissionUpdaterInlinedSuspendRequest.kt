/*
 * Supplies a nullable HqPermissionBean to the DcCommonApiProvider base class, from a local cache
 * or from the server. cacheData turns the bean into JSON and stores it under memoryKey(), but only
 * when config.enabled is true. queryCache reads that row back and decodes it, and turns read and
 * decode failures into null. queryServer builds a POST request from the constructor values and
 * runs it on the IO dispatcher. It then passes the result through dcConvert.
 */
package com.hs.kmp.biz.quote.permisson

import com.hs.kmp.datacenter.util.DcServerResult
import arrow.core.Either
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.permisson.bean.HqPermissionBean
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
import kotlin.coroutines.resume

internal class PermissionUpdaterInlinedSuspendRequest(
    private val url: HSBaseUrl, //请求地址
    private val path: String, //请求路径
    private val requestParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeout: Long?,
) : DcCommonApiProvider<HqPermissionBean?>() {

    override fun cacheData(data: HqPermissionBean?) {
        if (config.enabled) {
            val key = memoryKey()
            // The write is launched and not awaited, so cacheData returns before the row is
            // stored. A queryCache started right after it may not see the new value.
            getGlobalScope().launch(Dispatchers.IO) {
                val value = try {
                    JsonUtils.json.encodeToString(HqPermissionBean.serializer().nullable, data)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    // A bean that fails to encode still reaches insertOrReplaceItem, with a null
                    // value under the same key.
                    null
                }
                DcCacheUtil.commonRepository.insertOrReplaceItem(key, key, value)
            }
        }
    }

    override suspend fun queryCache(): HqPermissionBean? {
        // The read runs in a job on the global scope. Cancelling the caller ends the wait, but it
        // does not cancel that job.
        return suspendCancellableCoroutine {
            getGlobalScope().launch(Dispatchers.IO) {
                val json = try {
                    // A missing row or a read error gives empty text here. The decode step below
                    // then turns it into null through its catch.
                    DcCacheUtil.commonRepository.selectByKey0(memoryKey())
                        .first().getOrNull(0)?.value_.orEmpty()
                } catch (e: Exception) {
                    ""
                }
                val bean = try {
                    // A stored "null" (the form written for a null bean) decodes back to a null
                    // bean without an error.
                    JsonUtils.json.decodeFromString(HqPermissionBean.serializer().nullable, json)
                } catch (e: Exception) {
                    HSKLog.error("JSON字符串 $json 解码异常", e, JsonUtils.getTag())
                    null
                }
                // Each branch above ends in a value, so the continuation is resumed exactly once.
                it.resume(bean)
            }
        }
    }

    override suspend fun queryServer(): DcServerResult<HqPermissionBean?> {
        val apiParams = ApiParams().apply {
            this.baseUrl = url
            this.urlPath = path
            // params is set only when requestParams is non-null. Otherwise ApiParams keeps its own
            // default.
            requestParams?.also { this.params = it }
            this.method = HSHttpMethod.post
            // When requestType is null, the request falls back to FormJson.
            this.type = requestType ?: HSRequestType.FormJson
            // The label is needed because inside apply, a plain enabled would refer to ApiParams'
            // own property.
            this.enabled = this@PermissionUpdaterInlinedSuspendRequest.enabled
            this.timeoutMillis = timeout
        }
        return withContext(Dispatchers.IO) {
            Requests.request<HqPermissionBean>(apiParams)
        }.dcConvert()
    }
}
