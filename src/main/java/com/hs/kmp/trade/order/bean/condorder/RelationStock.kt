/*
 * Holds a related security's code, exchange, data type and names, usable wherever a QuoteBean is
 * expected.
 */
package com.hs.kmp.trade.order.bean.condorder

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so kotlinx.serialization can decode input that leaves any of them
 * out.
 */
@Serializable
data class RelationStock(
    val securityName: String? = null,
    val dataType: Int? = null,
    val securityCode: String? = null,
    val exchangeType: String? = null,
    val securityNameEN: String? = null,
    val securityNameTW: String? = null,
) : QuoteBean
