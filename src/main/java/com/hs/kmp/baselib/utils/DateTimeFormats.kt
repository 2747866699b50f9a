/*
 * Builds kotlinx-datetime LocalDateTime formats for times, dates and date-times, some of them laid
 * out by language. The build* helpers append fields and separators to a format builder. The
 * *Format functions wrap one helper in LocalDateTime.Format. The local* variants pick a helper
 * from HSConfig.lang each time they run. The extension properties at the end expose each function
 * on an HSDateTimeFormat receiver.
 */
package com.hs.kmp.baselib.utils

import com.hs.kmp.baselib.config.HSConfig
import com.hs.kmp.baselib.config.HSLang
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.format.DateTimeFormat
import kotlinx.datetime.format.DateTimeFormatBuilder

/**
 * Appends hour, colon and minute; for 14:07:09 the output is "14:07", with both fields zero-padded
 * by default.
 */
fun buildHourMinute(builder: DateTimeFormatBuilder.WithDateTime) {
    builder.hour()
    builder.chars(":")
    builder.minute()
}

/**
 * Same as the hour-minute layout plus a colon and the second, so 14:07:09 prints as "14:07:09".
 */
fun buildHourMinuteSecond(builder: DateTimeFormatBuilder.WithDateTime) {
    builder.hour()
    builder.chars(":")
    builder.minute()
    builder.chars(":")
    builder.second()
}

/**
 * Builds a new format object on each call. The format argument is not read here, so every caller
 * gets the same layout.
 */
fun hourMinuteFormat(format: HSDateTimeFormat): DateTimeFormat<LocalDateTime> {
    return LocalDateTime.Format {
        buildHourMinute(this)
    }
}

fun hourMinuteSecondFormat(format: HSDateTimeFormat): DateTimeFormat<LocalDateTime> {
    return LocalDateTime.Format {
        buildHourMinuteSecond(this)
    }
}

/**
 * For March 5 the output is "03/05", month first.
 */
fun buildMonthDaySlash(builder: DateTimeFormatBuilder.WithDateTime) {
    builder.monthNumber()
    builder.chars("/")
    builder.dayOfMonth()
}

/**
 * For March 5 the output is "05/03", day first.
 */
fun buildDayMonthSlash(builder: DateTimeFormatBuilder.WithDateTime) {
    builder.dayOfMonth()
    builder.chars("/")
    builder.monthNumber()
}

fun buildMonthDayDash(builder: DateTimeFormatBuilder.WithDateTime) {
    builder.monthNumber()
    builder.chars("-")
    builder.dayOfMonth()
}

/**
 * For March 2024 the output is "03/2024"; the MS_MY helper below lays out the same fields in the
 * same order.
 */
fun buildMonthYearEn(builder: DateTimeFormatBuilder.WithDateTime) {
    builder.monthNumber()
    builder.chars("/")
    builder.year()
}

fun buildMonthYearMs(builder: DateTimeFormatBuilder.WithDateTime) {
    builder.monthNumber()
    builder.chars("/")
    builder.year()
}

/**
 * For March 2024 the output is "2024-03", year first with a dash.
 */
fun buildYearMonthDash(builder: DateTimeFormatBuilder.WithDateTime) {
    builder.year()
    builder.chars("-")
    builder.monthNumber()
}

/**
 * For 2024-03-05 the output is "03/05/2024".
 */
fun buildMonthDayYear(builder: DateTimeFormatBuilder.WithDateTime) {
    builder.monthNumber()
    builder.chars("/")
    builder.dayOfMonth()
    builder.chars("/")
    builder.year()
}

/**
 * For 2024-03-05 the output is "05/03/2024".
 */
fun buildDayMonthYear(builder: DateTimeFormatBuilder.WithDateTime) {
    builder.dayOfMonth()
    builder.chars("/")
    builder.monthNumber()
    builder.chars("/")
    builder.year()
}

fun buildYearMonthDay(builder: DateTimeFormatBuilder.WithDateTime) {
    builder.year()
    builder.chars("-")
    builder.monthNumber()
    builder.chars("-")
    builder.dayOfMonth()
}

