/*
 * Wraps the account's remote queries as suspend functions that return Result<...,
 * HsNetworkException>. Each query builds ApiParams for a host and path, then calls getCommonData
 * with a callback. It then suspends in suspendCancellableCoroutine until that callback resumes
 * with data or with an HsNetworkException, and Result.requestNotNull turns the outcome into the
 * returned Result. The crypto and futures queries are thin wrappers that fix the business type and
 * exchange type and forward to the multi-purpose holding query. A top-level helper builds a
 * normalized cache key for that holding query from member id, business type, exchange type and
 * bizTypes.
 */
package com.hs.kmp.trade.account.securityaccount.data.remote.api

import com.github.kittinunf.result.Result
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.util.requestNotNull
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.datacenter.getCommonData
import com.hs.kmp.datacenter.intf.DcCallBack
import com.hs.kmp.trade.account.securityaccount.data.remote.dto.MarginDataDto
import com.hs.kmp.trade.account.securityaccount.data.remote.dto.SecurityAccountDataDto
import com.hs.kmp.trade.account.securityaccount.data.remote.dto.StockPreCloseQuantityDto
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Builds an underscore-joined key from member id, business type, exchange type, a normalized
 * bizTypes part and a fixed query tag, and a null memberId becomes an empty first field. For
 * example, memberId "m1", businessType "US", exchangeType null and bizTypes [3, 1, 3] give
 * "m1_US_null_bizTypes=1,3_queryHoldingAndMarketValueMulti".
 */
internal fun buildHoldingAndMarketValueCacheKey(
    memberId: String?,
    businessType: String,
    exchangeType: String?,
    bizTypes: List<Int>?,
): String {
    // Removing duplicates and sorting makes the key independent of order and repetition, so [3, 1]
    // and [1, 3, 3] both yield "1,3". A null or empty list yields an empty string, which the key
    // then writes as "default".
    val normalizedBizTypesKey = bizTypes?.distinct()?.sorted()?.joinToString(",").orEmpty()
    // A missing exchange type is written as "null" in the key.
    return listOf(
        memberId.orEmpty(),
        businessType,
        exchangeType.toString(),
        "bizTypes=" + normalizedBizTypesKey.ifEmpty { "default" },
        "queryHoldingAndMarketValueMulti",
    ).joinToString("_")
}

/**
 * The object has no fields, and each call builds its own request and callback, so calls share no
 * state here.
 */
object SecurityAccountApi {

    /**
     * 查询加密货币持仓和市值数据
     *
     * @param fundAccount 资金账户
     * @param targetCurrencyType 目标币种: null表示原币种，1:港币，2:人民币，3:美元
     * @param needHoldingDetail 是否需要 holdinglist 列表字段
     * @param needStatistic 是否需要统计相关的字段: 总市值，总盈亏，日内浮动盈亏等
     * @param forceRefresh 强制刷新标识
     * @param enableServiceDegrade 是否启用服务降级（默认false）。当某接口启动降级读缓存时，传递true；否则传递false跳过开关检查
     */
    suspend fun queryCryptoHoldingAndMarketValue(
        fundAccount: String? = null,
        targetCurrencyType: String,
        needHoldingDetail: Boolean? = true,
        needStatistic: Boolean? = true,
        forceRefresh: Boolean? = null,
        enableServiceDegrade: Boolean = false
    ): Result<SecurityAccountDataDto, HsNetworkException> = queryHoldingAndMarketValueMulti(
        businessType = AccountType.CRYPTO.code,
        fundAccount = fundAccount,
        targetCurrencyType = targetCurrencyType,
        exchangeType = ExchangeType.CRYPTO_HBL.code,
        needBasicInfo = false,
        needHoldingQuotes = null,
        needHoldingDetail = needHoldingDetail,
        needShortBuyPower = null,
        needControlAccount = null,
        isNeedStatistic = needStatistic,
        forceRefresh = forceRefresh,
        enableServiceDegrade = enableServiceDegrade,
        extraSecurityCodes = null,
        needHoldingCount = true,
        costPriceType = null
    )

