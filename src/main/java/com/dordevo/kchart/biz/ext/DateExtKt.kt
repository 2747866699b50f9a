/*
 * Turns raw quote timestamp strings into chart label text, with crypto market types, found by
 * passing the data type as a string to MarketTypeChecker, handled apart from the rest. Every
 * function returns "" for a null or blank receiver and never null. The crypto branches parse the
 * full yyyyMMddHHmmssSSS form and add a localized weekday through Calendar, while other types only
 * have markup or separators cleaned out.
 */
@file:JvmName("DateExtKt")

package com.dordevo.kchart.biz.ext

import com.hs.kmp.biz.util.MarketTypeChecker
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.ext.formatDate
import com.draledor.stock.ext.parseDate
import com.draledor.stock.ui.market.chart.R
import java.util.Calendar

/**
 * 截取前 12 位，即 yyyyMMddHHmm
 */
inline fun String?.common2yyyyMMddHHmm(): String {
    return if (this.isNullOrBlank()) {
        ""
    } else {
        TextFormatUtils.substringRange(this, 0, 12)
    }
}

inline fun String?.kTouch(dataType: Int): String {
    return if (this.isNullOrBlank()) {
        ""
    } else {
        // Non-crypto types return the receiver unchanged; only the crypto branch rewrites it.
        var newTimeStr = this
        //Crypto k线判断时间是周几
        // 尝试将字符串解析为日期
        if (MarketTypeChecker.isCrypto(dataType.toString())) {
            val calendar = Calendar.getInstance()
            // Text that does not parse in exactly this pattern makes the whole function return ""
            // rather than the raw text.
            val date = this.parseDate(
                "yyyyMMddHHmmssSSS"
            )?:return ""

            // Calendar uses the default time zone, and DAY_OF_WEEK runs from 1 for Sunday to 7 for
            // Saturday, so after subtracting 1 the value 0 is Sunday and 6 is Saturday.
            calendar.time = date


            // 获取星期
            val dayOfWeek = when (calendar.get(Calendar.DAY_OF_WEEK) - 1) {
                1 -> ResourceUtils.getStringById(R.string.kChart_mon)
                2 -> ResourceUtils.getStringById(R.string.kChart_tue)
                3 -> ResourceUtils.getStringById(R.string.kChart_wen)
                4 -> ResourceUtils.getStringById(R.string.kChart_thu)
                5 -> ResourceUtils.getStringById(R.string.kChart_fri)
                6 -> ResourceUtils.getStringById(R.string.kChart_sat)
                0 -> ResourceUtils.getStringById(R.string.kChart_sun)
                else -> ResourceUtils.getStringById(R.string.kChart_sun)  // 默认为Sunday
            }
            // For "20240305093000000", a Tuesday, this gives "2024-03-05" followed by the Tuesday
            // string.
            newTimeStr = date.formatDate("yyyy-MM-dd") + " " + dayOfWeek
        }
        newTimeStr
    }
}

fun String?.min2MMddHHmm(dataType: Int): String {
    return if (this.isNullOrBlank()) {
        ""
    } else {
        if (MarketTypeChecker.isCrypto(dataType.toString())) {
            // For crypto, the range 4 to 12 drops the year, so "20240305093000000" gives
            // "03050930", the same shape the other branch produces.
            TextFormatUtils.substringRange(this, 4, 12)
        } else {
            // Strips markup and separators, so "03-05&nbsp;09:30" becomes "03050930".
            this.replace("&nbsp;", "")
                .replace("-", "")
                .replace(":", "")
        }
    }
}


/**
 * Like kTouch but keeps the time: crypto gives "yyyy-MM-dd HH:mm" plus a weekday, and an
 * unparsable string gives "". Other types only have "&nbsp;" turned into a space.
 */
inline fun String?.minuteTouch(dataType: Int): String {
    return if (this.isNullOrBlank()) {
        ""
    } else {
        if (MarketTypeChecker.isCrypto(dataType.toString())) {
            //Crypto k线判断时间是周几
            // 尝试将字符串解析为日期
            val calendar = Calendar.getInstance()
            val date = this.parseDate(
                "yyyyMMddHHmmssSSS"
            )?:return ""

            calendar.time = date

            // 获取星期
            val dayOfWeek = when (calendar.get(Calendar.DAY_OF_WEEK) - 1) {
                1 -> ResourceUtils.getStringById(R.string.kChart_mon)
                2 -> ResourceUtils.getStringById(R.string.kChart_tue)
                3 -> ResourceUtils.getStringById(R.string.kChart_wen)
                4 -> ResourceUtils.getStringById(R.string.kChart_thu)
                5 -> ResourceUtils.getStringById(R.string.kChart_fri)
                6 -> ResourceUtils.getStringById(R.string.kChart_sat)
                0 -> ResourceUtils.getStringById(R.string.kChart_sun)
                else -> ResourceUtils.getStringById(R.string.kChart_sun)  // 默认为Sunday
            }
            date.formatDate("yyyy-MM-dd HH:mm") + " " + dayOfWeek
        } else {
            // Here "&nbsp;" becomes a space, while min2MMddHHmm deletes it.
            this.replace("&nbsp;", " ")
        }
    }
}
