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
import com.hs.kmp.datacenter.util.globalScope
import com.hs.kmp.datacenter.util.start
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

/**
 * 获取企业详情-利润表
 */
suspend fun queryInComeInfo(
    dataType: String? = null,
    securityCode: String? = null,
): Map<String?, String?>? {
    val result = suspend {
        val baseUrl = HSAppUrl.GlobalHq
        val urlPath = FinancialNetExtension.addApiPrefix("fin/financial/queryIncomeInfo", dataType)
        // Null arguments are left out of the form rather than sent as empty values.
        val requestParams = buildMap<String, String> {
            if (securityCode != null) {
                put("securityCode", securityCode)
            }
            if (dataType != null) {
                put("dataType", dataType)
            }
        }
        val requestType = HSRequestType.FormJson
        // Suspends until one of the three start callbacks resumes it; the last one resumes with
        // null, so that path hands the caller null instead of throwing.
        suspendCancellableCoroutine<Map<String?, String?>?> { continuation ->
            val provider = object : DcCommonApiProvider<Map<String?, String?>?>() {
                // Writes the data to the local cache when caching is enabled
                override fun saveCache(data: Map<String?, String?>?) {
                    if (config.enabled) {
                        // The key is taken here, before the launch, so the write uses the key
                        // current when saveCache was called.
                        val key = memoryKey()
                        // The write runs on the global scope, so saveCache returns before the row
                        // is stored.
                        globalScope.launch(Dispatchers.IO) {
                            val commonRepository = DcCacheUtil.commonRepository
                            val text = try {
                                JsonUtils.json.encodeToString<Map<String?, String?>?>(data)
                            } catch (e: Exception) {
                                HSKLog.e("encodeToString throw Exception", e, JsonUtils.tag)
                                null
                            }
                            // If encoding failed, the row is still written, with null text.
                            commonRepository.insertOrReplaceItem(key, key, text)
                        }
                    }
                }

                override suspend fun queryCache(): Map<String?, String?>? =
                    suspendCancellableCoroutine { cacheContinuation ->
                        globalScope.launch(Dispatchers.IO) {
                            var text = ""
                            try {
                                // Only the flow's first emission and its first row are used; with
                                // no row, text stays empty.
                                val rows = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first()
                                val cached = rows.getOrNull(0)?.value
                                if (cached != null) {
                                    text = cached
                                }
                            } catch (e: Exception) {
                                // A failed cache read falls back to decoding an empty string
                            }
                            // Any decode error is logged and the cache result becomes null.
                            val decoded = try {
                                JsonUtils.json.decodeFromString<Map<String?, String?>?>(text)
                            } catch (e: Exception) {
                                HSKLog.e("JSON\u5b57\u7b26\u4e32 $text \u89e3\u7801\u5f02\u5e38", e, JsonUtils.tag)
                                null
                            }
                            // Resumed exactly once, after both the read and the decode have
                            // finished.
                            cacheContinuation.resume(decoded)
                        }
                    }

                override suspend fun queryServer() = withContext(Dispatchers.IO) {
                    val params = ApiParams()
                    params.baseUrl = baseUrl
                    params.urlPath = urlPath
                    params.params = requestParams
                    params.method = HSHttpMethod.Post
                    params.type = requestType
                    params.encrypt = false
                    params.timeout = null
                    Requests.request<Map<String?, String?>?>(params)
                }.dcConvert()
            }
            // Turns caching on with cache-then-server reads before the config call below.
            provider.dcApiConfig.enabled = true
            provider.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
            provider.setUrlParams(baseUrl, urlPath, requestParams, requestType)
            // This initializer is built with false, which sets enabled to false and the strategy
            // to ONLY_SERVER.
            provider.config(IncomeListApiConfigInitializer(false)).start(
                IncomeListSuccessResumer(continuation),
                IncomeListSuccessResumerAlt(continuation),
                { _: Any? -> continuation.resume(null) },
            )
        }
    }
    // Runs the request block in the caller's coroutine and returns its result.
    return result()
}
