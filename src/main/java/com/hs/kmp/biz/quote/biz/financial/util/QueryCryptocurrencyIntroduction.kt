/*
 * Fetches a cryptocurrency introduction for a security code and data type through a data-center
 * provider that can read a local cache as well as the server. The suspend function builds the
 * host, prefixed path and form parameters once, and the provider reuses them for the server
 * request. Cache reads decode stored JSON, and server results are written back to the cache in the
 * background. The provider's callback-style start is bridged into a single suspended result, where
 * every failure path returns null.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.biz.financial.bean.CryptocurrencyIntroductionRaw
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import com.hs.kmp.datacenter.util.start
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.nullable
import kotlin.coroutines.resume

/**
 * 查询货币简介
 */
internal suspend fun queryCryptocurrencyIntroduction(
    dataType: String?,
    code: String?
): CryptocurrencyIntroductionRaw? {
    val host = HSAppUrl.GlobalHq
    // The API prefix is chosen from dataType, so the same path string must be passed both to the
    // request and to setUrlParams.
    val encryptPath = FinancialNetExtension
        .addApiPrefix("base/hq/introduction", dataType)
    // Only non-null values are sent
    val safeOriginParams = buildMap {
        if (code != null) put("securityCode", code)
        // For example, code "BTC" with a null dataType sends only securityCode=BTC.
        if (dataType != null) put("dataType", dataType)
    }
    val requestType: HSRequestType = HSRequestType.Form
    // Suspends until one of the start callbacks resumes it; cancelling the caller cancels this
    // wait.
    return suspendCancellableCoroutine { continuation ->
        val provider = object : DcCommonApiProvider<CryptocurrencyIntroductionRaw?>() {
            override suspend fun queryServer(): DcServerResult<CryptocurrencyIntroductionRaw?> {
                val apiParams = ApiParams().apply {
                    baseUrl = host
                    urlPath = encryptPath
                    params = safeOriginParams
                    method = HSHttpMethod.post
                    type = requestType
                    enabled = false
                    timeoutMillis = null
                }
                // The network call runs on the IO dispatcher, and its result is converted into the
                // provider's server-result type.
                val payload = withContext(Dispatchers.IO) {
                    Requests.request<CryptocurrencyIntroductionRaw>(apiParams)
                }

                return payload.dcConvert()
            }

            override suspend fun queryCache(): CryptocurrencyIntroductionRaw? {
                // Bridges a coroutine launched on the global scope back into this suspend call;
                // resume runs exactly once because both decode branches yield a value.
                return suspendCancellableCoroutine { task ->
                    getGlobalScope().launch(Dispatchers.IO) {
                        var jsonString = ""
                        try {
                            DcCacheUtil.commonRepository.selectByKey0(memoryKey())
                                .first()
                                .getOrNull(0)?.let {
                                    val value = it.value_
                                    if (value != null) {
                                        jsonString = value
                                    }
                                }
                        } catch (e: Exception) {
                            // A failed cache read falls back to an empty string
                        }
                        // Any decode exception is logged with the offending string and turned into
                        // null, so a bad cache entry never throws to the provider.
                        val result: CryptocurrencyIntroductionRaw? = try {
                            JsonUtils.json.decodeFromString(
                                CryptocurrencyIntroductionRaw.serializer().nullable,
                                jsonString
                            )
                        } catch (e: Exception) {
                            HSKLog.error(
                                "JSON字符串 $jsonString 解码异常", e,
                                JsonUtils.getTag()
                            )
                            null
                        }
                        task.resume(result)
                    }
                }

            }

            override fun cacheData(dataEntity: CryptocurrencyIntroductionRaw?) {
                if (config.enabled) {
                    // The key is computed before launching, so the save uses the key at call time.
                    val key = memoryKey()
                    getGlobalScope().launch(Dispatchers.IO) {
                        saveCryptocurrencyIntroductionCache(key, dataEntity)
                    }
                }
            }

        }
        // Reads follow the CACHE_SERVER strategy, and setUrlParams receives the same host, path,
        // params and request type as queryServer.
        provider.dcApiConfig.enabled = true
        provider.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
        provider.setUrlParams(host, encryptPath, safeOriginParams, requestType)
        // The isActive checks mean that if callbacks fire more than once, only the first resumes
        // the caller; a second resume would throw.
        provider.config { enabled = false }
            .start(
                { data -> if (continuation.isActive) continuation.resume(data) },
                { _ -> if (continuation.isActive) continuation.resume(null) },
                { _, _ -> if (continuation.isActive) continuation.resume(null) }
            )
    }
}
