/*
 * Holds one option contract's quote fields, all as nullable strings, and is typed as a QuoteBean.
 */
package com.hs.kmp.biz.quote.options.bean

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so kotlinx.serialization decodes input with missing keys without
 * error.
 */
@Serializable
data class OptionCombProfitLossLeg(
    val askPrice: String? = null,
    val bidPrice: String? = null,
    val expireDate: String? = null,
    val iv: String? = null,
    val lotSize: String? = null,
    val midPrice: String? = null,
    val optionPrice: String? = null,
    val optionType: String? = null,
    val securityCode: String? = null,
    val strikePrice: String? = null,
) : QuoteBean
