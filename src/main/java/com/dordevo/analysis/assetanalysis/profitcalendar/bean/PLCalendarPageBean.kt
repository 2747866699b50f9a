/*
 * Holds one profit calendar page's settings (mode, year, month and row count) and checks whether
 * the chosen year and month are today's, computed lazily.
 */
package com.dordevo.analysis.assetanalysis.profitcalendar.bean

import com.draledor.common.domain.IBean

/**
 * 盈亏日历页面Bean
 */
class PLCalendarPageBean : IBean {

    /** 显示方式 */
    var showMode: Int = 0

    /** 年份*/
    var year: Int = 2016

    /** 月份 */
    var month: Int = -1

    /** 行数，默认4行 */
    var rowCount: Int = 4

    val today: CalendarItem by lazy { CalendarItem.getToday() }

    /**
     * 是否为当前月
     */
    fun isTodayMonth(): Boolean = year == today.year && month == today.month

}
