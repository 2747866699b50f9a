package com.hs.kmp.biz.quote.biz.financial.bean

import model.QuoteBean
import kotlinx.serialization.Serializable

/**
 * 利润分配
 * 信息
 * */
@Serializable
data class DividendBean(
    var exdate: String? = null,
    var dividendDate: String? = null,
    var innerCode: String? = null,
    var dividendTypeDesc: String? = null,
    var ifSpeDividend: String? = null,
    var reportTypeDesc: String? = null,
    var dividendType: String? = null,
    var starTransferDeadline: String? = null,
    var reportType: String? = null,
    var firstDeclarDate: String? = null,
    var endTransferDeadline: String? = null,
    var ifDividend: String? = null,
    var recordDate: String? = null,
    var id: String? = null,
    var fiscalYear: String? = null,
    var planExplainCn: String? = null,
    var planExplainEn: String? = null,
    var planExplainTd: String? = null,
    var latestDeclarDate: String? = null,
    var warrantListedDate: String? = null,
    var planSchedule: String? = null,
    var planScheduleDesc: String? = null,
    var physicalDeliverDate: String? = null,
    var currencyName: String? = null,
    var currencyCode: String? = null,
    var dividendRatio: String? = null,
    var bonusDeliverDate: String? = null,
    var bonusListedDate: String? = null,
    var close: String? = null,
    var highAndLowLimited: String? = null,
    var warrantDeliverDate: String? = null,
): QuoteBean