/**
 * Embeds the receiver's YMD and HM formats with a single space between them, so the final layout
 * depends on how those two formats are defined.
 */
fun buildDateHourMinute(
    format: HSDateTimeFormat,
    builder: DateTimeFormatBuilder.WithDateTime
) {
    builder.dateTime(format.YMD)
    builder.chars(" ")
    builder.dateTime(format.HM)
}

fun buildDateHourMinuteSecond(
    format: HSDateTimeFormat,
    builder: DateTimeFormatBuilder.WithDateTime
) {
    builder.dateTime(format.YMD)
    builder.chars(" ")
    builder.dateTime(format.HMS)
}

/**
 * HSConfig.lang is read when this runs, so a language change only affects formats built
 * afterwards. As a when expression with no else branch, it must cover every HSLang value, so a new
 * language needs its own branch here.
 */
public fun localMonthDayFormat(format: HSDateTimeFormat): DateTimeFormat<LocalDateTime> {
    return when (HSConfig.lang) {
        HSLang.EN -> {
            LocalDateTime.Format {
                buildMonthDaySlash(this)
            }
        }

        HSLang.MS_MY -> {
            LocalDateTime.Format {
                buildDayMonthSlash(this)
            }
        }

        HSLang.ZH_CN, HSLang.ZH_HK -> {
            LocalDateTime.Format {
                buildMonthDayDash(this)
            }
        }
    }
}

public fun localMonthYearFormat(format: HSDateTimeFormat): DateTimeFormat<LocalDateTime> {
    return when (HSConfig.lang) {
        HSLang.EN -> {
            LocalDateTime.Format {
                buildMonthYearEn(this)
            }
        }

        HSLang.MS_MY -> {
            LocalDateTime.Format {
                buildMonthYearMs(this)
            }
        }

        HSLang.ZH_CN, HSLang.ZH_HK -> {
            LocalDateTime.Format {
                buildYearMonthDash(this)
            }
        }
    }
}

/**
 * Full date order by language: EN gives "03/05/2024", MS_MY gives "05/03/2024", and ZH_CN or ZH_HK
 * give "2024-03-05".
 */
public fun localDateFormat(format: HSDateTimeFormat): DateTimeFormat<LocalDateTime> {
    return when (HSConfig.lang) {
        HSLang.EN -> {
            LocalDateTime.Format {
                buildMonthDayYear(this)
            }
        }

        HSLang.MS_MY -> {
            LocalDateTime.Format {
                buildDayMonthYear(this)
            }
        }

        HSLang.ZH_CN, HSLang.ZH_HK -> {
            LocalDateTime.Format {
                buildYearMonthDay(this)
            }
        }
    }
}

fun dateHourMinuteFormat(format: HSDateTimeFormat): DateTimeFormat<LocalDateTime> {
    return LocalDateTime.Format {
        buildDateHourMinute(format, this)
    }
}

fun dateTimeFormat(format: HSDateTimeFormat): DateTimeFormat<LocalDateTime> {
    return LocalDateTime.Format {
        buildDateHourMinuteSecond(format, this)
    }
}

/**
 * Each getter calls its function on every access, so it returns a fresh format object each time,
 * and the localized getters follow the current HSConfig.lang.
 */
val HSDateTimeFormat.hourMinuteFormat: DateTimeFormat<LocalDateTime>
    get() = hourMinuteFormat(this)

val HSDateTimeFormat.hourMinuteSecondFormat: DateTimeFormat<LocalDateTime>
    get() = hourMinuteSecondFormat(this)

val HSDateTimeFormat.localMonthDayFormat: DateTimeFormat<LocalDateTime>
    get() = localMonthDayFormat(this)

val HSDateTimeFormat.localMonthYearFormat: DateTimeFormat<LocalDateTime>
    get() = localMonthYearFormat(this)

val HSDateTimeFormat.localDateFormat: DateTimeFormat<LocalDateTime>
    get() = localDateFormat(this)

val HSDateTimeFormat.dateHourMinuteFormat: DateTimeFormat<LocalDateTime>
    get() = dateHourMinuteFormat(this)

val HSDateTimeFormat.dateTimeFormat: DateTimeFormat<LocalDateTime>
    get() = dateTimeFormat(this)
