package com.hs.kmp.biz.trade.assets.data.remote.api

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.trade.assets.data.remote.dto.futures.FuturesPositionListDto
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import com.hs.kmp.datacenter.util.start
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.nullable

object AssetApi {


    /**
     * 期货-当前持仓列表
     */
    suspend fun requestFuturesPositionList( ) = fetchSuspend<FuturesPositionListDto?> {

        // Bridges the callback-style start() into a suspend call; each callback below resumes this
        // continuation, and resuming it a second time throws.
        suspendCancellableCoroutine { continuation ->
            val url: HSBaseUrl = HSAppUrl.Trade
            val path = "/futures/holding"
            val query: Map<String, Any>? = null
            val requestType: HSRequestType? = HSRequestType.FormJson
            val encrypt = false
            val timeout: Long? = null
            val provider = object : DcCommonApiProvider<FuturesPositionListDto>() {
                override fun cacheData(data: FuturesPositionListDto) {
                    // The cache is written only when caching is on; the write runs in the
                    // background, so the caller does not wait for it.
                    if (config.enabled) {
                        val key = memoryKey()
                        getGlobalScope().launch(Dispatchers.IO) {
                            DcCacheUtil.commonRepository.insert(
                                key,
                                JsonUtils.json.encodeToString(FuturesPositionListDto.serializer().nullable, data)
                            )
                        }
                    }
                }

                override suspend fun queryCache(): FuturesPositionListDto? =
                    suspendCancellableCoroutine { cacheContinuation ->
                        getGlobalScope().launch(Dispatchers.IO) {
                            var cached = ""
                            try {
                                cached = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first()
                                    .getOrNull(0)?.value_ ?: ""
                            } catch (e: Exception) {
                                // a failed cache read leaves an empty string to decode
                            }
                            // A missing row or a failed read leaves an empty string, which fails
                            // decoding like corrupt JSON; both are logged and yield null instead
                            // of throwing.
                            val dto = try {
                                JsonUtils.json.decodeFromString(FuturesPositionListDto.serializer().nullable, cached)
                            } catch (e: Exception) {
                                HSKLog.error("JSON字符串 $cached 解码异常", e, JsonUtils.getTag())
                                null
                            }
                            // Resumed on every path, so queryCache never hangs, even when nothing
                            // is cached.
                            cacheContinuation.resume(dto)
                        }
                    }

                override suspend fun queryServer() = ApiParams().apply {
                    baseUrl = url
                    urlPath = path
                    // With no query, params keeps the ApiParams default.
                    if (query != null) {
                        params = query
                    }
                    method = HSHttpMethod.post
                    // FormJson is used if no request type is given.
                    type = requestType ?: HSRequestType.FormJson
                    setEncrypt(encrypt)
                    timeoutMillis = timeout
                }.let { apiParams ->
                    withContext(Dispatchers.IO) {
                        // The network call runs on IO; dcConvert turns its result into the value
                        // the provider returns.
                        Requests.request<FuturesPositionListDto?>(apiParams)
                    }.dcConvert()
                }
            }
            provider.dcApiConfig.enabled = true
            provider.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
            provider.setUrlParams(url, path, query, requestType)
            // This block is applied just before start, so it asks for a server-only read with
            // caching off.
            provider.config {
                enabled = false
                readStrategy = DcReadStrategyType.ONLY_SERVER
                dispatcher = defaultDispatcher()
            }.start(
                { continuation.resume(it) },
                { continuation.resume(it) },
                { code, msg ->
                    // 404 and 405 are reported as not retryable
                    continuation.resumeWithException(
                        HsNetworkException(code, msg, code !in listOf("404", "405"))
                    )
                }
            )
        }
    }

}
