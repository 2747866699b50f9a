/*
 * Fetches option ranking list data for the data-center provider by posting a request built from
 * the constructor arguments and turning the parsed reply into a server result. queryServer builds
 * ApiParams, runs requestOptionChainData on the IO dispatcher and converts its Either with
 * dcConvert. cacheData serializes the list to JSON and writes it under the memory key in a
 * background IO coroutine, so the write can finish after the call returns. queryCache suspends
 * until a separate IO coroutine reads the stored value back.
 */
package com.hs.kmp.biz.quote.options

import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.option.bean.OptionChainItem
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer

class PreUsOptionRankingListApi(
    private val baseUrl: HSBaseUrl,
    private val urlPath: String,
    private val requestParams: Map<*, *>? = null,
    private val requestType: HSRequestType? = null,
    private val enabled: Boolean = false,
    private val timeoutMillis: Long? = null,
) : DcCommonApiProvider<Any?>() {

    /**
     * Nothing is written when config.enabled is false, and the same memory key fills both key
     * columns.
     */
    override fun cacheData(data: Any?) {
        if (config.enabled) {
            val memoryKey = memoryKey()
            // 缓存写入在 IO 线程异步进行
            getGlobalScope().launch(Dispatchers.IO) {
                DcCacheUtil.commonRepository.insertOrReplaceItem(
                    key0 = memoryKey,
                    key1 = memoryKey,
                    value = try {
                        JsonUtils.json.encodeToString(
                            ListSerializer(OptionChainItem.serializer()),
                            data as List<OptionChainItem>,
                        )
                    } catch (e: Exception) {
                        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                        null
                    },
                )
            }
        }
    }

    /**
     * The caller stays suspended until the IO coroutine resumes it with whatever cacheFromDB
     * returns.
     */
    override suspend fun queryCache(): Any? = suspendCancellableCoroutine { continuation ->
        getGlobalScope().launch(Dispatchers.IO) {
            continuation.resume(cacheFromDB())
        }
    }

    override suspend fun queryServer(): DcServerResult<Any?> = queryServerResult() as DcServerResult<Any?>

    private suspend fun queryServerResult(): Any? {
        val parms = ApiParams()
        parms.baseUrl = baseUrl
        parms.urlPath = urlPath
        @Suppress("UNCHECKED_CAST")
        requestParams?.let { parms.params = requestParams as Map<String, Any?> }
        // Requests are always POST, and the request type falls back to FormJson when none is
        // given.
        parms.method = HSHttpMethod.post
        parms.type = requestType ?: HSRequestType.FormJson
        parms.enabled = enabled
        parms.timeoutMillis = timeoutMillis
        val reuslt = withContext(Dispatchers.IO) {
            requestOptionChainData(params = parms)
        }
        return reuslt.dcConvert()
    }
}
