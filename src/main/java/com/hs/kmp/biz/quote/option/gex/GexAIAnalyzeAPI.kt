package com.hs.kmp.biz.quote.option.gex

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.option.bean.GexAiAnalyzeSimpleBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import com.hs.kmp.datacenter.util.start
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlin.coroutines.resume

object GexAIAnalyzeAPI {

    /**
     * Suspends until one of the three start callbacks resumes it. Both data callbacks hand back
     * their data, and a network error yields null.
     */
    suspend fun queryGexAIAnalyzeSimpleData(
        securityCode: String,
        dataType: String
    ): GexAiAnalyzeSimpleBean? = suspendCancellableCoroutine { continuation ->
        //构建代理类对象
        val provider = object : DcCommonApiProvider<GexAiAnalyzeSimpleBean>(){
            override fun cacheData(data: GexAiAnalyzeSimpleBean?) {
                if (config.enabled) {
                    // The key is taken before launching, so the background write uses the key as
                    // it was at save time.
                    val key = memoryKey()
                    // The write runs without being awaited, so saveCache returns before the insert
                    // completes.
                    getGlobalScope().launch(Dispatchers.IO) {
                        DcCacheUtil.commonRepository.insert(key, JsonUtils.json.encodeToString(data))
                    }
                }
            }

            override suspend fun queryCache(): GexAiAnalyzeSimpleBean? =
                suspendCancellableCoroutine { cacheContinuation ->
                    getGlobalScope().launch(Dispatchers.IO) {
                        // Stays empty when no row exists for the key or the read throws. A failed
                        // decode is then logged and gives null.
                        var json = ""
                        try {
                            val flow = DcCacheUtil.commonRepository.selectByKey0(memoryKey())
                            flow.first().getOrNull(0)?.value_?.let { json = it }
                        } catch (e: Exception) {
                            // a failed cache read falls back to an empty string
                        }
                        val cached = try {
                            JsonUtils.json.decodeFromString<GexAiAnalyzeSimpleBean?>(json)
                        } catch (e: Exception) {
                            HSKLog.e("JSON字符串 $json 解码异常", e, JsonUtils.getTag())
                            null
                        }
                        // Resumes only after both the read and the decode have finished, so the
                        // caller never sees a partly built bean.
                        cacheContinuation.resume(cached)
                    }
                }

            override suspend fun queryServer() =
                //POST
                ApiParams().apply {
                    baseUrl = HSAppUrl.Platform
                    urlPath = "/gex/ai/brief"
                    params = mapOf(
                        "securityCode" to securityCode,
                        "dataType" to dataType
                    )
                    method = HSHttpMethod.post
                    type = HSRequestType.FormJson
                    isEncrypt = false
                    // 30000 ms, which is 30 seconds.
                    timeOut = 30000L
                }.let { params ->
                    withContext(Dispatchers.IO) {
                        Requests.request<GexAiAnalyzeSimpleBean>(params)
                    }.dcConvert()
                }
        }.apply {
            //配置接口级别缓存开关
            dcApiConfig.enabled = true
            dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
            // Must match the path and params in queryServer; change both together.
            setUrlParams(
                HSAppUrl.Platform,
                urlPath = "/gex/ai/brief",
                params = mapOf(
                    "securityCode" to securityCode,
                    "dataType" to dataType
                ),
                requestType = HSRequestType.FormJson,
            )
        }
        provider.config {
            //触发缓存级别请求
            triggerStickyRequest(query =
                false
            )
        }.start(
            { data ->
                //自行处理数据信息
                continuation.resume(data)
            },
            { data ->
                //直接使用数据信息
                continuation.resume(data)
            },
            { dcErrorInfo ->
                //网络失败
                continuation.resume(null)
            },
        )
    }
}
