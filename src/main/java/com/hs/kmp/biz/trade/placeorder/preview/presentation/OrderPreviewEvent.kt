package com.hs.kmp.biz.trade.placeorder.preview.presentation

/**
 * Sealed, so an exhaustive when over events must change whenever a subtype is added.
 */
sealed class OrderPreviewEvent {
    /** A visible direction was selected. */
    data class DirectionSelected(
        val direction: OrderPreviewVisibleDirection,
    ) : OrderPreviewEvent()
}
