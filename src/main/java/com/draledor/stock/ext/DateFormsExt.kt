package com.draledor.stock.ext

import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** The Beijing zone as a property, under the name the account-analysis code reads it by. */
val timeZoneBeijing: TimeZone get() = getTimeZoneBeijing()

/** [date] in [format] and [zone]; "" for null. */
fun formatDate(date: Date?, format: String, zone: TimeZone?): String = date.toFormatStr(format, zone)

/** [date] in [format] in the Beijing zone; "" for null. */
fun formatDateTime(date: Date?, format: String): String = date.toFormatStr(format, getTimeZoneBeijing())

/** [date] read in [format] and [zone]; null when it does not parse. */
fun parseDate(date: String?, format: String, zone: TimeZone?): Date? = date.toDate(format, zone)

fun toDate(date: String?, format: String, zone: TimeZone?, locale: Locale?): Date? = date.toDate(format, zone, locale)

fun isSameDay(date: Date?, other: Date?): Boolean = date.isSameDay(other)

@JvmName("formatDateIn")
fun Date?.formatDate(format: String, zone: TimeZone?): String = toFormatStr(format, zone)
