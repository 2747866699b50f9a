package com.hs.kmp.trade.account.securityaccount.domain.accountinfo.model

import bean.QuoteBean

/**
 * 币种保证金利息明细
 */
data class CurrencyMarginInterestDetail(
    val currencyCode: String = "", // 币种
    val fineIntegral: String? = null, // 欠罚利息
    val penalty: String? = null, // 多头利息
    val shortPenalty: String? = null, // 空头利息
) : QuoteBean
