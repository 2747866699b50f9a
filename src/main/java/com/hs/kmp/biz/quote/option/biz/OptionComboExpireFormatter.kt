/*
 * Formats option-combination expiry dates as short labels and as full-date list rows with a count
 * of days remaining. Both public methods go through formatDateText, which picks a year style and
 * appends expiration and settlement suffixes. The current year and today's date default to New
 * York local time. formatListRows also needs toEpochDay to compute the day count.
 */
package com.hs.kmp.biz.quote.option.biz

import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

object OptionComboExpireFormatter {
    /**
     * Used by the default todayInNY arguments, so the year and the days left follow the New York
     * calendar rather than the device's.
     */
    private val newYorkZone: TimeZone = TimeZone.of("America/New_York")

    /**
     * Returns null unless the trimmed input is exactly eight digits; month and day ranges are not
     * checked here.
     */
    private fun formatDateText(
        yyyymmdd: String?,
        expirationType: String?,
        settlementDateType: String?,
        currentYear: Int,
        useFullYearList: Boolean,
    ): String? {
        val raw = yyyymmdd?.trim() ?: return null
        if (raw.length != 8 || raw.any { !it.isDigit() }) return null

        val year = raw.substring(0, 4)
        val yearTwo = raw.substring(2, 4)
        val month = raw.substring(4, 6)
        val day = raw.substring(6, 8)
        // Full-year mode gives YYYY-MM-DD. Otherwise the year is dropped when it equals
        // currentYear (MM/DD) and shortened to two digits when it does not (YY/MM/DD).
        val datePart = if (useFullYearList) {
            "${year}-${month}-${day}"
        } else if (year.toIntOrNull() == currentYear) {
            "${month}/${day}"
        } else {
            "${yearTwo}/${month}/${day}"
        }
        // In short mode, expiration type "2" with settlement type "Y" in the current year yields
        // "MM/DD*W(AM)"; unmapped codes add nothing.
        val expirationSuffix = expirationType.expirationSuffix()
        val datePartWithExpiration = if (expirationSuffix.isNotEmpty()) {
            "$datePart*$expirationSuffix"
        } else {
            datePart
        }
        val settlementSuffix = settlementDateType.settlementSuffix()

        return if (settlementSuffix.isEmpty()) {
            datePartWithExpiration
        } else {
            "${datePartWithExpiration}(${settlementSuffix})"
        }
    }

    private fun String?.expirationSuffix(): String {
        return when (this) {
            "2" -> "W"
            "4" -> "Q"
            "19" -> "EOM"
            else -> ""
        }
    }

    private fun String?.settlementSuffix(): String {
        return when (this) {
            "Y" -> "AM"
            else -> ""
        }
    }

    fun formatLabel(
        pair: ParsedCombinationExpireDate,
        todayInNY: LocalDate = Clock.System.now().toLocalDateTime(newYorkZone).date,
    ): String {
        if (pair.expireDates.isEmpty()) return ""
        // If any date fails to format, the whole label is "", because the return inside the inline
        // mapIndexed leaves formatLabel itself. Missing codes for an index are passed as null.
        val formatted = pair.expireDates.mapIndexed { index, expireDate ->
            formatDateText(
                yyyymmdd = expireDate,
                expirationType = pair.expirationTypes.getOrNull(index),
                settlementDateType = pair.settlementDateTypes.getOrNull(index),
                currentYear = todayInNY.year,
                useFullYearList = false,
            ) ?: return ""
        }
        // Two expiries are joined as "first & second".
        return formatted.joinToString(" & ")
    }

    fun formatListRows(
        yyyymmdd: String?,
        expirationType: String?,
        settlementDateType: String?,
        todayInNY: LocalDate = Clock.System.now().toLocalDateTime(newYorkZone).date,
    ): Pair<String, String>? {
        val label = formatDateText(
            yyyymmdd = yyyymmdd,
            expirationType = expirationType,
            settlementDateType = settlementDateType,
            currentYear = todayInNY.year,
            useFullYearList = true,
        ) ?: return null
        // Days left count from todayInNY and are clamped to 0, so a past expiry shows 0. A date
        // that toEpochDay rejects makes the whole row null.
        val targetDays = yyyymmdd.toEpochDay() ?: return null
        val daysLeft = (targetDays - todayInNY.toEpochDays()).coerceAtLeast(0)
        return label to "${daysLeft}天"
    }

    /**
     * Returns null on a bad format or an out-of-range month or day. runCatching also turns
     * impossible dates, such as day 31 of a 30-day month, into null when the LocalDate constructor
     * throws.
     */
    private fun String?.toEpochDay(): Int? {
        val raw = this?.trim() ?: return null
        if (raw.length != 8 || raw.any { !it.isDigit() }) return null
        val year = raw.substring(0, 4).toIntOrNull() ?: return null
        val month = raw.substring(4, 6).toIntOrNull() ?: return null
        val day = raw.substring(6, 8).toIntOrNull() ?: return null
        if (month !in 1..12 || day !in 1..31) return null
        return runCatching { LocalDate(year, month, day).toEpochDays() }.getOrNull()
    }
}
