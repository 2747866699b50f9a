/*
 * Carries a futures account's summary figures (assets, cash, margin levels and profits) plus an
 * optional list of per-fund items, decoded by kotlinx.serialization; every figure arrives as a
 * nullable String, so callers must parse numbers and handle absence themselves.
 */
package com.hs.kmp.trade.account.securityaccount.data.remote.dto

import model.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Each property has a null default, so the generated serializer treats every key as optional and
 * decodes any key missing from the payload to null rather than failing.
 */
@Serializable
data class FuturesStatisticsDto(
    val businessType: String? = null,
    /** 总资产 */
    val totalAssetsValue: String? = null,
    /** 总市值 */
    val totalMarketValue: String? = null,
    /** 账户余额 */
    val cash: String? = null,
    /** 可用余额 */
    val enableBalance: String? = null,
    /** 是否显示最新估值 */
    val showTodayProfit: Boolean? = null,
    /** 持仓盈亏（浮动盈亏）：持有期间估算未平仓盈亏 */
    val unrealizedProfit: String? = null,
    /** 平仓盈亏，所有平仓盈亏 */
    val realizedProfit: String? = null,
    /** 开仓保证金 */
    val iMargin: String? = null,
    /** 维持保证金(保证金占用) */
    val mMargin: String? = null,
    /** 追保线（维持保证金*1.2（一堆乱七八糟的因素）） */
    val marginCall: String? = null,
    /** 保证金率(可用保证金比率：账户余额/维持保证金) */
    val marginLevel: String? = null,
    /** 保证金率状态(保证金率状态：高：1.5<X；中：1.2<X<=1.5；低：1<X<=1.2，限制开仓：0.8<X<=1 ，强平：X<=0.8)*/
    val marginStatus: String? = null,
    /** 账户安全度（保证金比例：（账户余额*100%）/维持保证金）(百分比) */
    val statusPercent: String? = null,
    val closeProfit:String? = null,
    val  frozenBalance:String? = null,
    val  frozenDeposit:String? = null,
    val  frozenFee:String? = null,
    val  frozenFundTransfer:String? = null,
    val assetBalanceOfRisk: String? = null,
    val gfFetchBalanceT: String? = null,
    val fundInfoItemList: List<FuturesFundInfoItemDto>? = null
): QuoteBean
