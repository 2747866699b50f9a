/*
 * Holds one security's previous-day position as nullable strings keyed by stock code, typed as a
 * QuoteBean.
 */
package com.hs.kmp.biz.trade.assets.domain.model.stock

import bean.QuoteBean

/**
 * Every field defaults to null, so a partly filled payload still builds.
 */
data class SecurityYesterdayPositionMV(
    var stockCode: String? = null,
    var marketValue: String? = null,
    var adjustMarketValue: String? = null,
    var totalBuyAmount: String? = null,
    var shortTotalBuyAmount: String? = null,
    var totalSellAmount: String? = null,
    var shortTotalSellAmount: String? = null
) : QuoteBean
