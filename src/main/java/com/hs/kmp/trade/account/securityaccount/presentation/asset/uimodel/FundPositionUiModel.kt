package com.hs.kmp.trade.account.securityaccount.presentation.asset.uimodel

import com.hs.kmp.trade.account.securityaccount.domain.asset.model.FundPosition
import bean.QuoteBean

/**
 * 资产页面基金底仓列表Item,Ui 模型
 */
data class FundPositionUiModel(
    // Product ID
    val productId: String? = null,
    // Fund Code
    val fundCode: String = "--",
    // Fund Name
    val fundName: String = "--",
    // Amount
    val amount: String = "--",
    // Yesterday's Profit
    val yesterdayProfit: String = "--",
    // Holding Profit
    val holdingProfit: String = "--",
    // Holding Profit Rate
    val holdingProfitRate: String = "--",
    // Currency Code
    val currencyCode: String = "--",
    // Whether it is an offline fund
    val isOfflineFund: Boolean = false,
    val isShowTransactionLabel: Boolean = false,
    // In Transit
    val inTransitCount: String = "--",
    // Fund Raise Way
    val fundRaiseWay: String = "",
    // Risk Level
    val riskLevel: String = "",
    val fundPositionRaw: FundPosition
) : QuoteBean {
    //低风险
    val isLowRisk
        get() = riskLevel == "1"

    //是否中风险（R2、R3、R4）
    val isMediumRisk: Boolean
        get() = setOf("2", "3", "4").contains(riskLevel)

    /**
     * True only for an exact "1"; the empty default gives false.
     */
    val isRaised
        get() = fundRaiseWay == "1"

    companion object {
        /**
         * Builds a placeholder item from a FundPosition with all four arguments null. Display
         * fields keep "--", while riskLevel and fundRaiseWay stay empty, so isLowRisk,
         * isMediumRisk and isRaised all read false.
         */
        fun createDefaultFundPositionUiModel() = FundPositionUiModel(fundPositionRaw = FundPosition(null, null, null, null))
    }
}
