/*
 * The day a week starts on; init maps "1" to MONDAY and any other value to SUNDAY.
 */
package com.dordevo.calendar.ncalendar.common

/**
 * 每周第一天
 */
enum class FirstDayOfWeek {
    MONDAY,
    SUNDAY,
}
