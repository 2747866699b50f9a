package com.hs.kmp.biz.trade.assets.data.remote.dto.futures

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * 期货资产 DTO
 */
@Serializable
data class FuturesAssetDto(
    val assetBalance: String? = null,
    val enableBalance: String? = null,            // 可用资金
    val closeProfit: String? = null,              // 平仓损益
    val cashBal: String? = null,                  // 现金结余
    val frozenBalance: String? = null,            // 冻结资金
    val marginStatus: String? = null,
    val cycRateHKD: CycRateDto? = null,
    val cycRateCNH: CycRateDto? = null,
    val cycRateUSD: CycRateDto? = null,
    val cycRateSGD: CycRateDto? = null,
    val cycRateJPY: CycRateDto? = null,
    val statusPercent: String? = null,
    val iMargin: String? = null,
    val mMargin: String? = null,

    val marginCall: String? = null,
    val marginLevel: String? = null,
    val creditLimit: String? = null,
    val assetBalanceOfRisk: String? = null,
    val fundInfoItemList: List<CashBalanceItemDto> ? = null,
    val frozenDeposit: String? = null,
    val frozenFee: String? = null,                     // 冻结手续费
) : QuoteBean
