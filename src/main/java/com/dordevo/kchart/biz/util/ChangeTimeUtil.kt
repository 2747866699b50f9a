/*
 * Parses date-time strings and moves them between time zones, using formats from
 * DateUtil2.createFormat. parseToMillis reads its input as GMT+8, convertTimeZone re-renders a
 * string in another zone, and getTimeZone turns New York's offset into a "GMT" label.
 */
package com.dordevo.kchart.biz.util

import com.draledor.common.tools.DateUtil2
import java.text.ParseException
import java.util.Date
import java.util.TimeZone

object ChangeTimeUtil {

    @JvmStatic
    fun parseToMillis(date: String?, pattern: String?): Long {
        if (date == null || date.isBlank()) {
            return 0L
        }
        try {

            val formatter = DateUtil2.createFormat(pattern)

            // 用 GMT+8 时区解释输入的日期
            formatter.timeZone = TimeZone.getTimeZone("GMT+8")

            // 解析，返回的是 Date 对象 (已经包含了正确的UTC瞬间)
            val parsedDate = formatter.parse(date)

            // 返回其时间戳
            return parsedDate?.time ?: 0L

        } catch (e: Exception) {
            // Any failure, including a bad pattern, returns 0L, which callers cannot tell apart
            // from the epoch instant.
            return 0L
        }
    }

    @JvmStatic
    fun convertTimeZone(date: String?, format: String?, origenZone: String?, zone: String?): String? {
        // Returns "" rather than null for blank or unparsable input; only ParseException is
        // caught. Example: "09:30" with "HH:mm" from GMT+8 to GMT gives "01:30".
        var changeDate: String? = ""
        if (!date.isNullOrBlank()) {
            val simpleDateFormat = DateUtil2.createFormat(format)
            simpleDateFormat.timeZone = TimeZone.getTimeZone(origenZone)
            //origenZone=>Date
            var dateDate: Date? = null
            try {
                dateDate = simpleDateFormat.parse(date)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            //Date=>zone
            if (dateDate != null) {
                simpleDateFormat.timeZone = TimeZone.getTimeZone(zone)
                changeDate = simpleDateFormat.format(dateDate)
            }
        }
        return changeDate
    }

    @JvmStatic
    fun getTimeZone(date: String?): String {
        val pattern = "yyyy-MM-dd"
        val parseToMillis = parseToMillis(date, pattern)
        val time = TimeZone.getTimeZone("America/New_York")
            .getOffset(parseToMillis)
        // Integer division truncates to whole hours, so -18000000 ms gives "GMT-5". An unparsable
        // date uses the offset at instant 0.
        return "GMT" + (time / (1000 * 60 * 60)).toString()
    }
}
