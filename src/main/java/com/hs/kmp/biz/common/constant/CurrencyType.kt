/*
 * Each entry pairs the API code with a string resource. currencyName is resolved through toLocal
 * on every read and is never stored. fromCode scans the entries in declaration order with an
 * exact, case-sensitive compare, so "hkd" gives null, and findCurrencyName then gives null as
 * well.
 */
package com.hs.kmp.biz.common.constant

import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.R
import dev.icerock.moko.resources.StringResource

/**
 * 币种：code 为接口使用的币种代码，currencyName 为当前语言下的名称。
 */
enum class CurrencyType(val code: String, private val nameResource: StringResource) {
    HKD("HKD", StringResource(R.string.com_app_currency_HKD)),
    USD("USD", StringResource(R.string.com_app_currency_USD)),
    CNH("CNH", StringResource(R.string.com_app_currency_CNH)),
    SGD("SGD", StringResource(R.string.com_app_currency_SGD)),
    JPY("JPY", StringResource(R.string.com_app_currency_JPY));

    val currencyName: String get() = nameResource.toLocal()

    companion object {
        /** Null for a null or unknown code. */
        fun fromCode(code: String?): CurrencyType? = entries.firstOrNull { it.code == code }

        fun findCurrencyName(code: String?): String? = fromCode(code)?.currencyName
    }
}
