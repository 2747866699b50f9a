/*
 * Gives the default formatter object. Each of the seven formats is overridden by calling the same
 * builder functions the interface defaults use, with this object passed as the argument.
 */
package com.hs.kmp.baselib.utils

import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.format.DateTimeFormat

/**
 * 預設實作，於 Koin 未提供實例時使用。
 */
internal object HSDateTimeFormatImpl : HSDateTimeFormat {
    /**
     * These are getters, so each read calls the builder again.
     */
    override val MD: DateTimeFormat<LocalDateTime> get() = localMonthDayFormat(this)
    override val YM: DateTimeFormat<LocalDateTime> get() = localMonthYearFormat(this)
    override val YMD: DateTimeFormat<LocalDateTime> get() = localDateFormat(this)
    override val YMD_HM: DateTimeFormat<LocalDateTime> get() = dateHourMinuteFormat(this)
    override val YMD_HMS: DateTimeFormat<LocalDateTime> get() = dateTimeFormat(this)
    override val HM: DateTimeFormat<LocalDateTime> get() = hourMinuteFormat(this)
    override val HMS: DateTimeFormat<LocalDateTime> get() = hourMinuteSecondFormat(this)
}