    /**
     * 查询期货持仓和市值数据
     *
     * @param fundAccount 资金账户
     * @param targetCurrencyType 目标币种: null表示原币种，1:港币，2:人民币，3:美元
     * @param needHoldingDetail 是否需要 holdinglist 列表字段
     * @param needStatistic 是否需要统计相关的字段: 总市值，总盈亏，日内浮动盈亏等
     * @param forceRefresh 强制刷新标识
     * @param enableServiceDegrade 是否启用服务降级（默认false）。当某接口启动降级读缓存时，传递true；否则传递false跳过开关检查
     */
    suspend fun queryFuturesHoldingAndMarketValue(
        fundAccount: String? = null,
        targetCurrencyType: String,
        needHoldingDetail: Boolean? = true,
        needStatistic: Boolean? = true,
        forceRefresh: Boolean? = null,
        enableServiceDegrade: Boolean = false
    ): Result<SecurityAccountDataDto, HsNetworkException> = queryHoldingAndMarketValueMulti(
        businessType = AccountType.FUTURES.code,
        fundAccount = fundAccount,
        targetCurrencyType = targetCurrencyType,
        exchangeType = ExchangeType.FUTURE.code,
        needBasicInfo = false,
        needHoldingQuotes = null,
        needHoldingDetail = needHoldingDetail,
        needShortBuyPower = null,
        needControlAccount = null,
        isNeedStatistic = needStatistic,
        forceRefresh = forceRefresh,
        enableServiceDegrade = enableServiceDegrade,
        extraSecurityCodes = null,
        needHoldingCount = true,
        costPriceType = null
    )

