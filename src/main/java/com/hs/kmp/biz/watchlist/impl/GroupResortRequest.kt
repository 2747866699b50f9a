/*
 * Wraps one POST request in a cache layer for EmptyData responses. queryServer builds ApiParams
 * from the constructor values and sends them on the IO dispatcher. cacheData writes a response to
 * the common repository in the background, and queryCache reads it back. Both the write (through
 * the save extension) and the read use memoryKey() as key0, so they must keep using the same key
 * for a cached value to be found.
 */
package com.hs.kmp.biz.watchlist.impl

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.base.EmptyData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.nullable
import com.hs.kmp.datacenter.util.DcServerResult

class GroupResortRequest(
    private val url: HSBaseUrl,
    private val path: String,
    private val bodyParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeout: Long?
) : DcCommonApiProvider<EmptyData?>() {

    /**
     * Saving happens only when the inherited config enables it. The key is taken before launching,
     * and the launch runs in the global scope, so the caller does not wait for the write.
     */
    override fun cacheData(data: EmptyData?) {
        if (config.enabled) {
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) { data.save(key) }
        }
    }

    override suspend fun queryCache(): EmptyData? {
        // Bridges the background lookup into this suspend call: the lookup runs on IO in the
        // global scope, and the continuation is resumed once with the decoded value or null.
        return suspendCancellableCoroutine { cancellableContinuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                var cacheJson = ""
                try {
                    // Only the first emission of the key query and only its first row are used; if
                    // there is no row or no value, cacheJson keeps its initial value.
                    val cached = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first()
                    cached.getOrNull(0)?.value_?.let { cacheJson = it }
                } catch (e: Exception) {
                    // 读取缓存失败时按空字符串解码
                }
                // A decode failure is logged and becomes a null result instead of an exception for
                // the caller.
                val data = try {
                    JsonUtils.json.decodeFromString(EmptyData.serializer().nullable, cacheJson)
                } catch (e: Exception) {
                    HSKLog.error("JSON字符串 $cacheJson 解码异常", e, JsonUtils.getTag())
                    null
                }
                cancellableContinuation.resume(data)
            }
        }
    }

    override suspend fun queryServer(): DcServerResult<EmptyData?> {
        val params = ApiParams()
        params.baseUrl = url
        params.urlPath = path
        // Body params are set only when given, so a null map leaves the ApiParams default in
        // place.
        bodyParams?.let { params.params = it }
        params.method = HSHttpMethod.post
        // Without an explicit request type the body is sent as FormJson.
        params.type = requestType ?: HSRequestType.FormJson
        params.enabled = enabled
        params.timeoutMillis = timeout
        // The network call runs on IO, and its result is converted to DcServerResult by dcConvert.
        val result = withContext(Dispatchers.IO) { sendGroupModifyNameRequest(params) }
        return result.dcConvert()
    }
}
