/*
 * Holds one event as nullable strings and derives display values: eventDate is parsed into a
 * LocalDate, pointDate falls back to eventDate, and the title comes from InformationMineUtil by
 * event type.
 */
package com.hs.kmp.biz.quote.biz.kchart.additional.bean

import com.hs.kmp.biz.quote.biz.kchart.additional.util.InformationMineUtil
import common.QuoteBean
import kotlinx.datetime.LocalDate

class EventListBean(
    val stockCode: String? = "",
    var pointDate: String? = "",
    var eventDate: String? = "",
    var eventType: String? = "",
    var eventContent: String? = "",
    var showDate: String? = "",
) : QuoteBean {
    /**
     * A null, blank or unparseable eventDate yields null rather than an exception.
     */
    fun getFormatEventDate(): LocalDate? {
        if (eventDate.isNullOrBlank()) {
            return null
        }

        // eventDate is a compact date without separators, e.g. 20240131
        val dateFormat = LocalDate.Format {
            year()
            monthNumber()
            dayOfMonth()
        }

        return try {
            // For example, 20240131 parses to 2024-01-31, while a dashed 2024-01-31 fails the
            // pattern and returns null.
            LocalDate.parse(eventDate!!, dateFormat)
        } catch (e: Exception) {
            null
        }
    }

    fun getPointDateStr(): String? {
        return pointDate.takeIf { !it.isNullOrBlank() } ?: eventDate
    }

    fun getTitle(): String {
        return InformationMineUtil.getTitle(eventType)
    }
}
