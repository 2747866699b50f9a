/*
 * Enumerates the trade currencies, each carrying its code string.
 */
package com.dordevo.trade

enum class CurrencyType(val code: String) {
    NONE(""),
    USD("USD"),
    HKD("HKD"),
    CNH("CNH"),
    JPY("JPY"),
    SGD("SGD"),
}
