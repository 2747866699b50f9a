/*
 * Domain result of an order preview: fees, plus account changes for buying power and two margins.
 */
package com.hs.kmp.biz.trade.placeorder.preview.domain.model

data class OrderPreview(
    val feeTotal: String?,
    val feeItems: List<OrderPreviewFeeItem>,
    val maxBuyPower: OrderPreviewAccountChange,
    val initMargin: OrderPreviewAccountChange,
    val maintenanceMargin: OrderPreviewAccountChange,
)
