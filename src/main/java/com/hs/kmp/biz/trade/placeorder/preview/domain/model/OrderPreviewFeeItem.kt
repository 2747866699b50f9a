/*
 * One fee entry: name, amount and money type, each nullable.
 */
package com.hs.kmp.biz.trade.placeorder.preview.domain.model

data class OrderPreviewFeeItem(
    val feeItemName: String?,
    val feeAmount: String?,
    val moneyType: String?,
)
