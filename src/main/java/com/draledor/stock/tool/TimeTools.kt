/*
 * Date helpers built on one shared yyyyMMdd formatter and one shared Calendar, whose state every
 * method uses. Input is first stripped to digits by pureTime, then parsed, shifted or reformatted.
 */
package com.draledor.stock.tool

import android.annotation.SuppressLint
import android.text.TextUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object TimeTools {

    @SuppressLint("SimpleDateFormat")
    val dateFormat = SimpleDateFormat("yyyyMMdd")
    private val calendar = Calendar.getInstance()
    val useDate = Date()

    /**
     * 去除非数字后的time毫秒值
     * time 日期(支持"2018-12-11","20181211","2018/12/13",这类时分秒为空的)
     */
    @JvmStatic
    fun parseMillis(time: String?): Long {
        return try {
            // For example, "2018-12-11" becomes "20181211". Input with no digits becomes "--",
            // which fails to parse and so returns 0.
            val date = dateFormat.parse(pureTime(time))
            date?.time ?: 0L
        } catch (e: Exception) {
            0L
        }
    }

    /**
     * 将yyyyMMdd格式的time按pattern格式化
     */
    fun formatPureTime(time: String?, pattern: String): String {
        time ?: return ""
        return try {
            var formatted = time
            val date = dateFormat.parse(time)
            if (date != null) {
                // The pattern is switched on the shared formatter, so it must be restored before
                // parseMillis or nextDate parse with it again.
                dateFormat.applyPattern(pattern)
                formatted = dateFormat.format(date)
                dateFormat.applyPattern("yyyyMMdd")//恢复默认pattern
            } else {
                formatted = ""//解析结果为空
            }
            formatted
        } catch (e: Exception) {
            time
        }
    }

    /**
     * 获取amount天后的日期
     */
    fun nextDate(time: String?, amount: Int): String {
        val pureTime = pureTime(time)
        return try {
            val date = dateFormat.parse(pureTime)
            if (date != null) {
                calendar.time = date
                calendar.add(Calendar.DATE, amount)
            }
            // For example, "2018-12-31" with amount 1 parses as 20181231 and formats as
            // "20190101".
            dateFormat.format(calendar.time)
        } catch (e: Exception) {
            pureTime
        }
    }

    /**
     * A trade date as the option statistics requests send it: digits only (yyyyMMdd), empty when
     * none are left.
     */
    fun formatTradeDate(time: String?): String = pureTime(time, "")

    /**
     * 清除非数字
     */
    fun pureTime(time: String?, emptyText: String = "--"): String {
        var digits = ""
        // Null input and input with no digits both leave digits empty and yield emptyText.
        time?.indices?.forEach { i ->
            val ch = time.getOrNull(i) ?: return@forEach
            if (Character.isDigit(ch)) {
                digits += ch
            }
        }

        return if (TextUtils.isEmpty(digits)) {
            emptyText
        } else {
            digits
        }
    }
}
