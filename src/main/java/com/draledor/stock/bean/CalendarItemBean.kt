package com.draledor.stock.bean

import model.QuoteBean

/**
 * 实际的数据
 */
data class CalendarItemBean(
    val dataType: String?,
    val starCompany: String?,
    val stockCode: String?,
    val stockLogo: String?,
    val stockName: String?,
    val stockNameEn: String?,
    val annDate: String?,
    val stockNameTc: String?,
    val totalMarketCap: String?,
    val previewUrl: String?,
    val tradingTime: String?,
) : QuoteBean
