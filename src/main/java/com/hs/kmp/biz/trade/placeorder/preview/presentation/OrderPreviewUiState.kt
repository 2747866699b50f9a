/*
 * Models the preview screen as exactly one of Loading, Failed or Success, each tagged with the
 * direction it was requested for.
 */
package com.hs.kmp.biz.trade.placeorder.preview.presentation

import com.hs.kmp.biz.trade.placeorder.preview.domain.model.OrderPreviewRequest

sealed class OrderPreviewUiState {
    abstract val direction: OrderPreviewVisibleDirection

    data class Loading(
        override val direction: OrderPreviewVisibleDirection,
    ) : OrderPreviewUiState()

    /**
     * Carries the request that failed.
     */
    data class Failed(
        override val direction: OrderPreviewVisibleDirection,
        val requestSnapshot: OrderPreviewRequest,
    ) : OrderPreviewUiState()

    /**
     * Holds strings that are already formatted; accountChanges is empty for non-margin requests.
     */
    data class Success(
        override val direction: OrderPreviewVisibleDirection,
        val feeTotal: String,
        val feeItems: List<OrderPreviewFeeUiModel>,
        val accountChanges: List<OrderPreviewAccountChangeUiModel>,
        val showPreCloseQuantityTip: Boolean,
    ) : OrderPreviewUiState()
}
