/*
 * Small nullable-receiver helpers over chart beans: two classify a time of day into the session
 * keys "-1", "1" and "-2" stored under "us_pre_status", and two read and write extraDataMap.
 */
package com.dordevo.kchart.biz.ext

import com.draledor.stock.ext.str2Date
import com.draledor.stock.ui.widget.kChart.entity.chartbean.ChartDataBean
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinsChartData
import java.util.Date

/**
 * Times before 09:31 map to "-1", times after 16:00 to "-2" and the rest to "1", so both boundary
 * minutes count as "1"; attributes!! throws if attributes is null.
 */
internal fun ChartDataBean?.applyUsPreStatus(date: Date?) {
    if (this == null || date == null) {
        return
    }
    val st1 = "0931".str2Date("HHmm")
    val st2 = "1600".str2Date("HHmm")
    if (date.before(st1)) {
        attributes!!["us_pre_status"] = "-1"
    } else {
        if (date.after(st2)) {
            attributes!!["us_pre_status"] = "-2"
        } else {
            attributes!!["us_pre_status"] = "1"
        }
    }
}

/**
 * Same split with the upper bound at 15:59, so 16:00 itself becomes "-2".
 */
internal fun ChartDataBean?.applyUsPreStatusShortDay(date: Date?) {
    if (this == null || date == null) {
        return
    }
    val st1 = "0931".str2Date("HHmm")
    val st2 = "1559".str2Date("HHmm")
    if (date.before(st1)) {
        attributes!!["us_pre_status"] = "-1"
    } else {
        if (date.after(st2)) {
            attributes!!["us_pre_status"] = "-2"
        } else {
            attributes!!["us_pre_status"] = "1"
        }
    }
}

/**
 * A null receiver gives an empty string, but a missing key still gives null.
 */
internal fun ChartDataBean?.getExtraData(
    key: String
): String? {
    if (this == null) return ""
    return attributes[key]
}

internal fun MinsChartData?.putExtraData(
    key: String,
    value: String?
) {
    if (this == null) {
        return
    }
    extraDataMap.put(key, value)
}

internal fun MinsChartData?.getExtraData(
    key: String
): String? {
    if (this == null) return ""
    return extraDataMap[key]
}
