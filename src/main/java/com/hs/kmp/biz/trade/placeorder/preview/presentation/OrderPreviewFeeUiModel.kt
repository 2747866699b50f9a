package com.hs.kmp.biz.trade.placeorder.preview.presentation

/** 预览页「费用明细」展示模型。 */
data class OrderPreviewFeeUiModel(
    val name: String,
    val amount: String,
    val moneyType: String?,
)
