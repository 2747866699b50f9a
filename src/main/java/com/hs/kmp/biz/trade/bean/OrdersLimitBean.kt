package com.hs.kmp.biz.trade.bean

import model.QuoteBean
import kotlinx.serialization.Serializable

/**
 * 交易下單限制
 */
@Serializable
data class OrdersLimitBean(
    val priceUpperLimit: String?, // 現價漲停
    val priceLowerLimit: String?, // 現價跌停
    val qtyUpperLimit: String? // 最大可委託量
) : QuoteBean
