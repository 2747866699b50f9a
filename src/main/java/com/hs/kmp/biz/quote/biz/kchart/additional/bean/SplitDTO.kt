/*
 * Serializable bean with three optional text fields, each defaulting to null so that keys missing
 * from the input still decode.
 */
package com.hs.kmp.biz.quote.biz.kchart.additional.bean

import base.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class SplitDTO(
    val date: String? = null,
    val type: String? = null,
    val message: String? = null
) : QuoteBean
