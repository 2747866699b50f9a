package com.draledor.stock.bean

import model.QuoteBean

/**
 * 个股研报实体
 */
data class StockReportBean(
    val annDate: String?,
    val showDate: String?,
    val commentTag: String?,
    val commentTcTag: String?,
    val createType: String?,
    val createdBy: String?,
    val createdTime: String?,
    val dataType: String?,
    val enStockName: String?,
    val flagBit: String?,
    val id: String?,
    val industryLabelId: String?,
    val marketCode: String?,
    val previewUrl: String?,
    val publishDate: String?,
    val publishStatus: String?,
    val reportQuarter: String?,
    val reportYear: String?,
    val starCompany: Boolean?,
    val starData: String?,
    val showCurrency: String?,
    val annCurrency: String?,
    val publishCurrency: String?,//币种单位
    val starSimpleContent: String?,
    val starTcContent: String?,
    val status: String?,
    val stockCode: String?,
    val stockName: String?,
    val tcStockName: String?,
    val totalMarketCap: String?,//总市值
    val tradingTime: String?,
    val updateTime: String?,
    val updatedBy: String?,
    val showData: List<ForwardItemBean>?,
    val forwardData: List<ForwardItemBean>?,
    val historyStockReport: HistoryStockReport?
) : QuoteBean
