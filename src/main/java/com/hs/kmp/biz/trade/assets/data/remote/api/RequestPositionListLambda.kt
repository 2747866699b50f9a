/*
 * Fetches the security position list as a map of SecurityPositionListDto values by suspending on a
 * data-center provider built inline. invoke builds the URL, params and request type once, and the
 * provider uses them both in queryServer and in setUrlParams. memoryKey() ties the values that
 * cacheData writes to the ones queryCache reads back. The result reaches the caller through three
 * resumer callbacks, which all complete the same continuation.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.trade.assets.data.remote.dto.stock.SecurityPositionListDto
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.DcServerResult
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
 * @desc 持仓列表Lambda实现
 */
internal class RequestPositionListLambda(
    /**
     * 要获取的持仓列表的市场类型
     */
    private val exchangeTypes: List<String>,
    /**
     * 资金账号信息
     */
    private val fundAccountDetail: Map<String, String>?,
    /**
     * 交易账号归属的币种
     */
    private val moneyType: String?
){
    /**
     * Returns the decoded map, or null, from whichever callback the provider calls. A network
     * error makes this call throw HsNetworkException, and cancelling the caller ends the wait.
     */
    suspend operator fun invoke(): HashMap<String, SecurityPositionListDto>? {
        val baseUrl: HSBaseUrl = HSAppUrl.Trade
        val urlPath: String = "/stock/queryHoldsListV2"
        // This one map is both sent as the request params and passed to setUrlParams; a null
        // fundAccountDetail or moneyType is put in as a null entry, not left out.
        val params: MutableMap<String, Any?>? = mutableMapOf<String, Any?>().apply {
            put("exchangeTypes", exchangeTypes)
            put("fundAccountDetail", fundAccountDetail)
            put("moneyType", moneyType)
            put("isNeedFundInfo", 0)
            put("version", 1)
            put("forceLogin", 1)
            put("combineVersion", 1)
            put("apiVersion", 1)
        }
        val requestType: HSRequestType? = HSRequestType.FormJson
        val isCache: Boolean = false
        val timeOut: Long? = null
        return suspendCancellableCoroutine<HashMap<String, SecurityPositionListDto>?> { continuation ->
            val commonProvider: DcCommonApiProvider<HashMap<String, SecurityPositionListDto>?> = object : DcCommonApiProvider<HashMap<String, SecurityPositionListDto>?>() {
                /**
                 * 配置允许时异步写入本地缓存
                 */
                override fun cacheData(data: HashMap<String, SecurityPositionListDto>?) {
                    if (config.enabled) {
                        val key = memoryKey()
                        // The write runs on Dispatchers.IO in the global scope, so cacheData
                        // returns at once and the write can outlive this request; the key is read
                        // before launching.
                        getGlobalScope().launch(Dispatchers.IO) {
                            cachePositionList(key, data)
                        }
                    }
                }

                override suspend fun queryCache(): HashMap<String, SecurityPositionListDto>? {
                    return suspendCancellableCoroutine<HashMap<String, SecurityPositionListDto>?> { cacheContinuation ->
                        getGlobalScope().launch(Dispatchers.IO) {
                            // Stays empty when the lookup throws or finds no row, so the decode
                            // below fails and the cache result is null.
                            var cacheJson = ""
                            try {
                                // Only the first emission of the key query is taken, and only the
                                // value of its first row is used.
                                val quotations = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first()
                                quotations.getOrNull(0)?.value_?.let { cacheJson = it }
                            } catch (e: Exception) {
                                // 读取缓存失败时按空字符串解析
                            }
                            val cache = try {
                                JsonUtils.json.decodeFromString<HashMap<String, SecurityPositionListDto>?>(cacheJson)
                            } catch (e: Exception) {
                                HSKLog.error("JSON字符串 $cacheJson 解码异常", e, JsonUtils.getTag())
                                null
                            }
                            // Both the decoded path and the failed-decode path reach this resume,
                            // the latter with null, so the cache read does not stay suspended.
                            cacheContinuation.resume(cache)
                        }
                    }
                }

                override suspend fun queryServer(): DcServerResult<HashMap<String, SecurityPositionListDto>?> {
                    val apiParams = ApiParams().apply {
                        this.baseUrl = baseUrl
                        this.urlPath = urlPath
                        params?.let { this.params = it }
                        method = HSHttpMethod.post
                        type = requestType ?: HSRequestType.FormJson
                        enabled = isCache
                        timeoutMillis = timeOut
                    }
                    // The request runs on Dispatchers.IO, and dcConvert turns its result into the
                    // DcServerResult the provider expects.
                    val result = withContext(Dispatchers.IO) {
                        requestPositionOnce(apiParams)
                    }
                    return result.dcConvert()
                }
            }.apply {
                dcApiConfig.enabled = true
                // Enables the provider with the CACHE_SERVER read strategy and gives it the same
                // URL, params and request type that queryServer sends.
                dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
                setUrlParams(baseUrl, urlPath, params, requestType)
            }

            // All three callbacks resume the one continuation, which can complete only once, so
            // invoke ends with the value or the exception from whichever callback the provider
            // calls.
            commonProvider.config(CacheStrategyConfigurer(isCache)).start(
                SuccessContinuationResumer(continuation = continuation),
                DataContinuationResumer(continuation = continuation),
                NetworkErrorResumer(continuation = continuation)
            )
        }
    }
}
