package com.hs.kmp.trade.account.securityaccount.data.remote.dto

import bean.QuoteBean
import com.hs.kmp.trade.account.accountoverview.data.remote.dto.BuyPowerInfoDTO
import kotlinx.serialization.Serializable

/**
 * 资产统计信息 DTO
 *
 * 包含各市场资产明细、风控数据和全局汇总数据。
 */
@Serializable
data class SecuritiesStatisticsDto(
    // ── 全局汇总 ──────────────────────────────────────────────────

    /** 业务类型 */
    val businessType: String? = null,

    /** 总资产价值 */
    val totalAssetsValue: String? = null,

    /** 总市值 */
    val totalMarketValue: String? = null,

    /** 现金 */
    val cash: String? = null,

    /** 可用余额 */
    val enableBalance: String? = null,

    /** 总持仓盈亏 */
    val totalHoldingProfit: String? = null,

    /** 总今日盈亏 */
    val totalTodayProfit: String? = null,

    /** 是否显示今日盈亏 */
    val showTodayProfit: Boolean? = null,

    val keepHoldingProfit: String? = null,

    val keepTodayProfit: String? = null,

    /** 今日收益率 */
    val todayProfitRate: String? = null,

    val fineIntegral: String? = null,

    /** 罚金 */
    val penalty: String? = null,

    /** 做空罚金 */
    val shortPenalty: String? = null,

    /** 在途余额 */
    val inTransitBalance: String? = null,

    val ipoWayBalance: String? = null,

    val gfFetchBalanceT: String? = null,

    /** 冻结金额 */
    val frozenBalance: String? = null,

    /** 冻结项列表 */
    val freezeItemList: List<SecurityFrozenItemDto>? = null,

    /** 购买力 */
    val buyPower: String? = null,

    /** 总做多市值 */
    val totalLongMarketValue: String? = null,

    /** 总做空市值 */
    val totalShortMarketValue: String? = null,

    /** 总证券市值 */
    val totalStockMarketValue: String? = null,

    /** 购买力标志 */
    val purchasePowerFlag: Int? = null,

    // ── 各市场数据（嵌套子对象）──────────────────────────────────

    /** 港股统计 */
    val hkStock: StockStatisticsDto? = null,

    /** 美股统计 */
    val usStock: StockStatisticsDto? = null,

    /** A 股统计 */
    val aStock: StockStatisticsDto? = null,

    /** 基金统计 */
    val fund: FundStatisticsDto? = null,

    /** 债券统计 */
    val bond: BondStatisticsDto? = null,

    /** 风控信息 */
    val riskControl: RiskControlDto? = null,

    /** 分币种资金信息（Map<币种, CurrencyFundInfoDto>） */
    val fundByCurrency: Map<String, CurrencyFundInfoDto>? = null,

    /** 分币种购买力信息（Map<币种, CurrencyBuyPowerInfoDto>） */
    val buyPowerByCurrency: Map<String, BuyPowerInfoDTO>? = null,
) : QuoteBean
