/*
 * A serializable quote bean holding a nullable security code and data type.
 */
package com.hs.kmp.datacenter.model

import quote.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
open class StockParam(
    val securityCode: String?,
    val dataType: String?
): QuoteBean
