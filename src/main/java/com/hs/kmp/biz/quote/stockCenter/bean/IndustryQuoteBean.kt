package com.hs.kmp.biz.quote.stockCenter.bean

import kotlinx.serialization.Serializable

/**
 * 行业涨跌停
 */
@Serializable
class IndustryQuoteBean (
    var dataType:String? = null,
    var industryName:String? = null,
    var industryCode:String? = null,
    var highAndLowLimited:String? = null,
)