    /**
     * 多功能的持仓和市值查询接口
     *
     * @param businessType 账户类型: CNA（沪深A股），HKFUT（香港现货），US（美股），GFT（港股期货），FUTURE（美股期货），LISTEDFUND121（场内基金）
     * @param fundAccount 资金账户
     * @param targetCurrencyType 目标币种: null表示原币种，1:港币，2:人民币，3:美元
     * @param exchangeType 交易所类型: HKFut或HKFUT(港股期货)，HKSpot或HKSPOT(港股)，US(美股), BINANCE, BITFINE, BYBIT, HUOBIPRO, FUTURE
     * @param needBasicInfo 是否需要对账单basicInfo字段
     * @param needHoldingQuotes 是否需要行情字段: holdingQuotes
     * @param needHoldingDetail 是否需要持仓字段: holdinglist、预估PNL列表、独立止盈止损单、跨市场之间的调拨数据及可调拨额
     * @param needShortBuyPower 是否需要做空相关的额度字段
     * @param needControlAccount 是否需要客控相关的字段: isControlStatus、明细列表controlType等字段
     * @param isNeedStatistic 是否需要统计相关的字段: 总市值，总盈亏，日内浮动盈亏等
     * @param forceRefresh 强制刷新标识,实时数据时，刷新缓存
     * @param enableServiceDegrade 是否启用服务降级。当某接口启动降级读缓存时，传递true；否则传递false跳过开关检查
     * @param extraSecurityCodes 自定义的汇率转换币种（根据targetCurrencyType 来转换的）：["currFm"] 来源币种：["currTo"]目标币种
     * @param needHoldingCount 是否需要持仓支数
     * @param costPriceType 1/场内，2/外部，3/个股成本
     */
    suspend fun queryHoldingAndMarketValueMulti(
        businessType: String,
        fundAccount: String?,
        targetCurrencyType: String,
        exchangeType: String?,
        needBasicInfo: Boolean?,
        needHoldingQuotes: Boolean?,
        needHoldingDetail: Boolean?,
        needShortBuyPower: Boolean?,
        needControlAccount: Boolean?,
        isNeedStatistic: Boolean?,
        forceRefresh: Boolean?,
        enableServiceDegrade: Boolean,
        extraSecurityCodes: List<Map<String, String>>?,
        needHoldingCount: Boolean?,
        costPriceType: String?,
        bizTypes: List<Int>? = null
    ): Result<SecurityAccountDataDto, HsNetworkException> {
        // The block's value is the data handed to the callback, and requestNotNull turns it into
        // the returned Result. An HsNetworkException raised while suspended propagates out of the
        // block into requestNotNull.
        return Result.requestNotNull {
            // Every argument goes into the map under its own name, nulls included, so the wrappers
            // above pass null for the flags they leave unset. Those wrappers also fix
            // needBasicInfo to false and needHoldingCount to true, and they never pass bizTypes,
            // so it keeps its null default.
            val params = ApiParams(
                baseUrl = HSAppUrl.Trade,
                urlPath = "/stock/queryHoldingAndMarketValueMulti",
                params = mapOf(
                    "businessType" to businessType,
                    "fundAccount" to fundAccount,
                    "targetCurrencyType" to targetCurrencyType,
                    "exchangeType" to exchangeType,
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
            )
            // Suspends until HoldingResumeCallback resumes the continuation, and cancelling the
            // caller's coroutine cancels this wait. The request's data-center configuration is
            // built from the business type, target currency, bizTypes and the degrade flag.
            suspendCancellableCoroutine { continuation ->
                getCommonData<SecurityAccountDataDto>(
                    params,
                    CacheConfigAction(businessType, targetCurrencyType, bizTypes, enableServiceDegrade),
                    HoldingResumeCallback(continuation)
                )
            }
        }
    }

    /**
     * 原价和境外股票当日是否需要以收盘价为基准，当天的10%的涨跌幅限制
     *
     * @param securityCodes 证券代码, 用逗号隔开: VIVS.US,CA_V5,001_ZLF
     */
    suspend fun queryMarginData(
        securityCodes: String?
    ): Result<List<MarginDataDto>, HsNetworkException> {
        // Follows the same suspend-and-wrap pattern as the holding query, but against the Platform
        // host and with only the comma-separated securityCodes parameter, which may be null.
        return Result.requestNotNull {
            val params = ApiParams(
                baseUrl = HSAppUrl.Platform,
                urlPath = "/margin/queryMarginRatio/batch",
                params = mapOf("securityCodes" to securityCodes)
            )
            // The type argument is nullable because DcCallBack delivers nullable data. The empty
            // block passed as configuration sets no options for this request.
            suspendCancellableCoroutine<List<MarginDataDto>?> { continuation ->
                getCommonData<List<MarginDataDto>>(
                    params,
                    {},
                    object : DcCallBack<List<MarginDataDto>> {
                        // Cached data completes the call the same way as server data, so the
                        // caller receives whichever is delivered first.
                        override fun onCache(data: List<MarginDataDto>?) {
                            continuation.resume(data)
                        }

                        override fun onSuccess(data: List<MarginDataDto>?) {
                            continuation.resume(data)
                        }

                        // A failure turns its code and message into an HsNetworkException, which
                        // resumes the suspension by throwing into the requestNotNull block.
                        override fun failed(code: String, msg: String) {
                            continuation.resumeWithException(HsNetworkException(code, msg))
                        }
                    }
                )
            }
        }
    }

    /**
     * 返回市场中所有仓位有清卖数量的产品
     *
     * @param currencyType (顸可选)当入参equity变化的时，清仓数量的原因，单位: [CurrencyType.HKD] [CurrencyType.RMB] [CurrencyType.USD] 其中一个
     */
    suspend fun queryPreCloseQuantityList(
        currencyType: String?,
        marginCall: String?
    ): Result<List<StockPreCloseQuantityDto>, HsNetworkException> {
        // Follows the same pattern on the Trade host with the currency type and margin-call
        // values, both nullable. A top-level internal function of the same name returns the list
        // without a Result wrapper.
        return Result.requestNotNull {
            val params = ApiParams(
                baseUrl = HSAppUrl.Trade,
                urlPath = "stock-ext/queryPreCloseQuantityList",
                params = mapOf(
                    "currencyType" to currencyType,
                    "marginCall" to marginCall
                )
            )
            // The nullable result type matches the callback's nullable data, and the empty
            // configuration block again sets no options.
            suspendCancellableCoroutine<List<StockPreCloseQuantityDto>?> { continuation ->
                getCommonData<List<StockPreCloseQuantityDto>>(
                    params,
                    {},
                    object : DcCallBack<List<StockPreCloseQuantityDto>> {
                        // As in queryMarginData, a cache delivery finishes the call just like a
                        // server response.
                        override fun onCache(data: List<StockPreCloseQuantityDto>?) {
                            continuation.resume(data)
                        }

                        override fun onSuccess(data: List<StockPreCloseQuantityDto>?) {
                            continuation.resume(data)
                        }

                        // Server failure codes and messages become an HsNetworkException thrown
                        // from the suspension.
                        override fun failed(code: String, msg: String) {
                            continuation.resumeWithException(HsNetworkException(code, msg))
                        }
                    }
                )
            }
        }
    }
}
