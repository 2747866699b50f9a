/*
 * Serializable leg of a preview request with two required string fields.
 */
package com.hs.kmp.biz.trade.placeorder.preview.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class OrderPreviewLegRequest(
    val stockCode: String,
    val entrustBs: String,
)
