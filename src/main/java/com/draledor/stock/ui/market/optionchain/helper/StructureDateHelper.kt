/*
 * Shifts a date by a number of days and formats it as yyyy-MM-dd, using one Calendar and one
 * formatter shared by every call.
 */
package com.draledor.stock.ui.market.optionchain.helper

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class StructureDateHelper {

    companion object {
        private val calendar = Calendar.getInstance()
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

        // 根据日期和偏移天数取得新日期
        fun nextDate(date: Date, amount: Int): String? {
            calendar.time = date
            // Calendar.add carries over month and year ends, so adding 1 to a month's last day
            // gives the next month's first day.
            calendar.add(Calendar.DATE, amount)
            return dateFormat.format(calendar.time)
        }
    }
}
