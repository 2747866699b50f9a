package com.draledor.stock.bean

import model.QuoteBean

/**
 * 财经日历数据
 */
data class CalendarAll(
    val annDate: String?,
    val redirectUrl: String?,
    val calendarItemList: List<CalendarItemBean>?,
) : QuoteBean
