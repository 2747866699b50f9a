/*
 * Calendar helpers that default to the zone from getTimeZoneBeijing. getDaysInMonth and
 * getWeekdayOffset take a 1-based month, while the month property and getTime use Calendar's
 * 0-based month. The wrappers at the end expose the same look-ups under other call shapes and JVM
 * names.
 */
package com.dordevo.analysis.assetanalysis.profitcalendar.vm

import com.draledor.stock.ext.getTimeZoneBeijing
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * The receiver is the year and the month is 1-based.
 */
fun Int.getDaysInMonth(month: Int): Int {
    val mCalendar = createCalendar()
    mCalendar[Calendar.YEAR] = this
    mCalendar[Calendar.MONTH] = month - 1
    mCalendar[Calendar.DAY_OF_MONTH] = 1 //设置当月第一天
    // roll wraps within the month without changing it, so day 1 minus one becomes the last day.
    // February of a leap year gives 29.
    mCalendar.roll(Calendar.DAY_OF_MONTH, -1)  //让日期-1，即当月的最后一天
    return mCalendar[Calendar.DAY_OF_MONTH]
}

/**
 * Counts the blank cells before day 1 in a week that starts on weekStart. With Sunday, the
 * Sunday-to-Saturday first weekdays give 0..6. With Monday, Sunday gives 6 and the other days give
 * DAY_OF_WEEK - 2. Any other value treats Saturday as the week start: Saturday gives 0 and the
 * other days give the raw DAY_OF_WEEK, so Friday gives 6.
 */
fun Int.getWeekdayOffset(month: Int, weekStart: Int): Int {
    val mCalendar = createCalendar()
    mCalendar.set(this, month - 1, 1, 12, 0, 0)
    val currDayOfWeek = mCalendar[Calendar.DAY_OF_WEEK]

    if (weekStart == Calendar.SUNDAY) {
        val weekday = currDayOfWeek - 1 // 当前日偏移
        return weekday
    } else if (weekStart == Calendar.MONDAY) {
        if (currDayOfWeek == Calendar.SUNDAY) {
            return 6
        }
        val weekday = currDayOfWeek - Calendar.MONDAY
        return weekday
    } else {
        if (currDayOfWeek == Calendar.SATURDAY) {
            return 0
        }
        val weekday = currDayOfWeek
        return weekday
    }
}


fun createCalendar(
    date: Date? = null,
    zone: TimeZone? = getTimeZoneBeijing()
): Calendar {
    return newCalendar(date, zone);
}

val Calendar.month: Int
    get() {
        return get(Calendar.MONTH)
    }

val Calendar.dayOfMonth: Int
    get() {
        return get(Calendar.DAY_OF_MONTH)
    }


/**
 * Here the month is 0-based, and the time of day stays at the current time because it is never
 * reset.
 */
fun getTime(year: Int, month: Int, monthDay: Int): Date {
    return createCalendar().apply {
        set(Calendar.YEAR, year)
        set(Calendar.MONTH, month)
        set(Calendar.DAY_OF_MONTH, monthDay)
    }.time
}


val Calendar.year: Int
    get() = get(Calendar.YEAR)

/**
 * The time is set before the zone, so the instant is kept and its fields are read in the new zone.
 * With a null zone the calendar keeps the device default.
 */
fun newCalendar(
    time: Date? = null,
    timeZone: TimeZone? = getTimeZoneBeijing()
): Calendar {
    return Calendar.getInstance().apply {
        if (time != null) {
            this.time = time
        }
        if (timeZone != null) {
            this.timeZone = timeZone
        }
    }
}

/* The same look-ups in the call forms the calendar pages use them by. */

@JvmName("getYearOfCalendar")
fun Calendar.getYear(): Int = year

/** 0-based, as Calendar keeps it. */
@JvmName("getMonthOfCalendar")
fun Calendar.getMonth(): Int = month

@JvmName("getDayOfMonthOfCalendar")
fun Calendar.getDayOfMonth(): Int = dayOfMonth

@JvmName("getYearOf")
fun getYear(calendar: Calendar): Int = calendar.year

@JvmName("getMonthOf")
fun getMonth(calendar: Calendar): Int = calendar.month

/** A calendar in the Beijing zone at [date]; now when none is given. */
@JvmName("toCalendarOf")
fun toCalendar(date: Date? = null): Calendar = createCalendar(date)

@JvmName("toCalendarOfDate")
fun Date.toCalendar(): Calendar = createCalendar(this)

fun calendarOf(date: Date?): Calendar = createCalendar(date)

@JvmName("getDaysInMonthOf")
fun getDaysInMonth(year: Int, month: Int): Int = year.getDaysInMonth(month)

@JvmName("getWeekdayOffsetOf")
fun getWeekdayOffset(year: Int, month: Int, weekStart: Int): Int = year.getWeekdayOffset(month, weekStart)

@JvmName("isCurrentYearOf")
fun isCurrentYear(year: Int): Boolean = year.isCurrentYear()

@JvmName("isCurrentMonthOf")
fun isCurrentMonth(year: Int, month: Int): Boolean = year.isCurrentMonth(month)
