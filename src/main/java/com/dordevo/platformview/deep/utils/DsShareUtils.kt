/*
 * Stateless formatting helpers for percentages, signed ratio strings, trend colors and timestamps.
 * formatPositiveNumber uses formatPercentageNum to decide the sign, and getTrendColor reads the
 * red-up theme setting on every call.
 */
package com.dordevo.platformview.deep.utils

import android.text.TextUtils
import com.dordevo.platformview.R
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.ResourceUtils
import theme.ThemeUtils

object DsShareUtils {
    @JvmStatic
    fun numberFormat(f: Float): String {
        val sb = StringBuilder()
        // A fraction is shown as a percent with two decimals, and a plus sign only when positive:
        // 0.0123 gives +1.23%, -0.05 gives -5.00%, and 0 gives 0.00%.
        if (f > 0) {
            sb.append("+").append(String.format("%.2f", f * 100))
                .append("%")
        } else {
            sb.append(String.format("%.2f", f * 100)).append("%")
        }
        return sb.toString()
    }

    fun getTrendColor(isPositive: Float, defaultColor: Int?): Int {
        val colorUp = if (ThemeUtils.isRedUp()) ResourceUtils.getColor(R.color.hs_red)
        else ResourceUtils.getColor(R.color.hs_green)

        val colorDown = if (ThemeUtils.isRedUp()) ResourceUtils.getColor(R.color.hs_green)
        else ResourceUtils.getColor(R.color.hs_red)

        // Zero uses the caller's color, or the secondary text color if none is given; the up and
        // down colors swap when the theme shows red for rises.
        return when {
            isPositive == 0f -> defaultColor ?: ResourceUtils.getColor(R.color.hs_text_second)
            isPositive > 0f -> colorUp
            else -> colorDown
        }
    }

    /**
     * 拆解百分比
     */
    fun formatPercentageNum(number: String): Float {
        try {
            // Removes percent signs and divides by 100, so "12.5%" yields 0.125; input that cannot
            // be parsed yields 0.
            return number.replace("%", "").toFloat() / 100
        } catch (e: Exception) {
            return 0f
        }
    }

    fun formatPositiveNumber(incomeRatio: String?): String {
        if (TextUtils.isEmpty(incomeRatio)) return "--"
        // Only a positive value gets a leading plus, so "3%" becomes "+3%"; null or empty input
        // gives "--".
        return if (formatPercentageNum(incomeRatio!!) > 0) "+$incomeRatio" else incomeRatio
    }

    fun getDate(time: Long, isUSATime: Boolean): String {
        return if (isUSATime) {
            DateUtil2.formatWithTimeZoneId(
                time,
                "yyyy/MM/dd HH:mm:ss",
                DateUtil2.getNewYorkGmtOffset(time)
            )
        } else {
            DateUtil2.formatMillis(time, "yyyy/MM/dd HH:mm:ss")
        }
    }
}
