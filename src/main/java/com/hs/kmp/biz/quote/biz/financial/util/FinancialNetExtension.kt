/*
 * Turns financial data strings into request or display form: API paths get a market prefix,
 * epoch-millisecond values become yyyy-MM-dd or year strings in the system time zone, and yyyyMMdd
 * dates get a chosen separator. The plain functions delegate to the nullable-receiver extensions
 * of the same names, and @JvmName keeps their JVM signatures from clashing with the extensions'.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.biz.util.MarketTypeChecker
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

internal object FinancialNetExtension {
    /** Callers reach this object as `FinancialNetExtension.instance`. */
    val instance: FinancialNetExtension get() = this

    // Callers also pass the receiver as the first argument.
    @JvmName("addApiPrefixOf")
    fun addApiPrefix(path: String?, dataType: String?): String = path.addApiPrefix(dataType)

    @JvmName("formatDateFromMillisOf")
    fun formatDateFromMillis(value: String?): String? = value.formatDateFromMillis()

    @JvmName("formatYearFromMillisOf")
    fun formatYearFromMillis(value: String?): String? = value.formatYearFromMillis()

    @JvmName("specialDateFormatOf")
    fun specialDateFormat(value: String?, symbol: String = "/"): String? = value.specialDateFormat(symbol)


    fun String?.addApiPrefix(dataType: String?): String {
        if (this == null) return ""
        // A leading slash is ensured before joining, so "quote" or "/quote" with an HK type both
        // give "/hk/quote".
        val symbolsUrl = if (!this.startsWith("/")) "/${this}" else this
        // Checks run HK, then US, then A-share, and anything unmatched, null included, falls back
        // to "/global".
        val marketPrefix = if (MarketTypeChecker.isHkMarket(dataType)) {
            "/hk"
        } else if (MarketTypeChecker.isUsMarket(dataType)) {
            "/us"
        } else if (MarketTypeChecker.isAMarket(dataType)) {
            "/ashare"
        } else {
            "/global"
        }
        return "${marketPrefix}${symbolsUrl}"
    }

    // Values shorter than 12 characters are not treated as epoch millis and are returned unchanged.
    fun String?.formatDateFromMillis(): String? {
        return this?.takeIf { it.isNotBlank() }?.let {
            if (it.length < 12) {
                it
            } else {
                // A value of 12 or more characters that is not numeric makes toLong throw
                // NumberFormatException.
                val instant = Instant.fromEpochMilliseconds(it.toLong())
                // The date depends on the device's current zone, so the same millis can yield
                // different days.
                val localDate = instant.toLocalDateTime(TimeZone.currentSystemDefault()).date

                val year = localDate.year.toString()
                // Month and day are zero-padded, so March 5 gives "03" and "05".
                val month = localDate.monthNumber.toString().padStart(2, '0')
                val dayOfMonth = localDate.dayOfMonth.toString().padStart(2, '0')

                "$year-$month-$dayOfMonth"
            }
        }
    }

    fun String?.formatYearFromMillis(): String? {
        return this?.takeIf { it.isNotBlank() }?.let {
            // There is no length check here, so every non-blank value is parsed as millis, and
            // non-numeric text throws.
            val instant = Instant.fromEpochMilliseconds(it.toLong())
            val localDate = instant.toLocalDateTime(TimeZone.currentSystemDefault()).date
            localDate.year.toString()
        }
    }

    fun String?.specialDateFormat(symbol: String = "/"): String? {
        return if (this != null) {
            var reportDate = this
            // Strings shorter than 8 characters are returned unchanged, and characters past the
            // eighth are dropped, so "20231231xx" with "-" gives "2023-12-31".
            if (reportDate.length >= 8) {
                val year = reportDate.substring(0, 4)
                val month = reportDate.substring(4, 6)
                val day = reportDate.substring(6, 8)
                reportDate = year + symbol + month + symbol + day
            }
            reportDate
        } else {
            null
        }
    }
}
