/*
 * Names the security and data type to request a quote for.
 */
package com.hs.kmp.trade.execution.ordermodify.domain.model

import bean.QuoteBean

data class OrderModifyQuoteTarget(
    val securityCode: String,
    val dataType: String
) : QuoteBean
