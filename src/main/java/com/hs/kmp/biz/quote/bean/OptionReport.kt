package com.hs.kmp.biz.quote.bean

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so kotlinx.serialization can decode input that lacks any of them.
 * forwardData holds the OptionReportItem list, and the class works wherever a QuoteBean is
 * expected.
 */
@Serializable
data class OptionReport(
    var stockCode: String? = null,   //股票代码
    var stockName: String? = null,   //股票名称
    var marketCode: String? = null,   //市场代码
    var status: String? = null,  //状态
    var showCurrency: String? = null,  //显示货币
    var showDate: String? = null,
    var reportPeriod: String? = null,
    var forwardData: List<OptionReportItem>? = null,
    var tradingTime:String? = null,
    var tradingTimeType: String? = null,
) : QuoteBean
