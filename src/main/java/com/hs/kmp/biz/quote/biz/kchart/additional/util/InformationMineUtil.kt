/*
 * Turns the dividend, split, financial report and repurchase lists of one InformationBean into
 * chart events and helps group and filter them for display. request builds an InfoMineApiProvider
 * with the CACHE_SERVER read strategy, maps each list into EventListBean with a type code and
 * date, and sorts the events latest first. groupEventsByDate then buckets those events under the
 * chart's dates, and handleData picks one bucket and keeps only the types switched on in
 * CompanyActionManager. getEventTypeSummary and getTitle give a bucket's type mix and a localized
 * title for a type code.
 */
package com.hs.kmp.biz.quote.biz.kchart.additional.util

import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.utils.StringParsers
import com.hs.kmp.baselib.utils.formatCompactRounded
import com.hs.kmp.baselib.utils.formatCompactSigned
import com.hs.kmp.baselib.utils.roundToTwoDecimals
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.biz.kchart.additional.bean.EventListBean
import com.hs.kmp.biz.quote.biz.kchart.additional.bean.FinreportDTO
import com.hs.kmp.biz.quote.biz.kchart.additional.bean.InformationBean
import com.hs.kmp.biz.quote.biz.kchart.additional.bean.RepurchaseDTO
import com.hs.kmp.biz.quote.biz.kchart.set.CompanyActionManager
import com.hs.kmp.datacenter.config.DcReadStrategyType

object InformationMineUtil {

    suspend fun request(
        securityCode: String?,
        dataType: String?,
        startTime: String?,
        endTime: String?
    ): List<EventListBean>? {
        val map = mapOf(
            "securityCode" to securityCode,
            "dataType" to dataType,
            "startTime" to startTime,
            "endTime" to endTime
        )
        // The enabled flag is false here, so the provider reads the bean from the "data" element
        // of the reply.
        val provider = InfoMineApiProvider(
            HSAppUrl.Platform,
            "/infomine/queryDividendsNew",
            map,
            HSRequestType.FormJson,
            false,
            null
        )
        // Cache settings are applied after construction and before requestSuspend; setUrlParams
        // receives the same URL, path, map and request type.
        provider.dcApiConfig.enabled = true
        provider.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
        provider.setUrlParams(HSAppUrl.Platform, "/infomine/queryDividendsNew", map, HSRequestType.FormJson)
        val informationBean = provider.requestSuspend() as InformationBean?

        if (informationBean == null) {
            // A null bean gives null, while a bean with no lists gives an empty list.
            return null
        }

        val eventList = mutableListOf<EventListBean>()
        informationBean.dividendDTOList?.forEach {
            val eventListBean = EventListBean().apply {
                eventDate = it.date
                eventContent = it.message
                eventType = "2"
                showDate = formatDate(it.date)
            }
            eventList.add(eventListBean)
        }
        informationBean.splitDTOList?.forEach {
            val eventListBean = EventListBean().apply {
                eventDate = it.date
                eventContent = it.message
                showDate = formatDate(it.date)
                // Split type "1" becomes event type "0" and "2" becomes "1"; any other value, null
                // included, also becomes "0".
                eventType = if (it.type == "1") {
                    "0"
                } else if (it.type == "2") {
                    "1"
                } else {
                    "0"
                }
            }
            eventList.add(eventListBean)
        }
        // Reports missing a report type, EPS or revenue are dropped, as are repurchases below
        // missing an amount or a count.
        informationBean.finreportDTOList?.filter {
            !it.reportType.isNullOrBlank() && !it.eps.isNullOrBlank() && !it.totalRevenue.isNullOrBlank()
        }?.forEach {
            val eventListBean = EventListBean().apply {
                eventDate = it.date
                showDate = formatDate(it.date)
                eventContent = formatFinancialReport(it)
                eventType = "4"
            }
            eventList.add(eventListBean)
        }

        informationBean.repurchaseDTOList?.filter {
            !it.repoAmt.isNullOrBlank() && !it.repoNum.isNullOrBlank()
        }?.forEach {
            val eventListBean = EventListBean().apply {
                eventDate = it.date
                showDate = formatDate(it.date)
                eventContent = formatRepurchase(it)
                eventType = "3"
            }
            eventList.add(eventListBean)
        }

        return eventList.filterNotNull()
            .sortedWith(EventDateComparator())
    }

    /** Sorts events with the latest date first. */
    class EventDateComparator : Comparator<EventListBean> {
        /**
         * For "20231231" against "20240105", compareValues(20240105, 20231231) is positive, so the
         * 2024 event sorts first.
         */
        override fun compare(o1: EventListBean, o2: EventListBean): Int {
            val date1 = StringParsers.toDouble(o1.eventDate)
            val date2 = StringParsers.toDouble(o2.eventDate)
            return compareValues(date2, date1)
        }
    }

    /**
     * Builds year, unit and report type name, then EPS rounded to two decimals and compact
     * revenue, each after its label and currency; a null report gives an empty string.
     */
    private fun formatFinancialReport(report: FinreportDTO?): String {
        if (report == null) return ""

        val reportType = getReportTypeName(report.reportType)
        val year = report.reportYear

        return buildString {
            append(
                year + toLocal(MR.strings.qt_title_reportYear_unit) +
                        reportType
            )

            append(
                " " + toLocal(MR.strings.qt_title_eps) + report.currency +
                        " " + report.eps.roundToTwoDecimals() + " " +
                        toLocal(MR.strings.qt_title_revenue) + report.currency +
                        " " + report.totalRevenue.formatCompactSigned()
            )
        }
    }

