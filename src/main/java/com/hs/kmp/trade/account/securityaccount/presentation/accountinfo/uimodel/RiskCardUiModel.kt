/*
 * Risk card state: status text with a clickable flag, plus three margin figures as strings.
 */
package com.hs.kmp.trade.account.securityaccount.presentation.accountinfo.uimodel

import bean.QuoteBean

/**
 * Only marginAccStatus is nullable and defaults to null; every other text field defaults to --.
 */
data class RiskCardUiModel(
    val riskStatusText: String = "--",         // 风险状态文字
    val marginAccStatus: String? = null,
    val riskStatusClickable: Boolean = false,  // 风险状态是否可点击
    val initialMargin: String = "--",          // 初始保证金
    val maintenanceMargin: String = "--",      // 维持保证金
    val marginCall: String = "--"              // 保证金追缴
) : QuoteBean
