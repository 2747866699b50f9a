/*
 * Fetches trade asset data over HTTP and exposes each query as a suspend function that returns a
 * Result holding either the DTO or an HsNetworkException. Most public functions wrap a
 * package-level request function, or a request object that is built and then invoked, in
 * Result.requestNotNull. The futures position list turns a DcCommonApiProvider's callbacks into a
 * coroutine result through suspendCancellableCoroutine, and it writes and reads its own cache on
 * the global scope. The asset-and-position query gives DcManager.getData two lambdas: a request
 * lambda whose raw body getCommonData parses, and a cache writer that stores the DTO as JSON under
 * its memory key.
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
import arrow.core.Either
import arrow.core.getOrElse
import com.github.kittinunf.result.Result
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.biz.trade.assets.data.remote.dto.fundbond.BondAssetDto
import com.hs.kmp.biz.trade.assets.data.remote.dto.fundbond.FundAssetDto
import com.hs.kmp.biz.trade.assets.data.remote.dto.futures.FuturesAssetDto
import com.hs.kmp.biz.trade.assets.data.remote.dto.stock.ExtAssetInfoDto
import com.hs.kmp.biz.trade.assets.data.remote.dto.stock.MainAssetInfoDto
import com.hs.kmp.biz.trade.assets.data.remote.dto.stock.MarginDataDto
import com.hs.kmp.biz.trade.assets.data.remote.dto.stock.PreCloseStockQuantityDto
import com.hs.kmp.biz.trade.assets.data.remote.dto.stock.SecurityPositionListDto
import com.hs.kmp.biz.trade.assets.data.remote.dto.stock.StockAssetAndPositionDto
import com.hs.kmp.biz.trade.assets.data.remote.dto.stock.StockRiskControlDataDto
import com.hs.kmp.biz.trade.assets.data.remote.dto.stock.UnitedBuyPowerDto
import com.hs.kmp.biz.trade.assets.data.remote.dto.stock.YesterdayPositionMVListDto
import com.hs.kmp.biz.util.requestNotNull
import com.hs.kmp.datacenter.DcManager
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

object AssetApi {


    /**
     * 期货-当前持仓列表
     */
    private suspend fun futuresPositionListRequest(): FuturesPositionListDto? =
        suspendCancellableCoroutine { continuation ->
            val url: HSBaseUrl = HSAppUrl.Trade
            val path = "/futures/holding"
            // With no query, queryServer leaves ApiParams.params unset and setUrlParams receives
            // null.
            val query: Map<String, Any>? = null
            // Declared nullable, so queryServer keeps its own fallback to FormJson for the case
            // where this is null.
            val requestType: HSRequestType? = HSRequestType.FormJson
            // Copied into ApiParams.enabled in queryServer.
            val encrypt = false
            val timeout: Long? = null
            val provider = object : DcCommonApiProvider<FuturesPositionListDto?>() {
                // Writes only when config.enabled is set. The write is launched on the global
                // scope with Dispatchers.IO, so the caller does not wait for it. The key fills
                // both key columns, and the nullable serializer lets a null list be stored as JSON
                // null.
                override fun cacheData(data: FuturesPositionListDto?) {
                    if (config.enabled) {
                        val key = memoryKey()
                        getGlobalScope().launch(Dispatchers.IO) {
                            DcCacheUtil.commonRepository.insertOrReplaceItem(
                                key,
                                key,
                                JsonUtils.json.encodeToString(FuturesPositionListDto.serializer().nullable, data)
                            )
                        }
                    }
                }

                // Reads the cached row on IO and resumes with the decoded DTO. A decode failure is
                // logged and resumes with null, so a bad cache entry gives null instead of an
                // exception.
                override suspend fun queryCache(): FuturesPositionListDto? =
                    suspendCancellableCoroutine { cacheContinuation ->
                        getGlobalScope().launch(Dispatchers.IO) {
                            var cached = ""
                            try {
                                // first() takes only the first emission of the query flow, and
                                // getOrNull(0) yields null when there are no rows, so a missing
                                // entry falls back to the empty string.
                                cached = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first()
                                    .getOrNull(0)?.value_ ?: ""
                            } catch (e: Exception) {
                                // a failed cache read leaves an empty string to decode
                            }
                            val dto = try {
                                JsonUtils.json.decodeFromString(FuturesPositionListDto.serializer().nullable, cached)
                            } catch (e: Exception) {
                                HSKLog.error("JSON字符串 $cached 解码异常", e, JsonUtils.getTag())
                                null
                            }
                            cacheContinuation.resume(dto)
                        }
                    }

                // Builds a POST request from the same url, path, query, type, encrypt flag and
                // timeout captured above. It runs Requests.request on IO and converts the result
                // with dcConvert into the form the provider expects.
                override suspend fun queryServer() = ApiParams().apply {
                    baseUrl = url
                    urlPath = path
                    if (query != null) {
                        params = query
                    }
                    method = HSHttpMethod.post
                    type = requestType ?: HSRequestType.FormJson
                    enabled = encrypt
                    timeoutMillis = timeout
                }.let { apiParams ->
                    withContext(Dispatchers.IO) {
                        Requests.request<FuturesPositionListDto?>(apiParams)
                    }.dcConvert()
                }
            }
            // These two lines set caching on and cache-then-server on dcApiConfig, while the
            // lambda given to config below sets enabled to false, ONLY_SERVER and the default
            // dispatcher.
            provider.dcApiConfig.enabled = true
            provider.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
            provider.setUrlParams(url, path, query, requestType)
            // start takes three callbacks. The first two both resume the continuation with the
            // delivered value, and the third fails it with an HsNetworkException built from the
            // code and message.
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


    /**
     * 获取普通账户资产和持仓数据
     */
    suspend fun getAssetAndPositions(
        exchangeType: String,
        hqPermission: List<Int>?,
        hkRealTimeCount: Int?,
        isNeedBasicInfo: Boolean?,
        needHoldingQuotes: Boolean?,
        needHoldingDetail: Boolean?,
        needShortBuyPower: Boolean?,
        needControlAccount: Boolean?,
        needStatistic: Boolean?,
        forceRefresh: Boolean?,
        ignoreUnitPower: Boolean?,
        enableServiceDegrade: Boolean,
        extraSecurityCodes: List<Map<String, String>>?,
    ): Result<StockAssetAndPositionDto, HsNetworkException> =
        Result.requestNotNull {
            // Turns the callback-based DcManager.getData into a suspend call. ContinuationCallback
            // is handed this continuation to resume.
            suspendCancellableCoroutine<StockAssetAndPositionDto?> { continuation ->
                val params = assetAndPositionsParams(
                    exchangeType,
                    hqPermission,
                    hkRealTimeCount,
                    isNeedBasicInfo,
                    needHoldingQuotes,
                    needHoldingDetail,
                    needShortBuyPower,
                    needControlAccount,
                    needStatistic,
                    forceRefresh,
                    ignoreUnitPower,
                    extraSecurityCodes,
                )
                // The config is built from exchangeType and enableServiceDegrade. The request path
                // parses the raw body through getCommonData, and the cache path stores the DTO
                // through cacheCommonData under the memory key that DcManager supplies.
                DcManager.getData(
                    config = ApiCacheConfigurer(exchangeType, enableServiceDegrade),
                    request = { getCommonData(params) },
                    cache = { memoryKey: String, data: StockAssetAndPositionDto -> cacheCommonData(memoryKey, data) },
                    callBack = ContinuationCallback(continuation),
                )
            }
        }

    suspend fun requestBondAssetInfo(): Result<BondAssetDto, HsNetworkException> =
        Result.requestNotNull { bondAssetInfoRequest() }

    /**
     * The fully qualified name targets the package-level requestBuyingPower. Unqualified, the call
     * would resolve to this member, which has the same parameters, and it would recurse.
     */
    suspend fun requestBuyingPower(exchangeType: String?, needShortBuyPower: Int): Result<UnitedBuyPowerDto, HsNetworkException> =
        Result.requestNotNull { com.hs.kmp.biz.trade.assets.data.remote.api.requestBuyingPower(exchangeType, needShortBuyPower) }

    /**
     * The request object is built with the three arguments and then invoked with (). Its result is
     * a map with String keys.
     */
    suspend fun requestExtAssetList(
        exchangeTypes: List<String>,
        fundAccountDetail: Map<String, String>?,
        moneyType: String?,
    ): Result<HashMap<String, ExtAssetInfoDto>, HsNetworkException> =
        Result.requestNotNull { ExtAssetListRequestBlock(exchangeTypes, fundAccountDetail, moneyType)() }

    suspend fun requestFundAssetInfo(): Result<FundAssetDto, HsNetworkException> =
        Result.requestNotNull { com.hs.kmp.biz.trade.assets.data.remote.api.requestFundAssetInfo() }

    suspend fun requestFuturesAssetInfo(currencyNo: String): Result<FuturesAssetDto, HsNetworkException> =
        Result.requestNotNull { com.hs.kmp.biz.trade.assets.data.remote.api.requestFuturesAssetInfo(currencyNo) }

    suspend fun requestFuturesPositionList(): Result<FuturesPositionListDto, HsNetworkException> =
        Result.requestNotNull { futuresPositionListRequest() }

    suspend fun requestIPOInTransitFunds(exchangeType: String, unitCalc: String): Result<HashMap<String, String>, HsNetworkException> =
        Result.requestNotNull { AssetApiRequestIPOInTransitFunds2(exchangeType, unitCalc)() }

    suspend fun requestMainAssetList(
        exchangeTypes: List<String>,
        fundAccountDetail: Map<String, String>?,
        moneyType: String?,
    ): Result<HashMap<String, MainAssetInfoDto>, HsNetworkException> =
        Result.requestNotNull { MainAssetListRequest(exchangeTypes, fundAccountDetail, moneyType)() }

    suspend fun requestMarginData(securityCodes: String?): Result<List<MarginDataDto>, HsNetworkException> =
        Result.requestNotNull { com.hs.kmp.biz.trade.assets.data.remote.api.requestMarginData(securityCodes) }

    suspend fun requestPositionList(
        exchangeTypes: List<String>,
        fundAccountDetail: Map<String, String>?,
        moneyType: String?,
    ): Result<HashMap<String, SecurityPositionListDto>, HsNetworkException> =
        Result.requestNotNull { RequestPositionListLambda(exchangeTypes, fundAccountDetail, moneyType)() }

    /**
     * Null exchangeType or marginCall is sent to the package-level function as an empty string.
     */
    suspend fun requestPreCloseQuantityList(exchangeType: String?, marginCall: String?): Result<List<PreCloseStockQuantityDto>, HsNetworkException> =
        Result.requestNotNull { com.hs.kmp.biz.trade.assets.data.remote.api.requestPreCloseQuantityList(exchangeType.orEmpty(), marginCall.orEmpty()) }

    suspend fun requestRiskControlData(exchangeType: String?): Result<StockRiskControlDataDto, HsNetworkException> =
        Result.requestNotNull { com.hs.kmp.biz.trade.assets.data.remote.api.requestRiskControlData(exchangeType) }

    suspend fun requestYesterdayPositionMVList(
        exchangeType: String,
        todayMarketValue: String?,
    ): Result<YesterdayPositionMVListDto, HsNetworkException> =
        Result.requestNotNull { com.hs.kmp.biz.trade.assets.data.remote.api.requestYesterdayPositionMVList(exchangeType, todayMarketValue) }

    /**
     * Parses the raw response string into RespData by hand instead of through a typed request.
     * Each failure becomes an Either.Left: a transport error, a body that is not an object, a
     * missing ro in the enabled layout, or any exception.
     */
    private suspend fun getCommonData(params: ApiParams): Either<HttpError, RespData<StockAssetAndPositionDto>> {
        val result = Requests.requestOriginal(params)

        // Transport errors go back unchanged, with only the Left rewrapped to the parsed type.
        if (result is Either.Left) {
            return Either.Left(result.value)
        }

        val response: String = result.getOrElse { "{}" }

        return try {
            HSKLog.i("==HSRQUEST==", "响应数据: $response")

            val json = JsonUtils.json
            val bodyJsonObject = json.parseToJsonElement(response)

            // A body that parses as an array or a primitive is rejected, because only an object
            // can carry the ro and data fields read below.
            if (bodyJsonObject !is JsonObject) {
                HSKLog.e("==HSRQUEST==", "响应解析错误")
                return Either.Left(HttpError.Unknown(Exception("response 异常")))
            }

            // All later reads use the object returned by fixResponseBody, not the raw parsed body.
            val fixJson = Requests.fixResponseBody(bodyJsonObject)
            var dto: RespData<StockAssetAndPositionDto>

            // ApiParams.enabled chooses the layout. assetAndPositionsParams never sets it, so
            // ApiParams' default decides which branch runs for the asset query.
            if (params.enabled) {
                // 响应体本身即为数据, "ro" 必须存在
                val roElement = fixJson["ro"] ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))

                val ro: RespData.Ro = json.decodeFromJsonElement(roElement)
                // The whole object, ro included, is decoded as the DTO, so the DTO fields sit at
                // the top level next to ro.
                val dataDto: StockAssetAndPositionDto = json.decodeFromJsonElement(fixJson)

                dto = RespData(ro = ro, data = dataDto)
            } else {
                // In this layout a missing ro gives a null Ro instead of an error.
                val roElement = fixJson["ro"]
                val ro: RespData.Ro? = roElement?.let {
                    json.decodeFromJsonElement<RespData.Ro>(it)
                }

                var dataDto: StockAssetAndPositionDto? = null
                val dataElement = fixJson["data"]
                if (dataElement != null) {
                    // A malformed data field is only logged. For example, {"ro":{...},"data":"x"}
                    // fails to decode as an object, so dataDto stays null and the call still
                    // returns Right with RespData(ro, null).
                    try {
                        dataDto = json.decodeFromJsonElement<StockAssetAndPositionDto>(dataElement)
                    } catch (e: Exception) {
                        HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${fixJson["data"]}")
                    }
                }
                dto = RespData(ro = ro, data = dataDto)
            }

            // Every response that parses passes through HSNetwork.responseChain before it is
            // returned as Right, and an exception thrown there goes to the catch below.
            HSNetwork.responseChain(dto)
            Either.Right<RespData<StockAssetAndPositionDto>>(dto)
        } catch (e: Exception) {
            HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
            Either.Left(HttpError.Unknown(e))
        }
    }

    /**
     * The holdings-and-market-value request: every flag is sent as given, null ones included.
     */
    private fun assetAndPositionsParams(
        exchangeType: String,
        hqPermission: List<Int>?,
        hkRealTimeCount: Int?,
        isNeedBasicInfo: Boolean?,
        needHoldingQuotes: Boolean?,
        needHoldingDetail: Boolean?,
        needShortBuyPower: Boolean?,
        needControlAccount: Boolean?,
        needStatistic: Boolean?,
        forceRefresh: Boolean?,
        ignoreUnitPower: Boolean?,
        extraSecurityCodes: List<Map<String, String>>?,
    ) = ApiParams().apply {
        // This posts to the Trade base URL as FormJson. The parameter map has one key for each
        // function argument.
        baseUrl = HSAppUrl.Trade
        urlPath = "/stock/queryHoldingsAndMarketValue"
        params = mapOf(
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
            "extraSecurityCodes" to extraSecurityCodes,
        )
        method = HSHttpMethod.post
        type = HSRequestType.FormJson
    }

    /**
     * Called by DcManager.getData as the cache lambda. It stores the encoded DTO under memoryKey
     * in both key columns and replaces any earlier entry, which is the same layout the futures
     * cacheData uses.
     */
    private suspend fun cacheCommonData(memoryKey: String, data: StockAssetAndPositionDto) {
        DcCacheUtil.commonRepository.insertOrReplaceItem(
            key0 = memoryKey, key1 = memoryKey, value = JsonUtils.encodeToString(StockAssetAndPositionDto.serializer(), data)
        )
    }
}
