/*
 * Serializable code and value string pair; each stays null when missing from input.
 */
package com.hs.kmp.biz.trade.assets.data.remote.dto.stock

import bean.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class HoldingTagDto(
    val code: String? = null,
    val value: String? = null,
) : QuoteBean
