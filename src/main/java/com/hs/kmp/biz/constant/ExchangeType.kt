package com.hs.kmp.biz.constant

import com.hs.kmp.biz.common.library.MR
import dev.icerock.moko.resources.StringResource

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
    ;

    /** The market's name, as its position tab shows it. */
    val exchangeNameId: StringResource
        get() = when (this) {
            HK -> MR.strings.exchange_name_hk
            US -> MR.strings.exchange_name_us
            A -> MR.strings.exchange_name_a
            FUND -> MR.strings.exchange_name_fund
            BOND -> MR.strings.exchange_name_bond
            FUTURE -> MR.strings.exchange_name_future
            CRYPTO_HBL -> MR.strings.exchange_name_crypto
            UNKNOWN -> MR.strings.exchange_name_unknown
        }
}
