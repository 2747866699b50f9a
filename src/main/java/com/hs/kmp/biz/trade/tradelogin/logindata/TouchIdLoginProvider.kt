/*
 * Cache-backed provider for the touch login bean. queryServer posts a request built from the
 * constructor values and converts the result of touchSaveRequest. queryCache reads the JSON stored
 * under memoryKey() and decodes it, and cacheData encodes a bean and writes it under the same key.
 * Both cache paths launch on the IO dispatcher in the global scope, so they are not tied to the
 * caller's scope, and cacheData returns before its write finishes.
 */
package com.hs.kmp.biz.trade.tradelogin.logindata

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.serialization.serializer

class TouchIdLoginProvider(
    private val baseUrl: HSBaseUrl,//地址
    private val path: String,
    private val queryParams: Map<String, Any?>? = null,
    private val requestType: HSRequestType? = null,
    private val enabled: Boolean,
    private val timeoutMillis: Long? = null,
): DcCommonApiProvider<TouchSaveBean?>() {


    /**
     * The request is always POST. The type falls back to FormJson, and the timeout is set only
     * when one was given; otherwise ApiParams keeps its own value.
     */
    override suspend fun queryServer(): DcServerResult<TouchSaveBean?> {
        val params = ApiParams().apply {
            this.baseUrl = this@TouchIdLoginProvider.baseUrl
            this.urlPath = path
            if (queryParams != null) {
                this.params = queryParams as Map<String, Any>
            }
            this.method = HSHttpMethod.post
            this.type = this@TouchIdLoginProvider.requestType ?: HSRequestType.FormJson
            this.enabled = this@TouchIdLoginProvider.enabled
            this@TouchIdLoginProvider.timeoutMillis?.let { this.timeoutMillis = it }
        }
        // The network call and the response parsing run on the IO dispatcher, and the resulting
        // Either is then passed through dcConvert to form the provider's result.
        return (
            withContext(Dispatchers.IO) {
                touchSaveRequest(params)
            }
        ).dcConvert()
    }

    override suspend fun queryCache(): TouchSaveBean? {
        // Suspends until the launched job resumes the continuation. The job resumes with success
        // even after a failed read or decode, so those failures reach the caller as null rather
        // than as an exception.
        return suspendCancellableCoroutine { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                // 当数据库读取异常时，按空字符串""继续解码
                var valueJsonString: String = try {
                    // Takes the first emission of the key's query and the value_ of its first row;
                    // no row or a null value gives an empty string.
                    DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().getOrNull(0)?.value_ ?: ""
                } catch (e: Exception) {
                    ""
                }
                // valueJsonString 为缓存内容，读取失败或未存在时为空字符串""
                var cacheData: TouchSaveBean? = null
                try {
                    cacheData = JsonUtils.json.decodeFromString(
                        JsonUtils.json.serializersModule.serializer<TouchSaveBean?>(),
                        valueJsonString
                    )
                } catch (e: Exception) {
                    HSKLog.error("JSON字符串 $valueJsonString 解码异常", e, JsonUtils.getTag())
                }
                continuation.resumeWith(Result.success(cacheData))
            }
        }
    }

    override fun cacheData(data: TouchSaveBean?) {
        // Nothing is written when the provider's config has enabled off. The key is computed
        // before the launch, so the job uses the key as of this call.
        if (config.enabled) {
            DcCacheUtil.apply {
                val key = memoryKey()
                getGlobalScope().launch(Dispatchers.IO) {
                    var jsonString: String?
                    try {
                        jsonString = JsonUtils.json.encodeToString(JsonUtils.json.serializersModule.serializer<TouchSaveBean?>(), data)
                    } catch (e: Exception) {
                        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                        // 当JSON序列化异常时，写入空数据，覆盖掉原缓存数据
                        jsonString = null
                    }
                    commonRepository.insertOrReplaceItem(key, key, jsonString)
                }
            }
        }
    }


}
