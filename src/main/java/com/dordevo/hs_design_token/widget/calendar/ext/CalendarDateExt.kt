/*
 * Calendar date helpers: pick a time zone for a locale and instant, turn a 1-based month number
 * into a month name, and convert between strings, epoch millis and Date with SimpleDateFormat.
 * Parsing and formatting catch errors and return null or an empty string instead of throwing.
 */
package com.dordevo.hs_design_token.widget.calendar.ext

import android.content.Context
import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.widget.calendar.CalendarTimeZoneHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The formatting overloads use this as their default, so it is evaluated on each call rather than
 * fixed once.
 */
fun getCalendarTimeZone(): TimeZone {
    return CalendarTimeZoneHelper.getDefaultTimeZone()
}

/**
 * The receiver is 1-based, so 1 reads the first entry of the month array. Zero or a negative
 * number gives an empty string.
 */
fun Int.convertMonth(context: Context): String {
    val months = R.array.dt_calendar_months.toResStrArray(context)
    val index = this - 1
    if (index < 0) return ""

    return months[index]
}

fun Locale.getHsTimeZone(dateTime: Long): TimeZone {
    return when {
        this == Locale.CHINA || this == Locale.CHINESE -> {
            TimeZone.getTimeZone("GMT+08:00")
        }

        this == Locale.US -> {
            // The offset follows the New York rules at dateTime, so daylight saving counts. The
            // result is a fixed GMT zone in whole hours: an offset of -18000000 ms gives -5 and
            // the id "GMT-5".
            val nyTimeZone = TimeZone.getTimeZone("America/New_York")
            val offset = nyTimeZone.getOffset(dateTime)  // 单位：毫秒
            val hours = offset / (1000 * 60 * 60)  // 转换为小时
            val timeZoneId = "GMT$hours"

            TimeZone.getTimeZone(timeZoneId)
        }

        // This matches only a bare "ar" tag. A locale with a region, such as "ar-SA", falls
        // through to the default.
        this.toLanguageTag() == "ar" -> {
            TimeZone.getTimeZone("GMT+03:00")
        }

        //默认采用系统时区
        else -> {
            TimeZone.getDefault()
        }
    }
}

fun Locale.getTimeZone(formatDate: String, pattern: String): TimeZone {
    try {
        val date = SimpleDateFormat(pattern, this).parse(formatDate)
        // A null parse result, or any exception below, picks the zone for instant 0.
        return getHsTimeZone(date?.time ?: 0)
    } catch (e: Exception) {
        return getHsTimeZone(0)
    }
}

@JvmOverloads
fun String?.toDate(format: String, local: Locale = Locale.US): Date? {
    // A null receiver or any parse failure gives null.
    if (this == null) return null

    return try {
        SimpleDateFormat(format, local).parse(this)
    } catch (e: Throwable) {
        null
    }
}

@JvmOverloads
fun Long?.toFormatStr(
    format: String,
    timeZone: TimeZone? = getCalendarTimeZone(),
    local: Locale = Locale.US
): String {
    return if (this != null) Date(this).toFormatStr(format, timeZone, local) else ""
}

@JvmOverloads
fun Date?.toFormatStr(
    format: String,
    timeZone: TimeZone? = getCalendarTimeZone(),
    local: Locale = Locale.US
): String {
    if (this == null) return ""
    return try {
        SimpleDateFormat(format, local).apply {
            // With a null timeZone, the formatter keeps its own default zone.
            if (null != timeZone)
                this.timeZone = timeZone
        }.run {
            this.format(this@toFormatStr)
        }
    } catch (e: Throwable) {
        ""
    } ?: ""
}
