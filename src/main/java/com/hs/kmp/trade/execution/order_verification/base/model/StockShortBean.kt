package com.hs.kmp.trade.execution.order_verification.base.model

import bean.QuoteBean

// 是否支持卖空
data class StockShortBean(
    var supportShort: Boolean?
) : QuoteBean
