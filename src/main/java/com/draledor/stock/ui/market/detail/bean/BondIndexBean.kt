/*
 * Holds one bond index's quote, yield and return figures in an immutable data class whose fields
 * are all nullable.
 */
package com.draledor.stock.ui.market.detail.bean

import com.draledor.common.domain.IBean

/**
 * Every figure except dataType, including prices and returns, is a String and must be parsed
 * before any arithmetic. No parameter has a default, so every constructor call must supply each
 * value, even if it is null.
 */
data class BondIndexBean(
    val isinCode: String?,
    val name: String?,
    val currency: String?,
    val currentDate: String?,
    val price: String?,
    val preClosePrice: String?,
    val yieldWorst: String?,
    val yieldMaturity: String?,
    val indexValue: String?,
    val oas: String?,
    val returnInception: String?,
    val returnDaily: String?,
    val returnMonth: String?,
    val returnYear: String?,
    val return3Month: String?,
    val return6Month: String?,
    val return12Month: String?,
    val highAndLow: String?,
    val highAndLowLimited: String?,
    val rating: String?,
    val returnType: String?,
    val dataType: Int?,
    val tradeStatus: String?,
    val tradeStatusDescr: String?,
    val tradeTime: String?,
    val currentTime: String?,
    val open: String?,
    val close: String?,
    val high: String?,
    val low: String?,
    val bid: String?,
    val ask: String?
) : IBean
