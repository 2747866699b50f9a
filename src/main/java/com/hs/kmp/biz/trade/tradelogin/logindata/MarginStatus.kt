/*
 * Serializable holder of three nullable status strings, agtMarginStatus, usMarginStatus and
 * hkMarginStatus, each defaulting to null.
 */
package com.hs.kmp.biz.trade.tradelogin.logindata

import bean.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class MarginStatus(
    var agtMarginStatus:String? = null,
    var usMarginStatus:String? = null,
    var hkMarginStatus:String? = null,
):QuoteBean
