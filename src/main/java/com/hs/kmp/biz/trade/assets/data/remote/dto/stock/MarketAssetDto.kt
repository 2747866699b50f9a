package com.hs.kmp.biz.trade.assets.data.remote.dto.stock

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * 获取证券/港股通/美股的资产信息
 *
 * @param totalAssetsValue 总资产
 */
@Serializable
data class MarketAssetDto(
    val totalMarketCap: String? = null,
    val longMarketValue: String? = null,
    val shortMarketValue: String? = null,
    val totalAssetsValue: String? = null,
    val cash: String? = null,
    val frozenBalance: String? = null,
    val ipoWayBalance: String? = null,
    val gfFetchBalanceT: String? = null,
    val fineIntegral: String? = null,
    val buyPower: String? = null,
    val buyPowerMoney: String? = null,
    val buyPowerShortMarket: String? = null,
    val todayProfit: String? = null,
    val todayProfitRate: String? = null,
    val holdingProfit: String? = null,
    val holdingProfitRate: String? = null,
    val unifiedAssetsValue: String? = null,
    val purchasePowerFlag: Int? = null,
) : QuoteBean
