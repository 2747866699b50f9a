/*
 * Enumerates four exchange rate kinds, each pairing a numeric code from 0 to 3 with a display
 * name.
 */
package com.hs.kmp.biz.trade.assets.domain.calculator

/**
 * 汇率类型通用定义
 */
enum class ExchangeRateType(val code: Int, val displayName: String) {
    NORMAL(0, "换汇汇率"),        //a.换汇汇率
    SPOT_RATE(1, "即期汇率"),      //b.即期汇率
    BOOK_RATE(2, "账面汇率"),      //c.账面汇率
    EXCHANGE_RATE(3, "交易所汇率") //d.交易所汇率

    ;

    companion object
}
