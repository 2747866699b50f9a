/*
 * Fetches the balance-sheet map for one security and data type by wrapping a callback-driven
 * data-center provider in a suspending call. The provider's three hooks share the URL, path and
 * form parameters built up front. queryServer posts those parameters, cacheData stores a result
 * under memoryKey, and queryCache reads it back. The config is set and then start runs the
 * provider. Its callbacks resume the single suspended continuation with a map, or with an
 * HsNetworkException.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.net.HSAppUrl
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
import kotlinx.serialization.encodeToString

/**
 * 查询资产负债情况
 *
 * 可支持接口数据缓存功能
 *
 * @param dataType 数据类型
 * @param securityCode 股票代码
 */
suspend fun queryBalanceInfo(dataType: String?, securityCode: String?): Map<String?, String?>? {
    val url = HSAppUrl.GlobalHq
    val path = FinancialNetExtension.addApiPrefix("fin/financial/queryBalanceInfo", dataType)
    // Null arguments are left out of the form instead of being sent as empty values.
    val requestParams = buildMap<String, String> {
        if (securityCode != null) {
            put("securityCode", securityCode)
        }
        if (dataType != null) {
            put("dataType", dataType)
        }
    }
    val requestType = HSRequestType.FormJson
    return suspendCancellableCoroutine { continuation ->
        val provider = object : DcCommonApiProvider<Map<String?, String?>?>() {
            override fun cacheData(data: Map<String?, String?>?) {
                // Stores only while the config has caching on. The write is launched on the global
                // IO scope, so cacheData returns before the row is written.
                if (config.enabled) {
                    val key = memoryKey()
                    getGlobalScope().launch(Dispatchers.IO) {
                        // memoryKey() fills both key arguments. If encoding fails, the error is
                        // logged and null is stored under that key.
                        DcCacheUtil.commonRepository.insertOrReplaceItem(
                            key,
                            key,
                            try {
                                JsonUtils.json.encodeToString<Map<String?, String?>?>(data)
                            } catch (e: Exception) {
                                HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                                null
                            }
                        )
                    }
                }
            }

            override suspend fun queryCache() = suspendCancellableCoroutine<Map<String?, String?>?> { cacheContinuation ->
                getGlobalScope().launch(Dispatchers.IO) {
                    var json = ""
                    try {
                        // Only the first row of the first emission from the key lookup is used. A
                        // missing row or a failed read leaves json empty.
                        val row = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().getOrNull(0)
                        json = row?.value_ ?: ""
                    } catch (e: Exception) {
                        // 读取缓存失败时按空字符串解码
                    }
                    // Any decode error is logged and becomes a null cache result instead of
                    // failing the query.
                    val cached = try {
                        JsonUtils.json.decodeFromString<Map<String?, String?>?>(json)
                    } catch (e: Exception) {
                        HSKLog.error("JSON字符串 $json 解码异常", e, JsonUtils.getTag())
                        null
                    }
                    cacheContinuation.resume(cached)
                }
            }

            override suspend fun queryServer() = run {
                val params = ApiParams()
                params.baseUrl = url
                params.urlPath = path
                params.params = requestParams
                params.method = HSHttpMethod.post
                params.type = requestType
                // The request-level enabled flag is off and no timeout is set here.
                params.enabled = false
                params.timeoutMillis = null
                // The network call runs on the IO dispatcher, and its result goes through
                // dcConvert before it is returned.
                withContext(Dispatchers.IO) { Requests.request<Map<String?, String?>>(params) }.dcConvert()
            }
        }
        provider.dcApiConfig.enabled = true
        provider.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
        provider.setUrlParams(url, path, requestParams, requestType)
        // ConfigApplier(false) sets enabled to false, ONLY_SERVER and the default dispatcher on
        // the config it is given. All three callbacks resume the same continuation, so only one of
        // them may fire per call, because a second resume throws.
        provider.config(ConfigApplier(false))
            .start(ResumeOnSuccess(continuation), ResumeOnFailure(continuation), ResumeOnFailure(continuation))
    }
}
