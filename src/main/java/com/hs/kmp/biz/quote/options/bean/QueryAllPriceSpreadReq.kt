/*
 * Serializable request for an option strategy spread query, with a check of its fields before it
 * is sent.
 */
package com.hs.kmp.biz.quote.options.bean

import model.QuoteBean
import kotlinx.serialization.Serializable
import util.digit.DigitStrings

/**
 * 查询期权组合策略 - 查询价差
 *
 * combStrategy 必须在允许的取值列表中
 */
@Serializable
data class QueryAllPriceSpreadReq(
    val securityCode: String,
    val dataType: String,
    val combStrategy: String,
) : QuoteBean {

    /**
     * True only when both codes hold non-whitespace text and combStrategy is an entry of
     * DigitStrings.digits.
     */
    fun isValid(): Boolean {
        return !securityCode.isBlank()
                && !dataType.isBlank()
                && DigitStrings.digits.contains(combStrategy)
    }
}
