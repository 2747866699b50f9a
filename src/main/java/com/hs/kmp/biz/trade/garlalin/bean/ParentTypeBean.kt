/*
 * Serializable quote record pairing a nullable code with non-null text.
 */
package com.hs.kmp.biz.trade.garlalin.bean

import model.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class ParentTypeBean(
    val code: String?,
    val text: String
) : QuoteBean