    /**
     * Turns "20240315" into "2024-03-15"; null, blank or any length but eight gives null, and the
     * characters are not checked to be digits.
     */
    private fun formatDate(date: String?): String? {
        if (date.isNullOrBlank() || date.length != 8) return null
        val year = date.substring(0, 4)
        val month = date.substring(4, 6)
        val day = date.substring(6, 8)
        return "$year-$month-$day"
    }

    private fun getReportTypeName(reportType: String?): String {
        // Any other code, null included, gives an empty name, so the report text then has nothing
        // after the year unit.
        return when (reportType) {
            "596001" -> toLocal(MR.strings.qt_title_financial_FY)
            "596002" -> toLocal(MR.strings.qt_title_financial_H1)
            "596003" -> toLocal(MR.strings.qt_title_financial_Q1)
            "596007" -> toLocal(MR.strings.qt_title_financial_Q3)
            else -> ""
        }
    }

    private fun formatRepurchase(repo: RepurchaseDTO?): String {
        if (repo == null) return ""
        // Count label with the compact count, then amount label, currency and compact amount.
        return buildString {
            append(
                toLocal(MR.strings.qt_title_repurchase_num) + repo.repoNum.formatCompactRounded() +
                        " " + toLocal(MR.strings.qt_title_repurchase_amt) + repo.currency +
                        " " + repo.repoAmt.formatCompactSigned()
            )
        }
    }

    /**
     * Groups events under each date of [dateList]: an event belongs to a date when it falls after the
     * previous date and up to this one; the first date only takes events on that exact day.
     */
    fun groupEventsByDate(
        data: List<EventListBean>?,
        dateList: List<String>?
    ): LinkedHashMap<String, ArrayList<EventListBean>>? {
        // Null or empty inputs give null, but no matches give an empty map.
        if (data.isNullOrEmpty() || dateList.isNullOrEmpty()) return null
        val groupMap = linkedMapOf<String, ArrayList<EventListBean>>()
        // For dateList ["20240101", "20240105"] and events on 20240101, 20240103 and 20240105, the
        // first key gets 20240101 and the second gets 20240103 and 20240105; events before the
        // first date are never grouped.
        for (i in dateList.indices) {
            val childList = arrayListOf<EventListBean>()
            val dateKey = dateList.getOrNull(i) ?: continue
            val date = dateKey.toIntOrNull() ?: continue
            // A previous entry that is not numeric also gives null, so that date only matches its
            // exact day; when dates are not ascending the range is empty.
            val prevDate = dateList.getOrNull(i - 1)?.toIntOrNull()

            for (j in data.indices) {
                val eventDate = data.getOrNull(j)?.eventDate?.toIntOrNull() ?: continue
                if (prevDate == null) {
                    if (eventDate == date) {
                        childList.add(data[j])
                    }
                } else {
                    if (eventDate > prevDate && eventDate <= date) {
                        childList.add(data[j])
                    }
                }
            }
            // Dates with no events are left out, and map order follows dateList.
            if (childList.isNotEmpty()) {
                groupMap[dateKey] = childList
            }
        }
        return groupMap
    }

    /**
     * Gives null for no events, (false, type) when all share one type, and (true, first differing
     * type) when mixed: types "2", "2", "4" give (true, "4").
     */
    fun getEventTypeSummary(events: List<EventListBean>?): Pair<Boolean, String?>? {
        val first = events?.firstOrNull() ?: return null
        if (events.size == 1) {
            return false to first.eventType
        }
        for (event in events) {
            if (event.eventType != first.eventType) {
                return true to event.eventType
            }
        }
        return false to first.eventType
    }

    fun getTitle(type: String?): String {
        val title: String = when (type) {
            "0" -> {
                toLocal(MR.strings.qt_title_split)
            }

            "1" -> {
                toLocal(MR.strings.qt_title_combination)
            }

            "2" -> {
                toLocal(MR.strings.qt_title_dividend)
            }

            "4" -> {
                toLocal(MR.strings.qt_title_earning)
            }

            "3" -> {
                toLocal(MR.strings.qt_title_buyBack)
            }

            else -> {
                "--"
            }
        }

        return title
    }

    fun handleData(
        newDate: String,
        map: LinkedHashMap<String, ArrayList<EventListBean>>?
    ): Pair<String, ArrayList<EventListBean>>? {
        // The pair can still hold an empty list when no type in the bucket is enabled.
        if (map.isNullOrEmpty()) return null
        val list = map[newDate] ?: return null

        val eventList = ArrayList<EventListBean>()

        for (event in list) {
            // Types "0" and "1" share the split switch, and unknown types are always dropped.
            val enabled = when (event.eventType) {
                "0", "1" -> CompanyActionManager.isSplitEnabled
                "2" -> CompanyActionManager.isDividendEnabled
                "3" -> CompanyActionManager.isRepurchaseEnabled
                "4" -> CompanyActionManager.isReportEnabled
                else -> false
            }
            if (enabled) {
                eventList.add(event)
            }
        }
        return newDate to ArrayList(eventList)
    }
}
