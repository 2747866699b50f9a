/*
 * Holds a set of nullable permission strings, one per market or feature, as a kotlinx-serializable
 * data class that implements QuoteBean.
 */
package com.hs.kmp.biz.quote.permisson.bean

import model.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Under default kotlinx decoding settings, every key except preMarketOptionPermission must be
 * present in the input, though its value may be null. A missing preMarketOptionPermission decodes
 * as null.
 */
@Serializable
data class Real(
    val ASharePermission: String?,
    val GlobalFuturesPermission: String?,
    val HKFuturesPermission: String?,
    val HKPermission: String?,
    val OptionPermission: String?,
    val SGPFuturesPermission: String?,
    val USPermission: String?,
    val depthOrderBookPermission: String?,
    val newHKPermission: String?,
    val usCodeIndicesPermission: String?,
    val usNightPermission: String?,
    val digitalCurrencyPermission: String?,
    val preMarketOptionPermission: String? = null
) : QuoteBean
