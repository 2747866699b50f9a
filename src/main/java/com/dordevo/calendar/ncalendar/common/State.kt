/*
 * Component state; init maps "1" to COLLAPSE and any other value to EXPANDED.
 */
package com.dordevo.calendar.ncalendar.common

/**
 * 构成日历的组件状态
 */
enum class State {
    EXPANDED,
    COLLAPSE,
}
