/*
 * Holds one leg of an option combination as nullable strings, serializable and typed as a
 * QuoteBean.
 */
package com.hs.kmp.biz.quote.options.bean

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so decoding input that lacks any of these keys still succeeds;
 * numeric-looking values stay unparsed strings.
 */
@Serializable
data class OptionCombDetailLeg(
    val securityCode: String? = null,
    val dataType: String? = null,
    val direction: String? = null,
    val ratio: String? = null,
    val multiplier: String? = null,
    val lastPrice: String? = null,
    val expiredFlag: String? = null,
    val isRealTime: String? = null,
    val name: String? = null,
    val highAndLow: String? = null,
    val highAndLowLimited: String? = null
) : QuoteBean
