package com.hs.kmp.biz.trade.assets.data.remote.dto.stock

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * 昨日持仓市值
 */
@Serializable
data class YesterdayPositionMVDto(
    var stockCode: String? = null,
    var marketValue: String? = null,
    var adjustMarketValue: String? = null,
    var totalBuyAmount: String? = null,
    var shortTotalBuyAmount: String? = null,
    var totalSellAmount: String? = null,
    var shortTotalSellAmount: String? = null,
) : QuoteBean
