/*
 * Holds one stock's quarterly report entry (report period, codes, names, status, trading day,
 * publish rates and labels) as a data class that can be passed wherever QuoteBean is expected.
 */
package com.draledor.stock.bean

import quote.QuoteBean

/**
 * Every field is a nullable String with no default, so callers must pass all thirteen arguments,
 * and the rates arrive as text, possibly null.
 */
data class HistoryStockReport(val reportYear: String?, val reportQuarter: String?,
                              val stockCode: String?, val stockName: String?, val marketCode: String?,
                              val status: String?,
                              val tcStockName: String?, val enStockName: String?, val tradingTime: String?, //交易日
                              val publishRate: String?, // 公布率
                              val publishRate5Days: String?, // 5日公布率
                              val revenueLabel: String?,
                              val earningsPerShareLabel: String?) : QuoteBean {
}
