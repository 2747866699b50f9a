/*
 * Reports financial calendar clicks to SensorsTracker, one method for each kind of entry, each
 * with an event key and a Chinese display name. Six of the methods attach a single "para" pair and
 * replace a null value with an empty string. recordShareClick sends no pairs.
 */
package com.dordevo.calendar

import com.draledor.stock.tool.SensorsTracker

object FinancialCalendarTracker {

    fun recordHolidayClick(para: String?) {
        // Each inner two-element array is one key/value pair, spread into the vararg, so only the
        // "para" property is sent.
        SensorsTracker.trackEventWithPairs(
            "FinancialCalendar_holidayClicks",
            "财经日历-假日点击数",
            *arrayOf(arrayOf("para", para ?: ""))
        )
    }

    fun recordEventClick(para: String?) {
        SensorsTracker.trackEventWithPairs(
            "FinancialCalendar_eventClicks",
            "财经日历-事件点击数",
            *arrayOf(arrayOf("para", para ?: ""))
        )
    }

    fun recordBonusClick(para: String?) {
        SensorsTracker.trackEventWithPairs(
            "FinancialCalendar_bonusClicks",
            "财经日历-权息点击数",
            *arrayOf(arrayOf("para", para ?: ""))
        )
    }

    fun recordIpoClick(para: String?) {
        SensorsTracker.trackEventWithPairs(
            "FinancialCalendar_ipoClicks",
            "财经日历-新股点击数",
            *arrayOf(arrayOf("para", para ?: ""))
        )
    }

    fun recordDataClick(para: String?) {
        SensorsTracker.trackEventWithPairs(
            "FinancialCalendar_dataClicks",
            "财经日历-数据点击数",
            *arrayOf(arrayOf("para", para ?: ""))
        )
    }

    fun recordFinancialReportClick(para: String?) {
        SensorsTracker.trackEventWithPairs(
            "FinancialCalendar_FinancialReportClicks",
            "财经日历-财报点击数",
            *arrayOf(arrayOf("para", para ?: ""))
        )
    }

    fun recordShareClick() {
        SensorsTracker.trackEventWithPairs(
            "FinancialCalendar_shareClicks",
            "财经日历-分享点击数"
        )
    }
}
