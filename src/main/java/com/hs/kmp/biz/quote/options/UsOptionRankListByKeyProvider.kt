/*
 * Supplies the option ranking list to the data-center provider framework from two sources.
 * `queryServer` builds a POST request and runs `fetchOptionRankListByKey` on the IO dispatcher,
 * converting the `Either` with `dcConvert`. `cacheData` and `queryCache` write and read the JSON
 * list in the common repository under `memoryKey()`, so both must resolve the same key. Writes
 * happen only when `config.enabled` is set and run asynchronously on the global scope.
 */
package com.hs.kmp.biz.quote.options

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.options.bean.OptionRankBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable

/**
 * `enabled` becomes `ApiParams.enabled`, which selects strict decoding in the fetch; a null `map`
 * leaves the request's default params untouched.
 */
class UsOptionRankListByKeyProvider(
    private val url: HSBaseUrl,
    private val path: String,
    private val map: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<List<OptionRankBean>>() {

    override fun cacheData(data: List<OptionRankBean>) {
        if (config.enabled) {
            // The write runs without being awaited, so a `queryCache` issued right after may still
            // read the old entry.
            getGlobalScope().launch(Dispatchers.IO) {
                saveOptionRankListByKey(memoryKey(), data)
            }
        }
    }

    /**
     * The read runs in a job on the global scope, not the caller's, and it hands its result back
     * through the continuation.
     */
    override suspend fun queryCache(): List<OptionRankBean>? = suspendCancellableCoroutine { continuation ->
        getGlobalScope().launch(Dispatchers.IO) {
            var jsonStr = ""
            try {
                jsonStr = DcCacheUtil.commonRepository.selectByKey0(memoryKey())
                    .first().getOrNull(0)?.value_
                    ?: jsonStr
            } catch (e: Exception) {
                // a missing or unreadable cache entry leaves the string empty
            }

            // An unreadable value, including when nothing was read, is logged and yields null; a
            // stored JSON null also decodes to null through `.nullable`.
            val result = try {
                JsonUtils.json.decodeFromString(
                    deserializer = ListSerializer(OptionRankBean.serializer()).nullable,
                    string = jsonStr
                )
            } catch (e: Exception) {
                HSKLog.error("JSON字符串 $jsonStr 解码异常", e, JsonUtils.getTag())
                null
            }
            // Both steps catch their exceptions, so an ordinary read or decode failure still
            // reaches this resume with a null result.
            continuation.resume(result)
        }
    }

    override suspend fun queryServer(): DcServerResult<List<OptionRankBean>> {
        val params = ApiParams()
        params.baseUrl = url
        params.urlPath = path
        if (map != null) {
            params.params = map
        }
        // Every request is a POST, and the body type falls back to `FormJson` when none is given.
        params.method = HSHttpMethod.post
        params.type = requestType ?: HSRequestType.FormJson
        params.enabled = enabled
        params.timeoutMillis = timeoutMillis
        // The network call and the parsing both run on IO before the result is converted to a
        // `DcServerResult`.
        val res = withContext(Dispatchers.IO) {
            fetchOptionRankListByKey(params)
        }.dcConvert()


        return res
    }
}
