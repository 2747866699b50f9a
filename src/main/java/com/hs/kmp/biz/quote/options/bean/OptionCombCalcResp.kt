/*
 * Carries the result of an option combination calculation, with its theoretical price, change
 * against the current price, intrinsic and time value, combined Greeks and a volatility list, all
 * as nullable values.
 */
package com.hs.kmp.biz.quote.options.bean

import model.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so kotlinx.serialization treats each key as optional, and input
 * missing any key still decodes; volList may itself hold null entries.
 */
@Serializable
data class OptionCombCalcResp(
    /**
     * 组合理论价格
     */
    val price: String? = null,
    /**
     * 较当前价格
     */
    val compareCurrentPrice: String? = null,
    /**
     * 内在价值
     */
    val intrinsicValue: String? = null,
    /**
     * 时间价值
     */
    val timeValue: String? = null,
    /**
     * 组合Delta
     */
    val delta: String? = null,
    /**
     * 组合Gamma
     */
    val gamma: String? = null,
    /**
     * 组合Vega
     */
    val vega: String? = null,
    /**
     * 组合Theta
     */
    val theta: String? = null,
    /**
     * 组合Rho
     */
    val rho: String? = null,
    /**
     * 波动率列表
     */
    val volList: List<OptionCombCalcVol?>? = null
) : QuoteBean
