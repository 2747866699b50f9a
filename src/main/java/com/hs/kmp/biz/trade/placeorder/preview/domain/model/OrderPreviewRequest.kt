package com.hs.kmp.biz.trade.placeorder.preview.domain.model

/**
 * 委托预览请求模型。
 */
data class OrderPreviewRequest(
    val exchangeType: String,
    val stockCode: String,
    val entrustType: String,
    val entrustBs: String,
    val entrustAmount: String,
    val entrustPrice: String?,
    val sessionType: String?,
    val accountType: String?,
    val dataType: String?,
    val isMarginAccount: Boolean,
    val showPreCloseQuantityTip: Boolean,
    val orderType: Int?,
    val orderLegs: List<OrderPreviewLegRequest>?,
)
