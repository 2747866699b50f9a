/*
 * Display modes; init maps "0", "1" and "2" to DAY, WEEK and MONTH.
 */
package com.dordevo.calendar.ncalendar.common

/**
 * 日历显示模式
 */
enum class Model {
    DAY,
    WEEK,
    MONTH,
}
