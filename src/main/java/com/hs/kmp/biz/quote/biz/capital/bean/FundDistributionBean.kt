/*
 * Holds buy and sell amounts in small, mid, big and extra-large tiers as nullable strings,
 * serializable and usable as a QuoteBean.
 */
package com.hs.kmp.biz.quote.biz.capital.bean

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so input missing any tier still deserializes, and values are never
 * parsed into numbers here.
 */
@Serializable
data class FundDistributionBean(
    var sellSmall: String? = null,
    var sellMid: String? = null,
    var sellBig: String? = null,
    var sellExtraLarge: String? = null,
    var buySmall: String? = null,
    var buyMid: String? = null,
    var buyBig: String? = null,
    var buyExtraLarge: String? = null,
): QuoteBean
