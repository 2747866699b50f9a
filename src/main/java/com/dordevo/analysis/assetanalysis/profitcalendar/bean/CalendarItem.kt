/*
 * Represents one calendar day as a chart bar entry whose identity is its year, month and day. The
 * year, month and monthDay setters copy each value into the calendar field, so the calendar's time
 * matches the numbers once all three are set. The today property is built through getToday, and
 * the isToday checks compare against it.
 */
package com.dordevo.analysis.assetanalysis.profitcalendar.bean

import com.dordevo.analysis.assetanalysis.profitcalendar.vm.createCalendar
import com.dordevo.analysis.assetanalysis.profitcalendar.vm.getDayOfMonth
import com.dordevo.analysis.assetanalysis.profitcalendar.vm.getMonth
import com.dordevo.analysis.assetanalysis.profitcalendar.vm.getSecondaryTextColor
import com.dordevo.analysis.assetanalysis.profitcalendar.vm.getYear
import com.draledor.common.domain.IBean
import com.draledor.stock.ui.widget.chart.entity.BarEntity
import java.util.Calendar
import java.util.Date

open class CalendarItem : BarEntity("", arrayOf(""), listOf(getSecondaryTextColor())), IBean {

    var year: Int = -1
        set(value) {
            field = value
            calendar[Calendar.YEAR] = value
        }

    var month: Int = -1
        set(value) {
            field = value
            // month is 1-based while Calendar.MONTH is 0-based, hence the minus one.
            calendar[Calendar.MONTH] = value - 1
        }

    var monthDay: Int = -1
        set(value) {
            field = value
            calendar[Calendar.DAY_OF_MONTH] = value
        }

    /**
     * week is never set here; isWeekends treats 0 and 6 as the weekend days.
     */
    var week: Int = -1

    /** 是否为当月 */
    @set:JvmName("setIsCurrMonth")
    var isCurrMonth: Boolean = false

    // 延迟创建，避免构造时递归创建当日对象
    val today: CalendarItem by lazy { getToday() }

    val calendar = createCalendar()

    override fun getX(): String = toString()

    /**
     * Only the three date fields count; week, isCurrMonth and the chart values are ignored, and
     * hashCode mixes the same three fields.
     */
    override fun equals(other: Any?): Boolean {
        if (other is CalendarItem)
            return other.year == year && other.month == month && other.monthDay == monthDay
        return super.equals(other)
    }

    override fun hashCode(): Int = (year * 31 + month) * 31 + monthDay

    /** 是否为当日*/
    fun isToday(): Boolean = this == today

    /** 是否为当前月 */
    fun isTodayMonth(): Boolean = year == today.year && month == today.month

    /** 是否为当前年 */
    fun isTodayYear(): Boolean = year == today.year

    /** 是否周末*/
    fun isWeekends(): Boolean = week == 0 || week == 6

    /**
     * Year 987, month 4, day 9 gives "09870409"; getX uses this as the bar's key.
     */
    override fun toString(): String = String.format("%04d%02d%02d", year, month, monthDay)

    companion object {

        /** 获取当前日期*/
        fun getToday(): CalendarItem {
            val currCal = createCalendar()
            currCal.time = Date()

            val item = CalendarItem()
            item.year = currCal.getYear()
            item.month = currCal.getMonth() + 1
            item.monthDay = currCal.getDayOfMonth()
            return item
        }
    }
}
