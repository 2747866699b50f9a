package com.hs.kmp.trade.account.accountoverview.data.remote.dto

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * 账户数据传输对象（DTO）
 *
 * 表示从服务器接收的账户数据
 *
 * @property accountNo 账户编号
 * @property currency 币种
 * @property totalAssetsValue 总资产市值
 * @property totalMarketValue 总市值
 * @property cash 可用资金
 * @property totalTodayProfit 总今日盈亏
 * @property totalHoldingProfit 累计持仓盈亏
 * @property fundByCurrency 按币种查询用户当前持有的资金
 * @property buyPowerByCurrency 按币种查询用户当前买入力
 * @property unrealizedProfit 未实现盈亏
 * @property realizedProfit 已实现盈亏
 */
@Serializable
data class AccountDTO(
    val businessType: String? = null,
    val accountNo: String? = null,
    val totalAssetsValue: String? = null,
    val totalMarketValue: String? = null,
    val cash: String? = null,
    val currency: String? = null,
    val totalTodayProfit: String? = null,
    val todayProfitRate: String? = null,
    val showTodayProfit: Boolean? = null,
    val totalHoldingProfit: String? = null,
    val fundByCurrency: Map<String, FundInfoDTO>? = null,
    val buyPowerByCurrency: Map<String, BuyPowerInfoDTO>? = null,
    val unrealizedProfit: String? = null,
    val realizedProfit: String? = null,
) : QuoteBean {
    /**
     * A null or unrecognised businessType makes all three flags false. Matching is exact and
     * case-sensitive, so "c" does not count as crypto.
     */
    val isCryptoAccount: Boolean
        get() = businessType == BUSINESS_TYPE_CRYPTO

    val isFuturesAccount: Boolean
        get() = businessType == BUSINESS_TYPE_FUTURES

    val isSecuritiesAccount: Boolean
        get() = businessType == BUSINESS_TYPE_SECURITIES

    /**
     * Each code must stay distinct so that at most one of the is...Account flags is true for a
     * given DTO.
     */
    companion object {
        // Business type constants
        const val BUSINESS_TYPE_CRYPTO = "C"
        const val BUSINESS_TYPE_FUTURES = "F"
        const val BUSINESS_TYPE_SECURITIES = "S"
    }
}
