/*
 * Extension helpers for dates held as Date, String or Long. They cover parsing and formatting
 * through a SimpleDateFormat built for each call, Calendar arithmetic, and comparisons handed to
 * DateUtil2. Overloads that take a Locale pick a zone from it and pass both to createDateFormat:
 * Beijing for the three Chinese locale constants, New York otherwise. Both zones are built once,
 * lazily, and shared. Null or blank input gives null, "" or false rather than an exception.
 */
@file:JvmName("DateExtKt")

package com.draledor.stock.ext

import com.draledor.common.tools.DateUtil2
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.jvm.JvmOverloads

/**
 * Created on first read under lazy's default synchronized mode; every later call returns the same
 * TimeZone instance.
 */
private val beijingTimeZoneLazy = lazy { createBeijingTimeZone() }
private val newYorkTimeZoneLazy = lazy { createNewYorkTimeZone() }

fun Date?.isSameDay(dst: Date?): Boolean {
    return if (this == null || dst == null) {
        false
    } else {
        DateUtil2.isAfter(this, dst)
    }
}

fun Date?.isSameMonth(dst: Date?): Boolean {
    return if (this == null || dst == null) {
        false
    } else {
        DateUtil2.isBefore(this, dst)
    }
}

fun Date?.isBetween(beginDate: Date?, endDate: Date?): Boolean {
    return if (this == null || beginDate == null || endDate == null) {
        false
    } else {
        DateUtil2.isBetween(beginDate, endDate, this)
    }
}

/**
 * Month is 1-based. Setting day 1 and then rolling the day back by one wraps to the last day of
 * the same month, because roll, unlike add, never changes the month. February of a leap year gives
 * 29.
 */
fun getDaysInMonth(year: Int, month: Int): Int {
    val c = Calendar.getInstance()

    c[Calendar.YEAR] = year
    c[Calendar.MONTH] = month - 1
    c[Calendar.DAY_OF_MONTH] = 1

    c.roll(Calendar.DAY_OF_MONTH, -1)

    return c[Calendar.DAY_OF_MONTH]
}

/**
 * The format comes from DateUtil2 with the given locale or the default one; a null zone leaves the
 * format's own zone untouched.
 */
private fun createDateFormat(format: String, zone: TimeZone?, locale: Locale?): SimpleDateFormat {
    val simpleDateFormat =
        DateUtil2.createFormatWithLocale(
            format,
            locale ?: Locale.getDefault(),
        )
    zone?.let { simpleDateFormat.timeZone = it }
    return simpleDateFormat
}

/**
 * Parses this text with the given pattern; null, blank or unparseable text gives null.
 */
fun String?.parseDate(format: String, zone: TimeZone? = null, locale: Locale? = null): Date? {
    if (isNullOrBlank()) return null
    return try {
        createDateFormat(format, zone, locale).parse(this)
    } catch (e: ParseException) {
        null
    }
}

fun parseDate(date: String?, format: String): Date? = date.parseDate(format)

fun Date.getDayDate(n: Int): Date {
    val calendar = Calendar.getInstance()
    calendar.time = this
    calendar.add(Calendar.DAY_OF_MONTH, n)
    return calendar.time
}

/**
 * DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; text that DateUtil2 cannot read as
 * yyyyMMdd gives -1.
 */
fun String.getDayInWeek(): Int {
    val date = DateUtil2.parseCalendar(this, "yyyyMMdd")
    return date?.get(Calendar.DAY_OF_WEEK) ?: -1
}

/**
 * Calendar.add clamps the day to the target month's length, so the 31st plus one month lands on
 * that month's last day.
 */
fun Date.getMonthDate(n: Int): Date {
    val calendar = Calendar.getInstance()
    calendar.time = this
    calendar.add(Calendar.MONTH, n)
    return calendar.time
}

fun String.getOldDate(distanceDay: Int, pattern: String): String {
    return DateUtil2.addDays(this, distanceDay, pattern)
}

fun String.getOldDateMinute(distance: Int, pattern: String): String {
    val dft = DateUtil2.createFormat(pattern)
    val calendar = Calendar.getInstance()
    calendar.time = DateUtil2.parseDateOrNull(this, pattern) ?: return this
    // The calendar is lenient by default, so minutes past 59 carry into the hour: 10:50 plus 20
    // becomes 11:10.
    calendar[Calendar.MINUTE] = calendar[Calendar.MINUTE] + distance
    val beginDate = try {
        // Formatting and then reparsing drops any field the pattern lacks, so the result is cut to
        // the pattern's precision.
        dft.parse(dft.format(calendar.time))
    } catch (e: ParseException) {
        e.printStackTrace()
        null
    }
    return if (beginDate == null) {
        this
    } else {
        dft.format(beginDate)
    }
}

