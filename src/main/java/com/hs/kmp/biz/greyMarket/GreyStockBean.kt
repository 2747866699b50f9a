/*
 * Serializable QuoteBean with mutable securityCode and tradeDate, each null when absent.
 */
package com.hs.kmp.biz.greyMarket

import bean.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class GreyStockBean(
    var securityCode: String? = null,
    var tradeDate: String? = null
) : QuoteBean
