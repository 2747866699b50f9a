package com.hs.kmp.baselib.utils

import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.format.DateTimeFormat

/**
 * 統一日期時間格式化的依賴注入介面。
 * 可透過 Koin 提供自訂實作。
 */
interface HSDateTimeFormat {
    /** 月日 (md) */
    val MD: DateTimeFormat<LocalDateTime> get() = localMonthDayFormatOf(this)

    /** 年月 (ym) */
    val YM: DateTimeFormat<LocalDateTime> get() = localMonthYearFormatOf(this)

    /** 年月日 (ymd) */
    val YMD: DateTimeFormat<LocalDateTime> get() = localDateFormatOf(this)

    /** 年月日時分 (ymdhm) */
    val YMD_HM: DateTimeFormat<LocalDateTime> get() = dateHourMinuteFormatOf(this)

    /** 時分 (hm) */
    val HM: DateTimeFormat<LocalDateTime> get() = hourMinuteFormatOf(this)

    /** 年月日時分秒 (ymdhms) */
    val YMD_HMS: DateTimeFormat<LocalDateTime> get() = dateTimeFormatOf(this)

    /** 時分秒 (hms) */
    val HMS: DateTimeFormat<LocalDateTime> get() = hourMinuteSecondFormatOf(this)
}
