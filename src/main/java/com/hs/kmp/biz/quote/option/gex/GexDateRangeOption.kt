/*
 * Models the expiry-date filter as one of three choices: all dates, dates within a day count, or a
 * hand-picked set. Each choice carries the expiry dates it covers. Its methods turn the current
 * choice into text: a shortcut label, a fixed Chinese label and a prefixed summary.
 */
package com.hs.kmp.biz.quote.option.gex

import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.quote.option.bean.ExpireDateBean

sealed class GexDateRangeOption {
    abstract val dateList: List<ExpireDateBean>?

    // 全部
    data class All(
        override val dateList: List<ExpireDateBean>?,
    ) : GexDateRangeOption()

    // X天内
    data class WithinDays(
        val days: Int,
        override val dateList: List<ExpireDateBean>?,
    ) : GexDateRangeOption()

    /**
     * Custom has no shortcut label, so it yields an empty string.
     */
    fun shortcutTitle(): String = when (this) {
        is All -> MR.strings.trade_app_6_24.toLocal()
        is WithinDays -> MR.strings.trade_app_6_119.toLocal(mapOf("day" to days))
        is Custom -> ""
    }

    fun mobDescription(): String = when (this) {
        is All -> "全部"
        is WithinDays -> "${days}天内"
        is Custom -> "自定义"
    }

    // 自定义，支持多选
    data class Custom(
        val selectedDates: List<ExpireDateBean>,
    ) : GexDateRangeOption() {
        /**
         * Unlike the other cases this list is never null; it simply exposes the selected dates.
         */
        override val dateList: List<ExpireDateBean>
            get() = selectedDates
    }

    /**
     * Custom shows a count instead of a range: three picked dates give the prefix, then 3, then
     * the trade_app_2_39 string.
     */
    fun toDisplay(): String {
        val prefix = MR.strings.trade_app_6_22.toLocal()
        return when (this) {
            is All -> "${prefix}${MR.strings.trade_app_6_24.toLocal()}"
            is WithinDays -> "${prefix}${MR.strings.trade_app_6_119.toLocal(mapOf("day" to days))}"
            is Custom -> "${prefix}${selectedDates.size}${MR.strings.trade_app_2_39.toLocal()}"
        }
    }

}
