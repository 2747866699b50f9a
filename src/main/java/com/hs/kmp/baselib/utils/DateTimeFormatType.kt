/*
 * Names the seven date and time layouts, each of which format() maps to one property of the active
 * formatter.
 */
package com.hs.kmp.baselib.utils

/**
 * 日期時間格式類型，對應 HSDateTimeFormat 的各屬性。
 */
enum class DateTimeFormatType {
    MD,
    YM,
    YMD,
    HM,
    HMS,
    YMD_HM,
    YMD_HMS,
}
