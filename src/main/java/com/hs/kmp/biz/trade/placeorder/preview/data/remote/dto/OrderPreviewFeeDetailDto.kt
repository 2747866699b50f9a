/*
 * Serializable fee detail; each field is an optional string, null when missing from input.
 */
package com.hs.kmp.biz.trade.placeorder.preview.data.remote.dto

import bean.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class OrderPreviewFeeDetailDto(
    val feeItemName: String? = null,
    val feeAmount: String? = null,
    val moneyType: String? = null,
) : QuoteBean
