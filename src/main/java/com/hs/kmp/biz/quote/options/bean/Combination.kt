/*
 * Holds one serializable combination entry whose fields all default to null, so partial data still
 * decodes, and checks whether the entry is usable.
 */
package com.hs.kmp.biz.quote.options.bean

import common.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class Combination(
    val securityCode: String? = null,
    val dataType: String? = null,
    val optionType: String? = null,
    val strikePrice: String? = null,
    val expireDate: String? = null,
    val settlementDateType: String? = null,
    val direction: String? = null,
    val ratio: Int? = null,
    val securityName: String? = null,
) : QuoteBean {
    fun isValid(): Boolean {
        // Valid needs non-blank code and type, a ratio above zero (null counts as 0, so fails) and
        // a direction listed in OptionCombinationLegParam.DIRECTIONS.
        val valid = !securityCode.isNullOrBlank() && !dataType.isNullOrBlank() &&
                (ratio ?: 0) > 0 && OptionCombinationLegParam.DIRECTIONS.contains(direction)
        return valid
    }
}
