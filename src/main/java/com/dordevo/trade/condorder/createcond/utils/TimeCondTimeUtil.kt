/*
 * Formats and parses conditional-order date strings in a time zone picked from either a Market2 or
 * an integer data type. Market2 calls use New York for US markets and fixed GMT+8 otherwise;
 * data-type calls use New York for US stocks, and for futures they read the first comma-separated
 * token of the configured zoneInfo (EST for New York, CST for Chicago). When English is selected,
 * the two Chinese month-day patterns are swapped for English ones before formatting or parsing, so
 * text is formatted and parsed with the same pattern. A null date or an invalid pattern gives ""
 * when formatting, and parsing returns null on null input or any failure.
 */
package com.dordevo.trade.condorder.createcond.utils

import com.dordevo.trade.R
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.common.utils.isFuture
import com.dordevo.trade.common.utils.isUsStock
import com.draledor.common.tools.LanguageUtils
import com.draledor.stock.tool.FutureDataTypeUtil
import stock2.Market2
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

object TimeCondTimeUtil {

    /**
     * GMT+8 is a fixed offset with no daylight saving, while America/New_York shifts between EST
     * and EDT.
     */
    fun getTimeZone(stockType: Market2): TimeZone {
        return if (stockType.isUs()) {
            TimeZone.getTimeZone("America/New_York")
        } else {
            TimeZone.getTimeZone("GMT+8")
        }
    }

    /**
     * 按 field 格式和市场时区格式化日期，如：12月08日14:30:00；英文环境下改用英文月份格式
     */
    fun getFieldTimeStr(stockType: Market2, date: Date?, field: String): String {

        if (date == null) {
            return ""
        }

        // Only these two exact patterns are swapped, compared case-insensitively; any other
        // pattern is used unchanged, and "MMM" prints a short month name in the default locale.
        var realFormat = field
        if (LanguageUtils.isEnglishSelected()) {
            if (realFormat.equals("MM月dd日HH:mm:ss", true)) {
                realFormat = "MMM dd HH:mm:ss"
            } else if (realFormat.equals("MM月dd日", true)) {
                realFormat = "MMM dd"
            }
        }

        // SimpleDateFormat throws IllegalArgumentException for an invalid pattern, which becomes
        // "" here.
        return try {
            SimpleDateFormat(realFormat).apply {
                timeZone = getTimeZone(stockType)
            }.format(date)

        } catch (e: IllegalArgumentException) {
            ""
        }
    }

    /**
     * US stock types get the US-time label directly; other types take their label from the
     * zoneInfo configured for the data type, and "" is returned when there is no item or no
     * zoneInfo.
     */
    fun getZoneInfoFromFuturesJson(dataType: Int): String {

        if (dataType.isUsStock()) {
            return R.string.ts_us_time.toResStr()
        } else {
            FutureDataTypeUtil.getDataTypeItem(dataType)?.let {
                it.zoneInfo?.let { zoneInfo ->
                    parserZoneInfo(zoneInfo)?.let { zoneInfo ->
                        return zoneInfo
                    }
                }
            }
        }
        return ""
    }

    fun parserZoneInfo(zoneInfo: String): String {
        // Only the token before the first comma matters: "EST,x" gives the US-time label, "CST"
        // gives the CST label, and anything else, including "", gives "".
        return when (zoneInfo.split(",").first()) {
            "EST" -> R.string.ts_us_time.toResStr()
            "CST" -> R.string.ts_cst.toResStr()
            else -> ""
        }
    }

    /**
     * 判断所选日期时间（加一分钟后）是否已早于当前时间
     */
    fun isAfter(stockType: Market2, stringDate: String, endTimeStr: String): Boolean {
        // Unparseable input yields null and so false. For example, if 14:30:00 is selected, it is
        // compared with 14:31:00: at 14:30:30 the result is false, and at 14:31:01 it is true.
        parserDateAndHandleEnglish(stockType, "$stringDate $endTimeStr", "yyyy-MM-dd HH:mm:ss")
            ?.let {
                val time = it.time
                it.time = time + 60 * 1000 //在所选时间上加一分钟
                val now = Date()
                return now.after(it)
            }

        return false
    }

