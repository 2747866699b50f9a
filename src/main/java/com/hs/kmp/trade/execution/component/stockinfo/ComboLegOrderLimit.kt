/*
 * Holds one combo leg's code, limit-rate strings, quantity cap, ratio and direction for the limit
 * calculations.
 */
package com.hs.kmp.trade.execution.component.stockinfo

import bean.QuoteBean

data class ComboLegOrderLimit(
    val securityCode: String?,
    val priceLowerLimitRate: String?,
    val priceUpperLimitRate: String?,
    val qtyUpperLimit: String?,
    val ratio: Int,
    val direction: String?,
):QuoteBean
