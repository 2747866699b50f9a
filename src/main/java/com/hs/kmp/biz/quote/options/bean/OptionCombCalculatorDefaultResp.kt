/*
 * Carries an option combination calculator's default result as a QuoteBean, keeping every numeric
 * value as a nullable string and the volatility entries in a nullable list.
 */
package com.hs.kmp.biz.quote.options.bean

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Null defaults let decoding accept a payload that lacks any field, so callers must handle nulls
 * and parse the strings themselves.
 */
@Serializable
data class OptionCombCalculatorDefaultResp(
    val underlyingPrice: String? = null,
    val riskFreeRate: String? = null,
    val calcType: String? = null,
    val pricingModelType: String? = null,
    val priceType: String? = null, //	价格类型
    val startSettleDate: String? = null,
    val price: String? = null,
    val compareCurrentPrice: String? = null, //	与当前价格的比较
    val intrinsicValue: String? = null, //	内在价值
    val timeValue: String? = null, //	时间价值
    val delta: String? = null,
    val gamma: String? = null,
    val vega: String? = null,
    val theta: String? = null,
    val rho: String? = null,
    val volList: List<OptionCombCalcVol?>? = null
) : QuoteBean
