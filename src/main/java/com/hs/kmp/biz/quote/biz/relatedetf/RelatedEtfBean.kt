/*
 * Holds one ETF quote row as plain mutable fields on top of StockBaseBean, for
 * kotlinx.serialization to fill. Every value, including flags, prices and percentages, stays a
 * nullable string, so nothing here parses, formats or checks it.
 */
package com.hs.kmp.biz.quote.biz.relatedetf

import com.hs.kmp.biz.quote.stockCenter.bean.StockBaseBean
import kotlinx.serialization.Serializable

/**
 * Each property has a null default, so kotlinx.serialization treats its key as optional and leaves
 * it null when the key is absent. Callers must handle null before showing any value.
 */
@Serializable
class RelatedEtfBean : StockBaseBean() {

    /**
     * 是否实时行情
     */
    var isRealTime: String? = null

    /**
     * 总市值
     */
    var totalMarketCap: String? = null

    /**
     * 股利殖利率
     */
    var dividendYield: String? = null

    /**
     * 今年以来净值表现（%）
     */
    var ytdPerformanceRolling: String? = null

    /**
     * 近一月年化报酬率（%）
     */
    var oneMonthPerformanceRolling: String? = null

    /**
     * 近三月年化报酬率（%）
     */
    var threeMonthPerformanceRolling: String? = null

    /**
     * 发行公司
     */
    var issuer: String? = null

    /**
     * 52周最高&最低
     */
    var highAndLow: String? = null

    /**
     * 成交量
     */
    var volume: String? = null

    /**
     * 经理费(%)
     */
    var expenseRatio: String? = null

    /**
     * 基金总资产
     */
    var aum: String? = null

    /**
     * 成立时间日
     */
    var fundInceptionDate: String? = null

    /**
     * 成交金额
     */
    var turnOver: String? = null

    /**
     * 是否限额
     */
    var highAndLowLimited: String? = null

    /**
     * 成交价
     */
    var lastPrice: String? = null

    /**
     * 是否停牌
     */
    var status: String? = null
}