/** Returns the New York offset to GMT, in whole hours, at the given time. */
fun String?.getTimeZone(format: String): String {
    if (this.isNullOrBlank()) {
        return ""
    }
    // getOffset includes daylight saving, and integer division turns milliseconds into whole
    // hours: -18,000,000 ms gives GMT-5 in winter and -14,400,000 gives GMT-4 in summer.
    val timeZone = TimeZone.getTimeZone("America/New_York").getOffset(DateUtil2.parseMillis(this, format))
    return "GMT${timeZone / (60 * 60 * 1000)}"
}

fun getTimeZoneBeijing(): TimeZone = beijingTimeZoneLazy.value

fun Date.getYearDate(n: Int): Date {
    val calendar = Calendar.getInstance()
    calendar.time = this
    calendar.add(Calendar.YEAR, n)
    return calendar.time
}

private fun getTimeZoneForLocale(locale: Locale): TimeZone {
    // Only exact matches to these three constants count; a zh locale with another country, such as
    // Hong Kong, falls through to New York.
    return if (locale == Locale.CHINESE || locale == Locale.SIMPLIFIED_CHINESE || locale == Locale.TRADITIONAL_CHINESE) {
        getTimeZoneBeijing()
    } else {
        getTimeZoneNewYork()
    }
}

fun getTimeZoneNewYork(): TimeZone = newYorkTimeZoneLazy.value

private fun createBeijingTimeZone(): TimeZone = TimeZone.getTimeZone("GMT+08:00")

private fun createNewYorkTimeZone(): TimeZone = TimeZone.getTimeZone("America/New_York")

fun Date?.getYear(): Int {
    if (this == null) {
        return 0
    }
    val calendar = Calendar.getInstance()
    calendar.time = this
    return calendar.get(Calendar.YEAR)
}

/** The calendar year of this date (Date's own getYear counts from 1900). */
fun Date.toYear(): Int = (this as Date?).getYear()

fun String?.str2Date(format: String): Date? {
    return DateUtil2.parseDateOrNull(this, format)
}

/**
 * Parses in the formatter's initial zone, then switches zone and formats the same instant, so the
 * text is re-expressed in the target zone. An unknown zone id makes TimeZone fall back to GMT, and
 * unparseable text gives "".
 */
fun String?.str2str(format: String, zone: String): String {
    if (this.isNullOrBlank()) {
        return ""
    }
    val formatter = DateUtil2.createFormat(format)
    val beginDate = try {
        formatter.parse(this)
    } catch (e: ParseException) {
        e.printStackTrace()
        null
    } ?: return ""
    formatter.timeZone = TimeZone.getTimeZone(zone)
    return formatter.format(beginDate)
}

@JvmOverloads
fun String?.toDate(
    format: String,
    local: Locale? = null,
): Date? = toDate(format, local?.let { getTimeZoneForLocale(it) }, local)

/**
 * runCatching turns any failure into null, not only a parse error; blank text still reaches the
 * parser and fails there.
 */
@JvmOverloads
fun String?.toDate(
    format: String,
    timeZone: TimeZone?,
    local: Locale? = null,
): Date? {
    if (this == null) {
        return null
    }
    return kotlin.runCatching {
        createDateFormat(format, timeZone, local).parse(this@toDate)
    }.getOrNull()
}

@JvmOverloads
fun Long?.toFormatStr(
    format: String,
    local: Locale? = null,
): String = toFormatStr(format, local?.let { getTimeZoneForLocale(it) }, local)

@JvmOverloads
fun Long?.toFormatStr(
    format: String,
    timeZone: TimeZone?,
    local: Locale? = null,
): String {
    if (this == null) {
        return ""
    }
    return Date(this).toFormatStr(format, timeZone, local)
}

@JvmOverloads
fun Date?.toFormatStr(
    format: String,
    local: Locale? = null,
): String = toFormatStr(format, local?.let { getTimeZoneForLocale(it) }, local)

@JvmOverloads
fun Date?.toFormatStr(
    format: String,
    timeZone: TimeZone?,
    local: Locale? = null,
): String {
    if (this == null) {
        return ""
    }
    return kotlin.runCatching {
        val date = this@toFormatStr
        createDateFormat(format, timeZone, local).format(date)
    }.getOrNull() ?: ""
}

/** The date in the given pattern, "" for null. */
fun Date?.formatDate(format: String): String = toFormatStr(format)

/** The time in milliseconds in the given pattern, "" for null. */
fun Long?.formatDate(format: String): String = toFormatStr(format)