    fun parserDate(stockType: Market2, time: String?, format: String): Date? {
        if (time == null) return null
        // Any exception, including unparseable text, is printed and turned into null, so callers
        // must handle null.
        try {
            val sdf = SimpleDateFormat(format)
            sdf.timeZone = getTimeZone(stockType)
            return sdf.parse(time)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Uses the same pattern swap as getFieldTimeStr. A year-less pattern such as "MMM dd" parses
     * to a date in 1970.
     */
    fun parserDateAndHandleEnglish(stockType: Market2, time: String?, format: String): Date? {
        var formatTemp = format
        if (LanguageUtils.isEnglishSelected()) {
            if (formatTemp.equals("MM月dd日HH:mm:ss", true)) {
                formatTemp = "MMM dd HH:mm:ss"
            } else if (formatTemp.equals("MM月dd日", true)) {
                formatTemp = "MMM dd"
            }
        }
        return parserDate(stockType, time, formatTemp)
    }

    /**
     * Order of checks: a US stock type gives New York, and a futures type gives its zoneInfo zone.
     * A missing item or zoneInfo, an unknown token, or any other type gives GMT+8.
     */
    fun getTimeZone(dataType: Int): TimeZone {
        return if (dataType.isUsStock()) {
            TimeZone.getTimeZone("America/New_York")
        } else if (dataType.isFuture()) {

            return FutureDataTypeUtil.getDataTypeItem(dataType)?.let {
                it.zoneInfo?.let { str ->

                    val zoneInfo = str.split(",").first()

                    val timeZone = when (zoneInfo) {
                        "EST" -> TimeZone.getTimeZone("America/New_York")
                        "CST" -> TimeZone.getTimeZone("America/Chicago")
                        else -> TimeZone.getTimeZone("GMT+8")
                    }
                    return if (timeZone != null) {
                        timeZone
                    } else {
                        TimeZone.getTimeZone("GMT+8")
                    }

                }
            } ?: TimeZone.getTimeZone("GMT+8")

        } else {
            TimeZone.getTimeZone("GMT+8")
        }
    }

    fun parserDate(dataType: Int, time: String?, format: String): Date? {
        if (time == null) return null
        try {
            // Same as the Market2 overload, except that the zone comes from the data type.
            val sdf = SimpleDateFormat(format)
            sdf.timeZone = getTimeZone(dataType)
            return sdf.parse(time)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun parserDateAndHandleEnglish(dataType: Int, time: String?, format: String): Date? {
        var formatTemp = format
        if (LanguageUtils.isEnglishSelected()) {
            if (formatTemp.equals("MM月dd日HH:mm:ss", true)) {
                formatTemp = "MMM dd HH:mm:ss"
            } else if (formatTemp.equals("MM月dd日", true)) {
                formatTemp = "MMM dd"
            }
        }
        return parserDate(dataType, time, formatTemp)
    }

    /**
     * 期货按其数据类型配置的时区格式化，其它按市场时区格式化
     */
    fun getFieldTimeStr(stockType: Market2, dataType: Int, date: Date?, field: String): String {

        if (date == null) {
            return ""
        }
        var realFormat = field
        if (LanguageUtils.isEnglishSelected()) {
            if (realFormat.equals("MM月dd日HH:mm:ss", true)) {
                realFormat = "MMM dd HH:mm:ss"
            } else if (realFormat.equals("MM月dd日", true)) {
                realFormat = "MMM dd"
            }
        }
        return try {
            // Starts from the market zone. Only for a futures market is it replaced by the data
            // type's zoneInfo zone, with GMT+8 when the item or zoneInfo is missing, so for
            // non-futures markets dataType is ignored.
            var timeZone = getTimeZone(stockType)
            if (stockType.isFutures()) {
                timeZone = FutureDataTypeUtil.getDataTypeItem(dataType)?.let {
                    it.zoneInfo?.let { str ->
                        val zoneInfo = str.split(",").first()
                        var zone = when (zoneInfo) {
                            "EST" -> TimeZone.getTimeZone("America/New_York")
                            "CST" -> TimeZone.getTimeZone("America/Chicago")
                            else -> TimeZone.getTimeZone("GMT+8")
                        }
                        if (zone == null) zone = TimeZone.getTimeZone("GMT+8")
                        zone
                    }
                } ?: TimeZone.getTimeZone("GMT+8")
            }

            SimpleDateFormat(realFormat).apply {
                this.timeZone = timeZone
            }.format(date)

        } catch (e: IllegalArgumentException) {
            ""
        }
    }

}
