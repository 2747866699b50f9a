/*
 * Supplies the OptionRankBean ranking list to the data-center provider base, which calls these
 * overrides. cacheData saves a result in the background, queryCache reads it back under the same
 * memoryKey(), and queryServer sends a POST built from the constructor arguments through
 * PreUsOptionRankListByKeyRequest. Both cache paths use the same nullable list serializer, so the
 * stored JSON decodes back into the same shape.
 */
package com.hs.kmp.biz.quote.options

import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.options.bean.OptionRankBean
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
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable

internal class PreUsOptionRankListByKeyProvider(
    private val baseUrl: HSBaseUrl,
    private val requestPath: String,
    private val requestParams: Map<String, Any>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeout: Long?,
) : DcCommonApiProvider<Any?>() {

    // 仅在配置开启缓存时写入本地数据库
    override fun cacheData(data: Any?) {
        if (config.enabled) {
            // The key is read before launching; the write runs in the background and nothing waits
            // for it.
            val memoryKey = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                PreUsOptionRankListByKeyCacheWrite(
                    memoryKey = memoryKey,
                    data = data
                ).run()
            }
        }
    }

    override suspend fun queryCache(): Any? {
        // The caller stays suspended until the IO job resumes it, once, with the decoded list or
        // null.
        return suspendCancellableCoroutine { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                val jsonStr = try {
                    // Takes the first emission of the key0 query and its first row; no row, a null
                    // value or a read error gives an empty string to the decoder.
                    DcCacheUtil.commonRepository.selectByKey0(memoryKey())
                        .first()
                        .getOrNull(index = 0)
                        ?.value_ ?: ""
                } catch (e: Exception) {
                    ""
                }
                val data= try{
                    JsonUtils.json.decodeFromString(
                        ListSerializer(OptionRankBean.serializer()).nullable,
                        jsonStr
                    )
                }catch (e:Exception){
                    HSKLog.error("JSON字符串 $jsonStr 解码异常", e, JsonUtils.getTag())
                    // A decode failure is logged and yields null; the return stops the later
                    // resume from running a second time.
                    continuation.resume(null)
                    return@launch
                }
                continuation.resume(data)
            }
        }

    }

    override suspend fun queryServer(): DcServerResult<Any?> = queryServerResult() as DcServerResult<Any?>

    private suspend fun queryServerResult(): Any? {

        val apiParams = ApiParams().apply {
            baseUrl = this@PreUsOptionRankListByKeyProvider.baseUrl
            urlPath = requestPath
            // A null map leaves the ApiParams default params untouched, and the request type falls
            // back to FormJson when none is given.
            requestParams?.let {
                params = it
            }
            method = HSHttpMethod.post
            type = this@PreUsOptionRankListByKeyProvider.requestType
                ?: HSRequestType.FormJson
            enabled = this@PreUsOptionRankListByKeyProvider.enabled
            timeoutMillis = this@PreUsOptionRankListByKeyProvider.timeout
        }
        // The request runs on IO and its Either is passed to dcConvert, whose result queryServer
        // casts to DcServerResult.
        return withContext(Dispatchers.IO) {
            PreUsOptionRankListByKeyRequest(
                apiParams = apiParams,
            )
                .invoke()
        }
            .dcConvert()
    }

}
