/*
 * Extends the calendar day with a profit amount, a rate and a bar color for a profit chart that
 * shows either the days of a month or the months of a year. showMode picks the granularity and
 * switches equality, hashing, date strings, axis labels and cell text between day and month level.
 * The before and after methods place the item relative to today by comparing year, then month,
 * then day.
 */
package com.dordevo.analysis.assetanalysis.profitcalendar.bean

import com.dordevo.analysis.assetanalysis.profitcalendar.vm.getSecondaryTextColor
import com.dordevo.analysis.assetanalysis.profitcalendar.vm.isMonthMode
import com.dordevo.analysis.assetanalysis.profitcalendar.vm.isYearMode
import com.draledor.common.tools.LanguageUtils
import com.draledor.stock.ext.getTimeZoneBeijing
import com.draledor.stock.ext.toFormatStr
import java.util.Locale

/** 盈亏日历item */
class PLCalendar : CalendarItem() {

    /** 盈亏金额 */
    var plAmount: String? = null
        set(value) {
            field = value
            // Keeps the bar values in step with the amount; null becomes a single empty string.
            setVals(arrayOf(value ?: ""))
        }

    /** 收益率 */
    var plRate: String? = null

    /** 显示方式： 年/月 */
    var showMode: Int = 0

    /** 显示X轴标签 */
    var showXLabel: Boolean = false

    var barColor = getSecondaryTextColor()

    /**
     * 是否晚于当前天
     * @param including 是否包含当日
     */
    fun afterToday(including: Boolean = false): Boolean {
        // Example: if today is month 5, day 10, an item with the same year, month 5 and day 10
        // gives false, but true with including.
        val afterToday = if (including) monthDay >= today.monthDay else monthDay > today.monthDay
        return year > today.year ||
                year == today.year && month > today.month ||
                year == today.year && month == today.month && afterToday
    }

    /**
     * 是否晚于当前月
     * @param including 是否包含当前月
     */
    fun afterTodayMonth(including: Boolean = false): Boolean {
        val afterMonth = if (including) month >= today.month else month > today.month
        return year > today.year ||
                year == today.year && afterMonth
    }

    /**
     * 是否早于当前天
     * @param including 是否包含当日
     */
    fun beforeToday(including: Boolean = false): Boolean {
        val beforeToday = if (including) monthDay <= today.monthDay else monthDay < today.monthDay
        return year < today.year ||
                year == today.year && month < today.month ||
                year == today.year && month == today.month && beforeToday
    }

    /**
     * 是否早于当前月
     * @param including 是否包含当月
     */
    fun beforeTodayMonth(including: Boolean = false): Boolean {
        val beforeMonth = if (including) month <= today.month else month < today.month
        return year < today.year || year == today.year && beforeMonth
    }

    /**
     * In year mode days are ignored, so two items in the same month are equal; against a plain
     * CalendarItem the parent's three-field check applies.
     */
    override fun equals(other: Any?): Boolean {
        if (other is PLCalendar) {
            val sameDate = other.year == year && other.month == month
            return if (sameDate) {
                if (isYearMode(showMode)) return sameDate
                else return sameDate && other.monthDay == monthDay
            } else false
        }
        return super.equals(other)
    }

    override fun hashCode(): Int {
        val hc = year * 31 + month
        // monthDay is included only in month mode, so otherwise all days of one month share one
        // hash.
        if (isMonthMode(showMode)) return hc * 31 + monthDay
        return hc
    }

    override fun toString(): String {
        return getDateStr("")
    }

    /**
     * 获取指定分隔符的日期字符串
     * @param split 分隔符
     */
    fun getDateStr(split: String = "-"): String {
        // With "-", year mode gives "0987-04" and other modes give "0987-04-09"; toString passes
        // an empty separator.
        if (isYearMode(showMode))
            return String.format("%04d$split%02d", year, month)
        else
            return String.format("%04d$split%02d$split%02d", year, month, monthDay)
    }

    fun getFormatDate(format: String): String {
        // Reads the calendar that the date setters keep in sync, formatted in Beijing time.
        return calendar.time.toFormatStr(format, getTimeZoneBeijing(), Locale.getDefault())
    }

    override fun getY(): String = plAmount ?: ""

    override fun getYVals(): Array<String> {
        // Falls back to the amount when the parent holds no values.
        return super.getYVals() ?: arrayOf(plAmount ?: "")
    }

    override fun getLabel(): String = if (!showXLabel) ""
    else if (isMonthMode(showMode))
        getFormatDate("MM-dd") // 月模式，显示天
    else
        getFormatDate("MMM")   // 年模式，显示月

    /** 显示文本 */
    val showText: String
        get() = if (isMonthMode(showMode)) monthDay.toString()
        else {
            if (LanguageUtils.isEnglishSelected())
                calendar.time.toFormatStr("MMM", getTimeZoneBeijing(), Locale.US)
            else
                month.toString()
        }

    override fun getmColors(): List<Int> = mutableListOf(barColor)
}
