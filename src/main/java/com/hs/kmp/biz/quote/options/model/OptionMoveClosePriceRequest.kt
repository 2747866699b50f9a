/*
 * Carries three required strings, which toParams copies unchanged into a request map.
 */
package com.hs.kmp.biz.quote.options.model

data class OptionMoveClosePriceRequest(
    val securityCode: String,
    val dataType: String,
    val tradeDate: String,
)
