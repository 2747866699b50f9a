/*
 * Converts epoch-millisecond timestamps, date strings and date-time strings between patterns with
 * kotlinx-datetime Unicode patterns. Each pattern-driven function builds a format the first time
 * it sees a pattern string and stores it in one of two file-level caches, so later calls with the
 * same pattern reuse it. Timestamps become wall-clock time through a TimeZone passed by the
 * caller, and the getters supply fixed regional zones for that argument.
 */
package com.hs.kmp.baselib.utils

import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atTime
import kotlinx.datetime.format
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime
import kotlinx.datetime.format.DateTimeFormat
import kotlinx.datetime.format.DateTimeFormatBuilder
import kotlinx.datetime.format.byUnicodePattern

/**
 * Holds LocalDate formats for transformDateFormat, apart from the date-time cache, because a
 * LocalDate format cannot read or print a LocalDateTime.
 */
private val dateFormatCache = mutableMapOf<String, DateTimeFormat<LocalDate>>()
/**
 * parseDateTime, toTimeStamp and transformDateTimeFormat all use this cache, so a pattern built by
 * any of them is reused by the others.
 */
private val dateTimeFormatCache = mutableMapOf<String, DateTimeFormat<LocalDateTime>>()

/**
 * Reads the receiver as epoch milliseconds, so 0 with the Hong Kong zone becomes 1970-01-01 08:00
 * before it is printed with the format taken from type.
 */
fun Long.dateValue(type: DateTimeFormatType, timeZone: TimeZone): String {
    val dateTime = Instant.fromEpochMilliseconds(this).toLocalDateTime(timeZone)
    return dateTime.format(type.format())
}

private fun DateTimeFormatBuilder.WithDateTime.applyDateTimeFormat(
    pattern: String
) {
    byUnicodePattern(pattern)
}

private fun DateTimeFormatBuilder.WithDateTime.applyDateTimeParseFormat(
    pattern: String
) {
    byUnicodePattern(pattern)
}

private fun DateTimeFormatBuilder.WithDate.applyDateFormat(
    pattern: String
) {
    byUnicodePattern(pattern)
}

fun getCurrentTimestamp(): String {
    val currentTimestamp = Clock.System.now().toEpochMilliseconds()
    return currentTimestamp.toString()
}

fun getHKTimeZone(): TimeZone{
    return TimeZone.of("Asia/Hong_Kong")
}

fun getMYTTimeZone(): TimeZone {
    return TimeZone.of("Asia/Kuala_Lumpur") // 馬來西亞時區
}

fun getSSTTimeZone(): TimeZone {
    return TimeZone.of("Asia/Singapore") // 新加坡時區
}

fun getUSTimeZone(): TimeZone {
    return TimeZone.of("America/New_York") // 美東時區
}

private fun DateTimeFormatBuilder.WithDateTime.applyDateTimeTransformFormat(
    pattern: String
) {
    byUnicodePattern(pattern)
}

fun Long.parseDateTime(format: String, timeZone: TimeZone): String {
    val dateTime = Instant.fromEpochMilliseconds(this).toLocalDateTime(timeZone)
    // The builder runs only on a cache miss, and apply stores the new format under its pattern
    // before it is used.
    val dateFormat = dateTimeFormatCache[format] ?: LocalDateTime.Format {
        applyDateTimeFormat(format)
    }.apply {
        dateTimeFormatCache[format] = this
    }
    return dateTime.format(dateFormat)
}

fun String.toTimeStamp(format: String, timeZone: TimeZone) : Long{
    val dateFormat = dateTimeFormatCache[format] ?: LocalDateTime.Format {
        applyDateTimeParseFormat(format)
    }.apply {
        dateTimeFormatCache[format] = this
    }
    // Parsing throws if the text does not match the pattern, and the zone then maps the wall-clock
    // value to an instant: "1970-01-01 08:00" in Hong Kong gives 0.
    val tim = LocalDateTime.parse(this, dateFormat)
    return tim.toInstant(timeZone).toEpochMilliseconds()
}

fun String.transformDateFormat(
    originFormat: String,
    targetFormat: DateTimeFormatType
): String {
    val dateFormat = dateFormatCache[originFormat] ?: LocalDate.Format {
        applyDateFormat(originFormat)
    }.apply {
        dateFormatCache[originFormat] = this
    }
    // A LocalDate has no time fields, so it is set to midnight first, and a target format with
    // time prints 00:00:00.
    val dateTime = LocalDate.parse(this, dateFormat).atTime(0, 0, 0)
    return dateTime.format(targetFormat.format())
}

fun String.transformDateTimeFormat(originFormat: String, targetFormat: DateTimeFormatType): String {
    val dateTimeFormat = dateTimeFormatCache[originFormat] ?: LocalDateTime.Format {
        applyDateTimeTransformFormat(originFormat)
    }.apply {
        dateTimeFormatCache[originFormat] = this
    }
    val dateTime = LocalDateTime.parse(this, dateTimeFormat)
    return dateTime.format(targetFormat.format())
}
