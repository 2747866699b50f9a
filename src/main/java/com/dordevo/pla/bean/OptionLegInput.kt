/*
 * Holds one option leg's quote fields as nullable strings and implements QuoteBean; no parsing or
 * validation happens here.
 */
package com.dordevo.pla.bean

import model.QuoteBean

data class OptionLegInput(
    val securityCode: String?,
    val optionType: String?,
    val strikePrice: String?,
    val expireDate: String?,
    val iv: String?,
    val lotSize: String?,
    val optionPrice: String?,
    val midPrice: String?,
    val bidPrice: String?,
    val askPrice: String?,
): QuoteBean
