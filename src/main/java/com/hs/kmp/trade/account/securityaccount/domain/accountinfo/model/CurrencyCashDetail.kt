package com.hs.kmp.trade.account.securityaccount.domain.accountinfo.model

import bean.QuoteBean

/**
 * 币种资产明细
 */
data class CurrencyCashDetail(
    val currencyCode: String = "", // 币种
    val amount: String? = null, // 金额
    val isDebt: Boolean = false, // 是否负债
) : QuoteBean
