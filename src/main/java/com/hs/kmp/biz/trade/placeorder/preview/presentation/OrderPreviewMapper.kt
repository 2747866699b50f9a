/*
 * Turns a domain OrderPreview into display strings for the Success state. Each amount passes
 * through formatRoundedSeparated and then defaultValue. Account change deltas also get a sign
 * prefix. Account change rows are built only for margin requests, in a fixed order (initial
 * margin, maintenance margin, maximum buying power), with titles taken from localized string
 * resources.
 */
package com.hs.kmp.biz.trade.placeorder.preview.presentation

import com.hs.kmp.baselib.utils.formatRoundedSeparated
import com.hs.kmp.biz.ext.defaultValue
import com.hs.kmp.baselib.utils.prefixPositiveSign
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.trade.placeorder.preview.domain.model.OrderPreview
import com.hs.kmp.biz.trade.placeorder.preview.domain.model.OrderPreviewAccountChange
import com.hs.kmp.biz.trade.placeorder.preview.domain.model.OrderPreviewRequest

/**
 * Builds one before/after/changed row, where only the changed value gets prefixPositiveSign
 * applied before the default.
 */
private fun OrderPreviewAccountChange.toAccountChangeUiModel(
    type: OrderPreviewAccountChangeType,
    title: String
): OrderPreviewAccountChangeUiModel {
    return OrderPreviewAccountChangeUiModel(
        type = type,
        title = title,
        beforeValue = preValue.formatRoundedSeparated().defaultValue(),
        afterValue = postValue.formatRoundedSeparated().defaultValue(),
        changedValue = delta.formatRoundedSeparated().prefixPositiveSign().defaultValue()
    )
}

/**
 * 将 OrderPreview 转换为 OrderPreviewUiState
 */
fun OrderPreview.toSuccessUiState(
    direction: OrderPreviewVisibleDirection,
    request: OrderPreviewRequest
): OrderPreviewUiState.Success {
    return OrderPreviewUiState.Success(
        direction = direction,
        feeTotal = feeTotal.formatRoundedSeparated().defaultValue(),
        feeItems = feeItems.map {
            OrderPreviewFeeUiModel(
                name = it.feeItemName.defaultValue(),
                amount = it.feeAmount.formatRoundedSeparated().defaultValue(),
                moneyType = it.moneyType
            )
        },
        accountChanges = if (request.isMarginAccount) listOf(
            initMargin.toAccountChangeUiModel(type = OrderPreviewAccountChangeType.INIT_MARGIN, title = MR.strings.trade_app_10_110.toLocal()),
            maintenanceMargin.toAccountChangeUiModel(type = OrderPreviewAccountChangeType.MAINTENANCE_MARGIN, title = MR.strings.trade_app_10_111.toLocal()),
            maxBuyPower.toAccountChangeUiModel(type = OrderPreviewAccountChangeType.MAX_BUY_POWER, title = MR.strings.trade_app_10_106.toLocal()),
        ) else emptyList(),
        showPreCloseQuantityTip = request.showPreCloseQuantityTip
    )
}
