/*
 * Holds the fixed inputs of one option calculation: prices and codes, dates, buy or sell
 * direction, rate and volatility values, and the legs. It is passed on as a QuoteBean.
 */
package com.dordevo.pla.bean

import quote.QuoteBean

/**
 * As a data class, its equality and copy() cover all sixteen constructor fields. Only
 * singleLegQuantity has a default, which is 1.
 */
data class OptionCalculationInput(
    val generation: Long,
    val parentPrice: String?,
    val parentCode: String?,
    val balancePoint: String?,
    val originalCode: String,
    val dataType: Int,
    val priceType: String,
    val selectedDate: String,
    val expiryDate: String,
    val isBuy: Boolean,
    val optionPrice: Double,
    val riskFreeRate: Double,
    val sigma2: Double,
    val volatilityRate: Double,
    val legs: List<OptionLegInput>,
    val singleLegQuantity: Int = 1
) : QuoteBean
