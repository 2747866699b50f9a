/*
 * A serializable request that carries a security code, a data type and a strategy, and can check
 * itself before it is sent.
 */
package com.hs.kmp.biz.quote.options.bean

import model.QuoteBean
import kotlinx.serialization.Serializable
import util.digit.DigitStrings

@Serializable
data class QueryExpireDateIntervalReq(
    val securityCode: String,
    val dataType: String,
    val combStrategy: String,// 策略
) : QuoteBean {

    /**
     * Valid only when both codes are non-blank and combStrategy appears in DigitStrings.digits.
     */
    fun isValid(): Boolean = securityCode.isNotBlank() && dataType.isNotBlank() && combStrategy in DigitStrings.digits
}
