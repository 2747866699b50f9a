/*
 * String extensions that translate between exchange-type, money-type and currency codes; each
 * returns the given default for null or unmatched input.
 */
package com.dordevo.trade.common.cons

object Constant {

    /**
     * For example, "P" gives "4", while null or "X" gives "2" unless a different default is
     * passed.
     */
    fun String?.exchangeType2MoneyType(default: String = "2"): String {
        when (this) {
            "K" -> return "2"
            "P" -> return "4"
            "A", "v,t" -> return "1"
        }
        return default
    }

    fun String?.montyType2CurrencyCode(default: String = "HKD") = when (this) {
        "2" -> "HKD"
        "1" -> "CNH"
        "4" -> "USD"
        else -> default
    }

    fun String?.currencyCode2MoneyType(default: String = "4") = when (this) {
        "HKD" ->  "2"
        "CNH" ->  "1"
        "USD" ->  "4"
        else -> default
    }

    /**
     * Same mapping as montyType2CurrencyCode, but the receiver cannot be null.
     */
    fun String.montyType2Unit(default: String = "HKD") = when (this) {
        "2" -> "HKD"
        "1" -> "CNH"
        "4" -> "USD"
        else -> default
    }
}
