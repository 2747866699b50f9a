/*
 * A serializable data class for one product record, with a nested list of option contracts, usable
 * wherever a QuoteBean is expected.
 */
package com.hs.kmp.biz.quote.explore.bean

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so fields missing from the input decode as null instead of
 * failing.
 */
@Serializable
data class YieldHunterProductBean(
    var productId: String? = null,
    var productType: String? = null,
    var stockName: String? = null,
    var stockCode: String? = null,
    var incomeRate: String? = null,
    var recommendStatus: String? = null,
    var companyLogoUrl: String? = null,
    var tradeStartTime: String? = null,
    var tradeEndTime: String? = null,
    var optionContractList: List<YieldHunterOptionContractBean>? = null,
    var productFeature: String? = null
) : QuoteBean
