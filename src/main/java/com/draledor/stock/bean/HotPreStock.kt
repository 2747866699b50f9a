package com.draledor.stock.bean

import quote.QuoteBean

/**
 * 热門股票预约
 */
data class HotPreStock(
    val stockLogo: String?,

    val annDate: String?,
    val dataType: String?,
    val previewUrl: String?,
    val hkStock: Boolean?,
    val id: String?,
    val reportQuarter: String?,
    val reportYear: String?,
    val stockCode: String?,
    val stockName: String?,
    val stockNameEn: String?,
    val stockNameTc: String?,
    val tradingTime: String?,
    val tradingTimeType: Int?,
    val usStock: Boolean?,
    val value: String?,
    val forwardData: List<ForwardItemBean>?,
    ) : QuoteBean
