package com.hs.kmp.biz.quote.explore.bean

import quote.QuoteBean
import kotlinx.serialization.Serializable

/**
 * 个股分红信息
 */
@Serializable
data class StockDividendBean(
    var dataType: String? = null,
    var securityCode: String? = null,
    var volume: String? = null,
    var name: String? = null, // 股票名称
    var status: String? = null,
    var isRealTime: String? = null,
    var lastPrice: String? = null, // 最新价
    var divYield: String? = null, // 收益率
    var totalDividend: String? = null, // 每股总红利
    var exDivDate: String? = null, // 除息日期
    var highAndLowLimited1D: String? = null,
) : QuoteBean
