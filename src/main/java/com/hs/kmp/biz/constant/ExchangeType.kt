/*
 * Maps each market to the code string the API uses and, through exchangeNameId, to a string
 * resource. The when covers every entry and has no else branch, so a new entry does not compile
 * until it is given a name. Each read builds a new StringResource. A's code is the single string
 * "v,t", not two separate codes.
 */
package com.hs.kmp.biz.constant

import com.draledor.stock.R
import dev.icerock.moko.resources.StringResource

/**
 * 交易市场类型，code 为接口的 exchangeType 值（港股 "K"、美股 "P"、期货 "F"）
 */
enum class ExchangeType(val code: String) {
    HK("K"),
    US("P"),
    A("v,t"),
    FUND("FUND"),
    BOND("BOND"),
    FUTURE("F"),
    CRYPTO_HBL("HBL"),
    UNKNOWN(""),
    ;

    /** The market's name, as its position tab shows it. */
    val exchangeNameId: StringResource
        get() = when (this) {
            HK -> StringResource(R.string.exchange_name_hk)
            US -> StringResource(R.string.exchange_name_us)
            A -> StringResource(R.string.exchange_name_a)
            FUND -> StringResource(R.string.exchange_name_fund)
            BOND -> StringResource(R.string.exchange_name_bond)
            FUTURE -> StringResource(R.string.exchange_name_future)
            CRYPTO_HBL -> StringResource(R.string.exchange_name_crypto)
            UNKNOWN -> StringResource(R.string.exchange_name_unknown)
        }
}
