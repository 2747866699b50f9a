/*
 * Fetches a security account's holdings and market value by building a form map from the arguments
 * and running it through an anonymous data-center provider that can answer from a local cache or
 * from the trade server. The outer function stays suspended until the provider's request callback
 * hands back a value. queryCache decodes JSON stored under the provider's memory key. queryServer
 * posts the form on the IO dispatcher. cacheData writes results back in the background. Before
 * request starts the provider, it gets cache-then-server reading, the URL parameters, the
 * service-degrade flag and a cache key suffix.
 */
package com.hs.kmp.trade.account.securityaccount.data.remote.api

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.permisson.PermissionManager
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import com.hs.kmp.trade.account.securityaccount.data.remote.dto.SecurityAccountDataDto
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.nullable

@Suppress("SpellCheckingInspection")
internal suspend fun queryHoldingAndMarketValueMulti(
    businessType: String?,
    targetCurrencyType: String?,
    exchangeType: String?,
    needBasicInfo: Boolean?,
    needHoldingQuotes: Boolean?,
    needHoldingDetail: Boolean?,
    needShortBuyPower: Boolean?,
    needControlAccount: Boolean?,
    isNeedStatistic: Boolean?,
    forceRefresh: Boolean?,
    extraSecurityCodes: List<Map<String, String>>?,
    needHoldingCount: Boolean?,
    costPriceType: String?,
    bizTypes: List<Int>?,
    enableServiceDegrade: Boolean
): SecurityAccountDataDto? {
    // Caller stays suspended until the request callback at the end of the chain resumes this
    // continuation.
    return suspendCancellableCoroutine { continuation ->

        val urlDomain = HSAppUrl.Trade
        val urlPath = "/stock/queryHoldingAndMarketValueMulti"

        // Null arguments stay in the map as null values instead of being dropped. The permission
        // list is read once, at call time.
        val formDataMap = mapOf(
            "businessType" to businessType,
            "targetCurrencyType" to targetCurrencyType,
            "exchangeType" to exchangeType,
            "hqPermission" to PermissionManager.getAvailablePermissions(),
            "hkRealTimeCount" to 20,
            "needBasicInfo" to needBasicInfo,
            "needHoldingQuotes" to needHoldingQuotes,
            "needHoldingDetail" to needHoldingDetail,
            "needShortBuyPower" to needShortBuyPower,
            "needControlAccount" to needControlAccount,
            "isNeedStatistic" to isNeedStatistic,
            "forceRefresh" to forceRefresh,
            "extraSecurityCodes" to extraSecurityCodes,
            "needHoldingCount" to needHoldingCount,
            "costPriceType" to costPriceType,
            "bizTypes" to bizTypes
        )


        val requestParamType = HSRequestType.FormJson

        object : DcCommonApiProvider<SecurityAccountDataDto?>() {

            override suspend fun queryCache(): SecurityAccountDataDto? {
                // This inner continuation shadows the outer one; it completes only queryCache, not
                // the whole query.
                return suspendCancellableCoroutine { continuation ->
                    getGlobalScope().launch(Dispatchers.IO) {

                        // Cached JSON stored under this provider's memory key; empty when missing or unreadable
                        val dbData: String = try {
                            DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().getOrNull(0)?.value_
                                ?: ""
                        } catch (e: Exception) {
                            ""
                        }
                        // Any decode failure, including the empty fallback above, is logged and
                        // becomes a null result instead of an exception.
                        val decodeResult: SecurityAccountDataDto? = try {
                            JsonUtils.json.decodeFromString(SecurityAccountDataDto.serializer().nullable, dbData)
                        } catch (e: Exception) {
                            HSKLog.error("JSON字符串 $dbData 解码异常", e, JsonUtils.tag)
                            null
                        }
                        // Resumed from the launched IO coroutine, so queryCache returns only after
                        // the database read and decode finish.
                        continuation.resume(decodeResult)
                    }
                }
            }

            override suspend fun queryServer() = run {
                val apiParams = ApiParams().apply {
                    baseUrl = urlDomain
                    this.urlPath = urlPath
                    this.params = formDataMap as Map<String, Any>
                    method = HSHttpMethod.post
                    type = requestParamType
                    enabled = false
                    timeoutMillis = null
                }

                // The request runs on the IO dispatcher regardless of which dispatcher the
                // provider calls queryServer from.
                val response = withContext(Dispatchers.IO) {
                    Requests.request<SecurityAccountDataDto>(apiParams)
                }


                response.dcConvert()
            }


            /**
             * Writes happen only while the provider's config has caching enabled. The key is read
             * before the launch, so the background save uses the key as it was at call time.
             */
            override fun cacheData(data: SecurityAccountDataDto?) {
                if (config.enabled) {
                    val key = memoryKey()
                    getGlobalScope().launch(Dispatchers.IO) {
                        DcCacheUtil.saveCacheData(key, data)
                    }
                }
            }

        }.also { dcApiProvider ->
            dcApiProvider.dcApiConfig.enabled = true
            // This sets cache-then-server reading for every call. The forceRefresh argument only
            // travels as a form field to the server.
            dcApiProvider.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER

            // The provider gets the same domain, path, form map and request type that queryServer
            // sends.
            dcApiProvider.setUrlParams(
                urlDomain,
                urlPath,
                formDataMap,
                requestParamType
            )
        }.config {
            serviceDegradeEnabled = enableServiceDegrade
            // String templates render nulls and lists literally, so for example businessType "1",
            // exchangeType null and bizTypes [1, 2] give the suffix "1null[1, 2]".
            cacheKeySuffix = "$businessType$exchangeType$bizTypes"
        }.request {
            // The value handed to this callback becomes the function's result. The continuation
            // can be resumed only once.
            continuation.resume(it)
        }
    }
}
