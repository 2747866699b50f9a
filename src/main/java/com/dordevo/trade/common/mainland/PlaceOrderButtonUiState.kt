/*
 * Holds the buy and sell button states that mapPlaceOrderButtons returns together.
 */
package com.dordevo.trade.common.mainland

data class PlaceOrderButtonUiState(
    val buy: RestrictionButtonState,
    val sell: RestrictionButtonState
) {
    companion object {
        /**
         * Shortcut for the fully blocked case, with both sides at alpha 0.3.
         */
        fun disabledBoth(): PlaceOrderButtonUiState {
            return PlaceOrderButtonUiState(
                buy = RestrictionButtonState.disabled(),
                sell = RestrictionButtonState.disabled()
            )
        }
    }
}
