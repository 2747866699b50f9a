package com.hs.kmp.biz.constant

/**
 * 交易市场类型，code 为接口的 exchangeType 值（港股 "K"、美股 "P"、期货 "F"）
 */
enum class ExchangeType(val code: String) {
    HK("K"),
    US("P"),
    A("A"),
    FUND("FUND"),
    BOND("BOND"),
    FUTURE("F"),
    CRYPTO_HBL("HBL"),
    UNKNOWN(""),
}
