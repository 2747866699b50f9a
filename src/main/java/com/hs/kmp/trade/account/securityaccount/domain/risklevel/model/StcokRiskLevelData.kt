/*
 * Holds an account's margin and risk figures as nullable strings, so any field may be absent and
 * numbers stay unparsed. As a data class implementing QuoteBean, it gets value equality and copy.
 */
package com.hs.kmp.trade.account.securityaccount.domain.risklevel.model

import bean.QuoteBean

data class StcokRiskLevelData(
    val marginAccStatus: String? = null,
    val totalMaintenMargin: String? = null,
    val marginRatio: String? = null,
    val marginCall: String? = null,
    val statusPercent: String? = null,
    val totalInitMargin: String? = null,
    val totalMarketCap: String? = null,
    val netAssetsValue: String? = null,
    val securitiesAccAssets: String? = null,
    val thirdFundDiscount: String? = null,
    val originalMarginCall: String? = null,
    val totalNetAssetsValue: String? = null,
    val leverageRatio: String? = null
) : QuoteBean
