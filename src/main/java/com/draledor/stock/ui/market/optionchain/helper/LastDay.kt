package com.draledor.stock.ui.market.optionchain.helper

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The day before [date], in the same [pattern]; a date that does not parse comes back unchanged.
 */
fun lastDay(date: String, pattern: String): String {
    val format = SimpleDateFormat(pattern, Locale.US)
    val parsed = try {
        format.parse(date)
    } catch (e: Exception) {
        null
    } ?: return date
    val calendar = Calendar.getInstance()
    calendar.time = parsed
    calendar.add(Calendar.DATE, -1)
    return format.format(calendar.time)
}
