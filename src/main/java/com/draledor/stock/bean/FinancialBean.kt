package com.draledor.stock.bean

/**
 * 财政、财报
 */
data class FinancialBean(
    val calendars: List<CalendarAll>?,
    val hotPreStocks: List<HotPreStock>?,
) : quote.QuoteBean
