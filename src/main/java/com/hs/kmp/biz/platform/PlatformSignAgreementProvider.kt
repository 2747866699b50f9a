/*
 * Supplies a POST request's PlatformSignAgreementResultBean to the DcCommonApiProvider flow.
 * queryServer builds ApiParams from the constructor values and runs the request on the IO
 * dispatcher. cacheData serializes the result to JSON and stores it under memoryKey(), and
 * queryCache reads that same key back and decodes it.
 */
package com.hs.kmp.biz.platform

import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.platform.agreement.PlatformSignAgreementResultBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlin.coroutines.resume
import kotlinx.serialization.builtins.nullable

/**
 * 平台签署协议数据 Provider（POST 请求）。
 *
 * 配置开启缓存时将结果写入本地缓存，读取缓存时再解码。
 *
 * @param baseUrl 请求基础地址
 * @param urlPath 请求路径
 * @param paramsMap 业务参数，可为 null
 * @param requestType 请求类型，为 null 时使用 [HSRequestType.FormJson]
 */
class PlatformSignAgreementProvider(
    private val baseUrl: HSBaseUrl,
    private val urlPath: String,
    private val paramsMap: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<PlatformSignAgreementResultBean?>() {

    override fun cacheData(data: PlatformSignAgreementResultBean?) {
        // The write runs only when config.enabled, and it is launched on the global scope, so the
        // caller does not wait for it.
        if (config.enabled) {
            val tag = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                val jsonStr =
                    try {
                        JsonUtils.json.encodeToString(
                            PlatformSignAgreementResultBean.serializer().nullable,
                            data
                        )
                    } catch (e: Exception) {
                        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                        // If encoding fails, a null JSON string is stored under the key.
                        null
                    }
                // memoryKey() is passed as both key arguments, so a later write replaces the
                // earlier entry.
                DcCacheUtil.commonRepository.insertOrReplaceItem(tag, tag, jsonStr)
            }
        }
    }

    override suspend fun queryCache(): PlatformSignAgreementResultBean? =
        suspendCancellableCoroutine { cont ->
            getGlobalScope().launch(Dispatchers.IO) {
                var jsonStr = ""
                try {
                    val tag = memoryKey()
                    DcCacheUtil.commonRepository.selectByKey0(tag)
                        .first().getOrNull(0)?.value_?.let { jsonStr = it }
                } catch (e: Exception) {
                    // 读取缓存失败时按空串解码
                }
                val result =
                    try {
                        JsonUtils.json.decodeFromString(
                            PlatformSignAgreementResultBean.serializer().nullable,
                            jsonStr
                        )
                    } catch (e: Exception) {
                        HSKLog.error("JSON字符串 $jsonStr 解码异常", e, JsonUtils.getTag())
                        null
                    }
                // This line is reached after both guarded blocks, so the continuation is resumed
                // once, whether or not either step failed.
                cont.resume(result)
            }
        }

    override suspend fun queryServer(): DcServerResult<PlatformSignAgreementResultBean?> {
        val api = ApiParams().apply {
            this.baseUrl = this@PlatformSignAgreementProvider.baseUrl
            this.urlPath = this@PlatformSignAgreementProvider.urlPath
            // When paramsMap is null, ApiParams keeps its own default params.
            if (paramsMap != null) {
                this.params = paramsMap
            }
            this.method = HSHttpMethod.post
            // A null requestType falls back to FormJson.
            this.type = requestType ?: HSRequestType.FormJson
            this.enabled = this@PlatformSignAgreementProvider.enabled
            this.timeoutMillis = this@PlatformSignAgreementProvider.timeoutMillis
        }
        // The request runs on Dispatchers.IO, and its result is converted with dcConvert into the
        // DcServerResult the provider returns.
        val resultData = withContext(Dispatchers.IO) {
            requestSignPlatformAgreementRequest(api)
        }
        return resultData.dcConvert()
    }
}
