/*
 * Holds one option report indicator as nullable strings, serializable with kotlinx.serialization
 * and usable wherever a QuoteBean is expected.
 */
package com.hs.kmp.biz.quote.bean

import model.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so decoding accepts input that lacks any key, and values stay
 * unparsed strings.
 */
@Serializable
data class OptionReportItem(
    var indicatorName: String? = null,
    var upDownTypeRate: String? = null,
    var numerical: String? = null,
    var unit: String? = null,
    var upDownTypeCode: String? = null,
    var oriNumerical: String? = null,
    var id: String? = null,
    var indicatorEnName: String? = null,
    var upDownType: String? = null,
    var indicatorTcName: String? = null
) : QuoteBean
