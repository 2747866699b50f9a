/*
 * Fetches time-sharing fund-flow rows for one security and data type. invoke builds the path and
 * form parameters, then suspends while an anonymous data-center provider answers from its local
 * cache or by a POST request. The callbacks resume that suspension with a list of strings or an
 * exception. Each string is then split on spaces into a FlowTimeSharingBean.
 */
package com.hs.kmp.biz.quote.biz.capital.util

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.biz.capital.bean.FlowTimeSharingBean
import com.hs.kmp.biz.quote.biz.financial.util.FinancialNetExtension
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import com.hs.kmp.datacenter.util.start
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.decodeFromString

/**
 * 通用分时资金 API 数据获取器
 */
internal class FundFlowTimeSharingFetch(
    private val dataType: String?,
    private val code: String?
) {
    /**
     * Returns null when the resumed data is null; an error callback makes this call throw
     * HsNetworkException.
     */
    suspend operator fun invoke(): List<FlowTimeSharingBean>? {
        val baseUrl = HSAppUrl.GlobalHq

        // 动态赋值 urlPath
        val urlPath = FinancialNetExtension.addApiPrefix(
            "base/hq/fundFlowTimeSharing",
            dataType
        )

        // A null code or dataType leaves its key out, so the map may be empty.
        val params = buildMap {
            code?.let { put("securityCode", it) }
            dataType?.let { put("dataType", it) }
        }

        val requestType = HSRequestType.Form

        // 挂起等待缓存或服务端返回的原始数据
        val rawData = suspendCancellableCoroutine<Any?> { continuation ->
            val provider = object : DcCommonApiProvider<List<String>?>() {
                // The write runs only while the config is enabled and is launched without waiting
                // for it, so the cache may lag the returned data.
                override fun cacheData(data: List<String>?) {
                    if (config.enabled) {
                        val key = memoryKey()
                        getGlobalScope().launch(Dispatchers.IO) {
                            writeFundFlowTimeSharingCache(key, data)
                        }
                    }
                }

                override suspend fun queryCache() = suspendCancellableCoroutine<List<String>?> { cacheContinuation ->
                    getGlobalScope().launch(Dispatchers.IO) {
                        // Only the first row's value is read; a missing row or a failed read keeps
                        // the empty default.
                        var cacheJson = ""
                        try {
                            DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first()
                                .getOrNull(0)?.value_?.let { cacheJson = it }
                        } catch (e: Exception) {
                            // 读取缓存失败时按空字符串解析
                        }
                        // A decoding failure is logged with the text and gives null, so the cache
                        // query still resumes normally.
                        val result = try {
                            JsonUtils.json.decodeFromString<List<String>?>(cacheJson)
                        } catch (e: Exception) {
                            HSKLog.error("JSON字符串 $cacheJson 解码异常", e, JsonUtils.getTag())
                            null
                        }
                        // Resuming from the launched job makes queryCache return only after the IO
                        // work ends.
                        cacheContinuation.resume(result)
                    }
                }

                // Posts to the same base URL and path given to setUrlParams; the request runs on
                // the IO dispatcher and its result goes through dcConvert.
                override suspend fun queryServer() = run {
                    val apiParams = ApiParams()
                    apiParams.baseUrl = baseUrl
                    apiParams.urlPath = urlPath
                    if (params != null) {
                        apiParams.params = params
                    }
                    apiParams.method = HSHttpMethod.post
                    apiParams.type = requestType ?: HSRequestType.FormJson
                    apiParams.enabled = false
                    apiParams.timeoutMillis = null
                    withContext(Dispatchers.IO) {
                        Requests.request<List<String>>(apiParams)
                    }.dcConvert()
                }
            }
            provider.dcApiConfig.enabled = true
            provider.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
            provider.setUrlParams(baseUrl, urlPath, params, requestType)
            // All three callbacks hold the same continuation that the suspension above is waiting
            // on.
            provider.config(FundFlowConfigAction(false))
                .start(
                    FundFlowResultCallback(continuation),
                    FundFlowSuccessCallback(continuation),
                    FundFlowErrorCallback(continuation)
                )
        }

        // Example: "0930 12.5" becomes a bean with "0930" and "12.5", while a string with no space
        // gives null for the second field.
        return (rawData as List<String>?)?.map { i ->
            val list = i.split(" ")
            FlowTimeSharingBean(
                list.getOrNull(0),
                list.getOrNull(1)
            )
        }
    }
}
