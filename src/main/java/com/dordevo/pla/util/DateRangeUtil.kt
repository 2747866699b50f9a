/*
 * Works with yyyy-MM-dd date strings: builds a descending day-by-day list from today to an expiry
 * date, and turns dates into day counts, shifted dates and year fractions. Parsing and arithmetic
 * run in UTC with non-lenient formats, so day differences are whole days and malformed or
 * out-of-range dates give null. initDate supplies the two dates that updateDateRange works from.
 */
package com.dordevo.pla.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class DateRangeUtil {

    private var today: String = marketDate(false)
    private var expireDate: String = ""

    fun initDate(expireDate: String, today: String) {
        this.today = today
        this.expireDate = expireDate
    }

    // 根据行情时间 today 计算到期日 expireDate 的日期范围
    fun updateDateRange(
        list: ArrayList<String>,
        assistList: ArrayList<String>
    ) {
        // Both lists are cleared first, so an unparseable date or an expiry before today leaves
        // them empty.
        list.clear()
        assistList.clear()

        // 解析起止日期
        val start = parseDate(today) ?: return
        val end = parseDate(expireDate) ?: return

        // 天数差
        val days = ((end.time - start.time) / (24L * 60L * 60L * 1000L)).toInt()
        if (days < 0) return

        val cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.US)
        val fmt = createDateFormat()

        // 顶部占位
        list.add("")
        assistList.add("")

        // 从过期日往前回溯到“今日”
        for (i in days downTo 0) {
            cal.time = start
            cal.add(Calendar.DATE, i)
            list.add(fmt.format(cal.time))
            assistList.add(i.toString())
        }

        // 底部占位
        list.add("")
        assistList.add("")
    }

    companion object {
        /**
         * Today's date in New York or in the device's zone; now lets callers fix the instant.
         */
        fun marketDate(useNewYorkDate: Boolean, now: Long = System.currentTimeMillis()): String {
            return SimpleDateFormat("yyyy-MM-dd", Locale.US).apply {
                timeZone = if (useNewYorkDate) {
                    TimeZone.getTimeZone("America/New_York")
                } else {
                    TimeZone.getDefault()
                }
            }.format(Date(now))
        }

        private fun createDateFormat(): SimpleDateFormat {
            return SimpleDateFormat("yyyy-MM-dd", Locale.US).apply {
                timeZone = TimeZone.getTimeZone("UTC")
                isLenient = false
            }
        }

        private fun parseDate(value: String?): Date? {
            // The regex enforces the shape and the non-lenient format rejects values such as month
            // 13; either failure returns null.
            if (value == null || !value.matches(Regex("[0-9]{4}-[0-9]{2}-[0-9]{2}"))) return null
            return runCatching {
                createDateFormat().parse(value)
            }.getOrNull()
        }

        fun addDays(date: String, days: Int): String {
            val value = parseDate(date) ?: return date
            val cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.US)
            cal.time = value
            cal.add(Calendar.DATE, days)
            return createDateFormat().format(cal.time)
        }

        /**
         * Whole days from start to end, negative when end is earlier and 0 when either date is
         * unparseable.
         */
        @JvmStatic
        fun daysBetween(startDate: String?, endDate: String?): Int {
            val start = parseDate(startDate) ?: return 0
            val end = parseDate(endDate) ?: return 0
            return ((end.time - start.time) / (24L * 60L * 60L * 1000L)).toInt()
        }

        /**
         * On the expiry day itself, with New York dates in use, the milliseconds left until 16:00
         * New York time over a 365-day year, floored at 0 once that time passes; otherwise whole
         * days over 365, e.g. 73 days gives 0.2.
         */
        fun expiryProbabilityYears(
            today: String,
            selectedDate: String,
            expireDate: String,
            useNewYorkDate: Boolean,
            now: Long
        ): Double {
            // 同日到期按到美东时间16:00的毫秒差计算，其余按 365 天口径。
            val sameDayLastSlot = useNewYorkDate && today == expireDate && selectedDate == today
            return if (sameDayLastSlot) {
                val expireTime = getExpiryMillis(expireDate) ?: return 0.0
                (expireTime - now).coerceAtLeast(0L).toDouble() / (365.0 * 24.0 * 60.0 * 60.0 * 1000.0)
            } else {
                daysBetween(selectedDate, expireDate).coerceAtLeast(0).toDouble() / 365.0
            }
        }

        /**
         * Null for an invalid date, otherwise 16:00 New York time on that day in epoch
         * milliseconds.
         */
        fun getExpiryMillis(date: String?): Long? {
            parseDate(date) ?: return null
            val expiry = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply {
                timeZone = TimeZone.getTimeZone("America/New_York")
                isLenient = false
            }
            return expiry.parse("$date 16:00:00")?.time
        }
    }
}
