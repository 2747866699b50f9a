/*
 * Carries one stock's trading and forecast values, counts and a history list as a QuoteBean; every
 * field is nullable and defaults to null.
 */
package com.hs.kmp.biz.quote.explore.bean

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Because every property has a default, kotlinx.serialization treats each key as optional, so a
 * missing field decodes to null instead of failing.
 */
@Serializable
data class FinancialTradeBean(
    // 股票代码
    var stockCode: String? = null,
    // 股票名称
    var stockName: String? = null,
    // 币种
    var showCurrency: Int? = null,
    // 市场
    var marketCode: String? = null,
    // 状态
    var status: Int? = null,
    // 日期
    var showDate: String? = null,
    // 交易时间
    var tradingTime: String? = null,
    // 交易时间类型
    var tradingTimeType: String? = null,
    // 剩余天数
    var remainingDays: Int? = null,
    // 预测营收增长率
    var forecastRevenueGrowthRate: String? = null,
    // 预测净利润增长率
    var forecastNetIncomeGrowthRate: String? = null,
    // 上涨数量
    var riseCount: Int? = null,
    // 下跌数量
    var fallCount: Int? = null,
    // 平数量
    var flatCount: Int? = null,
    // 历史数据
    var historyData: List<FinancialTradeHistoryItemBean>? = null,
) : QuoteBean
