/*
 * Fetches stock assets and holdings for one exchange type as a suspend call, by adapting a
 * data-center provider's callback-style request. The call's arguments go into one parameter map,
 * which is used both as the POST form-JSON body in queryServer and as the provider's URL
 * parameters through setUrlParams. The anonymous provider supplies three hooks: cacheData stores a
 * result, queryCache reads the row kept under memoryKey() and decodes it, and queryServer sends
 * the HTTP request and converts the reply with dcConvert. Provider settings must be applied before
 * request is called, and the request callback resumes the outer continuation with whatever result
 * it delivers.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.trade.assets.data.remote.dto.stock.StockAssetAndPositionDto
import com.hs.kmp.datacenter.DcInstanceHolder
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.nullable

/**
 * The result is nullable, and the caller stays suspended until the provider's request callback
 * fires.
 */
internal suspend fun assetAndPositionsRequest(
    exchangeType: String,
    hqPermission: List<Int>,
    hkRealTimeCount: Int?,
    isNeedBasicInfo: Boolean?,
    needHoldingQuotes: Boolean?,
    needHoldingDetail: Boolean?,
    needShortBuyPower: Boolean?,
    needControlAccount: Boolean?,
    needStatistic: Boolean?,
    forceRefresh: Boolean?,
    ignoreUnitPower: Boolean?,
    extraSecurityCodes: List<Map<String, String>>,
    enableServiceDegrade: Boolean
): StockAssetAndPositionDto? = suspendCancellableCoroutine { continuation ->
    val dcHolder = DcInstanceHolder
    val tradeUrl = HSAppUrl.Trade
    // All twelve keys are always present, and null arguments such as hkRealTimeCount = null stay
    // in the map as null values. enableServiceDegrade is kept out of the map and used only in
    // config.
    val params: Map<String, Any?>? = mapOf(
            "exchangeType" to exchangeType,
            "hqPermission" to hqPermission,
            "hkRealTimeCount" to hkRealTimeCount,
            "isNeedBasicInfo" to isNeedBasicInfo,
            "needHoldingQuotes" to needHoldingQuotes,
            "needHoldingDetail" to needHoldingDetail,
            "needShortBuyPower" to needShortBuyPower,
            "needControlAccount" to needControlAccount,
            "needStatistic" to needStatistic,
            "forceRefresh" to forceRefresh,
            "ignoreUnitPower" to ignoreUnitPower,
            "extraSecurityCodes" to extraSecurityCodes
        )
    val requestType: HSRequestType = HSRequestType.FormJson
    val urlPath: String = "/stock/queryHoldingsAndMarketValue"
    // These two values are copied unchanged into ApiParams in queryServer.
    val enabledFlag: Boolean = false
    val timeoutMillis: Long? = null
    val provider = object : DcCommonApiProvider<StockAssetAndPositionDto?>() {
            // The write happens only when config.enabled is set. It runs in the global scope on
            // IO, so the caller does not wait for it to finish.
            override fun cacheData(data: StockAssetAndPositionDto?) {
                if (config.enabled) {
                    val cache = DcCacheUtil
                    // The key is computed on the calling thread before the launch.
                    val key = memoryKey()
                    getGlobalScope().launch(Dispatchers.IO) {
                        cache.saveCacheData(key, data)
                    }
                }
            }

            override suspend fun queryCache(): StockAssetAndPositionDto? {
                val cache = DcCacheUtil
                return suspendCancellableCoroutine { cacheContinuation ->
                    getGlobalScope().launch(Dispatchers.IO) {
                        // Stays empty when there is no row, when value_ is null, or when the read
                        // throws.
                        var cachedText = ""
                        try {
                            val flow = cache.commonRepository.selectByKey0(memoryKey())
                            // Only the first emission of the flow and the first row in it are
                            // used.
                            val cacheRow = flow.first().getOrNull(0)
                            if (cacheRow != null) {
                                val cachedValue = cacheRow.value_
                                if (cachedValue != null) {
                                    cachedText = cachedValue
                                }
                            }
                        } catch (e: Exception) {
                            // A failed cache read leaves the cached text empty
                        }
                        // The nullable serializer turns stored JSON null into a null DTO. Any
                        // decode failure is logged and also yields null.
                        val decoded = try {
                            val json = JsonUtils.json
                            json.decodeFromString(StockAssetAndPositionDto.serializer().nullable, cachedText)
                        } catch (e: Exception) {
                            HSKLog.error("JSON字符串 $cachedText 解码异常", e, JsonUtils.getTag())
                            null
                        }
                        // Resumed exactly once, whether the read and decode worked or not.
                        cacheContinuation.resumeWith(Result.success(decoded))
                    }
                }
            }

            override suspend fun queryServer(): DcServerResult<StockAssetAndPositionDto?> {
                val requests = Requests
                val apiParams = ApiParams()
                apiParams.baseUrl = tradeUrl
                apiParams.urlPath = urlPath
                if (params != null) {
                    apiParams.params = params as Map<String, Any>
                }
                apiParams.method = HSHttpMethod.post
                apiParams.type = requestType ?: HSRequestType.FormJson
                apiParams.enabled = enabledFlag
                apiParams.timeoutMillis = timeoutMillis
                // The network call runs on the IO dispatcher.
                val serverResult = withContext(Dispatchers.IO) {
                    requests.request<StockAssetAndPositionDto?>(apiParams)
                }
                return dcConvert(
                    serverResult
                )
            }
        }
    // These settings must be made before request below so they take effect for it.
    provider.dcApiConfig.enabled = true
    provider.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
    provider.setUrlParams(tradeUrl, urlPath, params, requestType)
    // Service degradation is keyed by exchangeType. The callback passes the provider's result
    // straight to the suspended caller.
    provider.config {
        serviceDegradeKey = exchangeType
        isServiceDegrade = enableServiceDegrade
    }.request { result ->
        continuation.resumeWith(Result.success(result))
    }
}
