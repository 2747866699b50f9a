/*
 * Holds one month's statistics, keyed by a month string in yyyyMM form, and turns that month into
 * strings for comparison and display. compareMonth reformats it to yyyy-MM and gives an empty
 * string when conversion returns null. showMonthStr picks a pattern by the selected language and
 * tags the month that matches the current date.
 */
package com.dordevo.trade.garlalin.bean

import com.dordevo.lib.basekit.utils.DateUtils
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.toResStr
import com.draledor.common.domain.IBean
import com.draledor.common.tools.LanguageUtils
import com.draledor.stock.ext.formatDate
import com.draledor.stock.ext.parseDate
import java.util.Date

data class MonthStatisticBean(
    val month: String?,
    val flowIn: String? = null,
    val flowOut: String? = null,
    val totalNum: String? = null
) : IBean {
    companion object {
        const val compareMonthFormat = "yyyy-MM"
        const val srcFormat = "yyyyMM"
    }

    /**
     * Captured once when the bean is created, so a bean kept past a month boundary still tags the
     * old month as current.
     */
    private val toDay: Date = Date()

    private fun str2Str(dateStr: String?, srcFormat: String, desFormat: String): String {
        return DateUtils.convertDateString(dateStr, srcFormat, desFormat) ?: ""
    }

    fun compareMonth(): String {
        return str2Str(month, srcFormat, compareMonthFormat)
    }

    fun showMonthStr(): String {
        val pattern = if (LanguageUtils.isEnglishSelected()) {
            "yyyy/MM"
        } else {
            "yyyy年MM月"
        }
        val showMonth = month.parseDate("yyyyMM").formatDate(pattern)
        return if (showMonth.isNotEmpty()) {
            val toDayShowMonth = toDay.formatDate(pattern)
            // Both sides use the same pattern, so only year and month are compared and the day is
            // ignored.
            if (showMonth == toDayShowMonth) {
                "$showMonth（${toResStr(R.string.current_month)}）"
            } else {
                showMonth
            }
        } else {
            // Reached when parsing and formatting give an empty string; the raw month is shown as
            // received.
            month ?: ""
        }
    }


}
