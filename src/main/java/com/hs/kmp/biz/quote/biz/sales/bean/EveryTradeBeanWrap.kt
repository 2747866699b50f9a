package com.hs.kmp.biz.quote.biz.sales.bean

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * 一笔交易包裹
 */
@Serializable
data class EveryTradeBeanWrap (
    var tradeList: MutableList<EveryTradeBean>? = null,
    var preClosePrice: String? = null
):QuoteBean
