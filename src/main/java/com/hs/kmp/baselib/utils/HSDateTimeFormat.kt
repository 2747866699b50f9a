package com.hs.kmp.baselib.utils

import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.format.DateTimeFormat

/**
 * 統一日期時間格式化的依賴注入介面。
 * 可透過 Koin 提供自訂實作。
 */
interface HSDateTimeFormat {
    /** 月日 (md) */
    val MD: DateTimeFormat<LocalDateTime> get() = localMonthDayFormat(this)

    /** 年月 (ym) */
    val YM: DateTimeFormat<LocalDateTime> get() = localMonthYearFormat(this)

    /** 年月日 (ymd) */
    val YMD: DateTimeFormat<LocalDateTime> get() = localDateFormat(this)

    /** 年月日時分 (ymdhm) */
    val YMD_HM: DateTimeFormat<LocalDateTime> get() = dateHourMinuteFormat(this)

    /** 時分 (hm) */
    val HM: DateTimeFormat<LocalDateTime> get() = hourMinuteFormat(this)

    /** 年月日時分秒 (ymdhms) */
    val YMD_HMS: DateTimeFormat<LocalDateTime> get() = dateTimeFormat(this)

    /** 時分秒 (hms) */
    val HMS: DateTimeFormat<LocalDateTime> get() = hourMinuteSecondFormat(this)
}
