package com.hs.kmp.biz.trade.placeorder.preview.presentation

/**
 * 预览页「账户变化」展示模型。
 *
 * @property title 展示用标题。
 */
data class OrderPreviewAccountChangeUiModel(
    val type: OrderPreviewAccountChangeType,
    val title: String,
    val beforeValue: String,
    val afterValue: String,
    val changedValue: String,
)
