/*
 * Rewrites an "HH:mm:ss" business time to a nearby fixed time, with rules chosen by
 * StockCodeUtils.marketCategory. A single shared instance comes from getInstance, and setContext
 * stores a code and a date on it. isTimeInRange compares times parsed by DateUtil2.
 */
package com.dordevo.kchart.biz.util

import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.StockCodeUtils
import router.ProviderHub
import java.util.Date

class KChartDayEntrustUtil {
    private var tradeDate: String? = null
    private var stockCode: String? = null

    companion object {
        /**
         * Created lazily on the first getInstance call under a lock, so concurrent first calls
         * share one instance.
         */
        private val instance: Lazy<KChartDayEntrustUtil> =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) { KChartDayEntrustUtil() }

        fun getInstance(): KChartDayEntrustUtil {
            return instance.value
        }
    }

    /**
     * Returns true only when DateUtil2.isBefore(time, end) and isAfter(time, start) both hold. A
     * null argument, or any string that parses to null, gives false, so that time passes through
     * adjustBusinessTime unchanged.
     */
    private fun isTimeInRange(timeStr: String?, startStr: String?, endStr: String?): Boolean {
        if (timeStr == null || startStr == null || endStr == null) {
            return false
        }

        // 解析字符串为 Date 对象。需要为它们提供相同的“日期”基准。
        val time: Date? = DateUtil2.parseDateSafe(timeStr, "HH:mm:ss")
        val startTime: Date? = DateUtil2.parseDateSafe(startStr, "HH:mm:ss")
        val endTime: Date? = DateUtil2.parseDateSafe(endStr, "HH:mm:ss")
        if (time != null && startTime != null && endTime != null) {
            if (!DateUtil2.isBefore(time, endTime)) {
                // 正常判断：时间在开始之后 且 在结束之前
                return false
            }
            if (DateUtil2.isAfter(time, startTime)) {
                return true
            }
        }
        return false
    }

    fun setContext(code: String?, date: String?) {
        tradeDate = date
        stockCode = code
    }

    fun adjustBusinessTime(businessTime: String?, dataType: Int, code: String?): String? {
        if (businessTime == null) return null // 如果时间为空，直接返回
        var adjustedTime: String?

        when (StockCodeUtils.marketCategory(dataType)) {
            // Each prefix check moves that minute forward by one and zeroes the seconds, e.g.
            // "09:30:45" becomes "09:31:00". After one rewrite no later prefix matches, so at most
            // one applies.
            20000 -> {
                var hkTime = businessTime
                if (hkTime.startsWith("20:00")) {
                    hkTime = "20:01:00"
                }
                if (hkTime.startsWith("04:00")) {
                    hkTime = "04:01:00"
                }
                if (hkTime.startsWith("09:30")) {
                    hkTime = "09:31:00"
                }
                if (hkTime.startsWith("16:00")) {
                    hkTime = "16:01:00"
                }
                adjustedTime = hkTime
            }
            10000 -> {
                adjustedTime = businessTime
                // When ProviderHub.isQuotesAvailable(code) is true, only the 16:15 minute is
                // moved. Otherwise the first matching range wins, e.g. "12:45:10" becomes
                // "13:01:00" and "08:10:00" becomes "09:30:00".
                if (ProviderHub.isQuotesAvailable(code)) {
                    if (businessTime.startsWith("16:15")) {
                        adjustedTime = "16:16:00"
                    }
                } else {
                    if (isTimeInRange(businessTime, "00:00:01", "09:30:00")) {
                        adjustedTime = "09:30:00"
                    } else if (isTimeInRange(businessTime, "12:00:00", "12:30:00")) {
                        adjustedTime = "12:00:00"
                    } else if (isTimeInRange(businessTime, "12:30:00", "13:00:00")) {
                        adjustedTime = "13:01:00"
                    } else if (isTimeInRange(businessTime, "16:00:00", "16:10:59")) {
                        adjustedTime = "16:00:00"
                    }
                }
            }
            30000 -> {
                var usOptionTime = businessTime
                // Follows the same first-match rule with this category's ranges, e.g. "15:42:00"
                // becomes "15:00:00" and "12:20:00" becomes "13:01:00".
                if (isTimeInRange(businessTime, "00:00:01", "09:30:00")) {
                    usOptionTime = "09:30:00"
                } else if (isTimeInRange(businessTime, "11:30:00", "12:15:59")) {
                    usOptionTime = "11:30:00"
                } else if (isTimeInRange(businessTime, "12:15:59", "13:00:00")) {
                    usOptionTime = "13:01:00"
                } else if (isTimeInRange(businessTime, "15:00:00", "23:59:59")) {
                    usOptionTime = "15:00:00"
                }
                adjustedTime = usOptionTime
            }
            else -> {
                adjustedTime = businessTime
            }
        }
        return adjustedTime
    }
}
