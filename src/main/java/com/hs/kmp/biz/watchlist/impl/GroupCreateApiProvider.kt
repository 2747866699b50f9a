/*
 * Creates a watchlist group with a POST call and keeps the decoded GroupCreateRsp as a JSON row in
 * DcCacheUtil.commonRepository. cacheData writes that row in the background, queryCache reads it
 * back by the same memoryKey() and decodes it, and queryServer builds ApiParams from the
 * constructor values and converts the call result with dcConvert. Both cache methods use
 * memoryKey() for key0, so a read finds what the last write stored.
 */
package com.hs.kmp.biz.watchlist.impl

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.watchlist.bean.GroupCreateRsp
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.nullable
import com.hs.kmp.datacenter.util.DcServerResult

internal class GroupCreateApiProvider(
    private val url: HSBaseUrl,
    private val path: String,
    private val paramMap: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<GroupCreateRsp>() {
    override fun cacheData(data: GroupCreateRsp) {
        // Nothing is stored when config.enabled is false; the key is read before the launch, on
        // the calling thread.
        if (config.enabled) {
            val memoryKey = memoryKey()
            // This is fire-and-forget on the global scope with the IO dispatcher, so the method
            // returns before the row is written.
            getGlobalScope().launch(Dispatchers.IO) {
                val value = try {
                    JsonUtils.json.encodeToString(GroupCreateRsp.serializer().nullable, data as GroupCreateRsp?)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    // A failed encode is logged, and the row is still written with a null value,
                    // which replaces any earlier entry for the key.
                    null
                }
                DcCacheUtil.commonRepository.insertOrReplaceItem(
                    key0 = memoryKey,
                    key1 = memoryKey,
                    value = value,
                )
            }
        }
    }

    override suspend fun queryCache(): GroupCreateRsp? {
        return suspendCancellableCoroutine { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                // This stays empty when there is no row, the row's value is null or the read
                // throws, and decoding still runs on it.
                var cacheString = ""
                try {
                    // Only the first row of the first emission of the key0 query is used.
                    val row = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().getOrNull(0)
                    row?.value_?.let { cacheString = it }
                } catch (e: Exception) {
                    // 读取失败时按已取得的字符串继续解析
                }
                // Any decode error is logged and becomes null, so the continuation is resumed with
                // a value or null rather than an exception.
                val cache = try {
                    JsonUtils.json.decodeFromString(GroupCreateRsp.serializer().nullable, cacheString)
                } catch (e: Exception) {
                    HSKLog.error("JSON字符串 $cacheString 解码异常", e, JsonUtils.getTag())
                    null
                }
                continuation.resumeWith(Result.success(cache))
            }
        }
    }

    override suspend fun queryServer(): DcServerResult<GroupCreateRsp> {
        val params = ApiParams().apply {
            baseUrl = url
            urlPath = path
            // params is assigned only when a map was given; otherwise ApiParams keeps its own
            // default.
            paramMap?.let { this.params = it }
            method = HSHttpMethod.post
            // This falls back to FormJson when no request type was given, and the qualified this
            // picks the constructor values over ApiParams' own properties of the same name.
            this.type = this@GroupCreateApiProvider.requestType ?: HSRequestType.FormJson
            enabled = this@GroupCreateApiProvider.enabled
            timeoutMillis = this@GroupCreateApiProvider.timeoutMillis
        }
        // The server call runs on the IO dispatcher, and its result is converted into
        // DcServerResult.
        val result = withContext(Dispatchers.IO) { GroupCreateServerCall(params)() }
        return result.dcConvert()
    }
}
