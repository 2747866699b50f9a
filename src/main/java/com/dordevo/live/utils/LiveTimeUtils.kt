/*
 * Formats live start times as Chinese date strings with an optional (今天)/(明天)/(后天) label.
 * getLiveTime drops the year when isToday reports the current year, and it builds the label into
 * the format pattern through getToday. getToday compares days of the year only inside the same
 * calendar year.
 */
package com.dordevo.live.utils

import com.draledor.common.tools.DateUtil2
import java.util.Calendar
import java.util.Date

object LiveTimeUtils {

    /** Callers reach this object as `LiveTimeUtils.instance`. */
    val instance: LiveTimeUtils get() = this

    private fun getDayLabel(diffDayNum: Int): String {
        var dayLabel = ""
        //今天、明天和后天的标签
        when (diffDayNum) {
            0 -> dayLabel = "(今天)"
            1 -> dayLabel = "(明天)"
            2 -> dayLabel = "(后天)"
        }
        return dayLabel
    }

    /**
     * Compares only the year of mills with the current year, as given by DateUtil2.getYear.
     */
    fun isToday(mills: Long): Boolean {
        val now = DateUtil2.getYear(Date())
        val date = DateUtil2.getYear(Date(mills))
        return now == date
    }

    /**
     * Zero or negative input gives an empty string. Example: a time tomorrow in this year formats
     * as MM月dd日(明天) HH:mm.
     */
    fun getLiveTime(mills: Long): String {
        if (mills <= 0L) return ""
        return if (isToday(mills)) {
            DateUtil2.formatMillis(mills, "MM月dd日${getToday(mills)} HH:mm")!!
        } else {
            DateUtil2.formatMillis(mills, "yyyy年MM月dd日${getToday(mills)} HH:mm")!!
        }
    }

    //下面获取今天、明天、后天的标签
    fun getToday(time: Long): String {
        val datec = Calendar.getInstance()
        datec.time = Date(System.currentTimeMillis())
        val dateh = Calendar.getInstance()
        dateh.time = Date(time)
        // Across a year boundary no label is made. A target in a past day gives a negative
        // difference, which also has no label.
        return if (dateh[Calendar.YEAR] == datec[Calendar.YEAR]) {
            getDayLabel(dateh[Calendar.DAY_OF_YEAR] - datec[Calendar.DAY_OF_YEAR])
        } else {
            ""
        }
    }
}
