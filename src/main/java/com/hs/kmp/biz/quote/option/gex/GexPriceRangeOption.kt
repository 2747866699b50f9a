/*
 * Models the price filter as all prices, a percent band or custom input. Each choice holds the
 * ordered price list it covers. min, max and toDisplay all read only the first and last entries of
 * that list, so every case renders the same way.
 */
package com.hs.kmp.biz.quote.option.gex

import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR

sealed class GexPriceRangeOption(priceList: List<String>?) {

    abstract val priceList: List<String>?

    // 全部
    data class All(
        override val priceList: List<String>,
    ) : GexPriceRangeOption(priceList)

    // x%
    data class WithinPercent(
        val percent: Int,
        override val priceList: List<String>,
    ) : GexPriceRangeOption(priceList)

    fun shortcutTitle(): String = when (this) {
        is All -> MR.strings.trade_app_6_24.toLocal()
        is WithinPercent -> "$percent%" // x%
        is Custom -> ""
    }

    fun mobDescription(): String = when (this) {
        is All -> "全部"
        is WithinPercent -> "$percent%"
        is Custom -> "自定义"
    }

    // 自定义输入
    data class Custom(
        val start: String,
        val end: String,
        override val priceList: List<String>,
    ) : GexPriceRangeOption(priceList)

    /**
     * A null or empty list gives an empty string rather than throwing; max behaves the same way.
     */
    val min: String
        get() = priceList?.firstOrNull() ?: ""
    val max: String
        get() = priceList?.lastOrNull() ?: ""

    /**
     * For a list of 100, 105, 110 the result is the prefix followed by 100-110. An empty list
     * leaves just the prefix and a hyphen.
     */
    fun toDisplay(): String {
        val prefix = MR.strings.trade_app_6_29.toLocal()
        val start = priceList?.firstOrNull() ?: ""
        val end = priceList?.lastOrNull() ?: ""
        return when (this) {
            is All -> "$prefix${start}-$end"
            is WithinPercent -> "$prefix${start}-$end"
            is Custom -> "$prefix${start}-$end"
        }
    }
}
