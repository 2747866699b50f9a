/*
 * Decides whether order buttons stay usable and how transparent they look when a restriction
 * applies. Each public method takes the caller's original button state and a restricted flag. When
 * the flag is false, that state passes through. When it is true, the inputs only ever narrow it: a
 * button is never enabled by restriction if the caller had it disabled. The object holds no state,
 * so calls can come in any order.
 */
package com.dordevo.trade.common.mainland

import java.math.BigDecimal

object MainlandRestrictionUiStateMapper {

    fun mapPlaceOrderButtons(
        restricted: Boolean,
        positionStatus: Int?,
        fromCoveredStrategy: Boolean,
        isCrypto: Boolean,
        cryptoLongCloseAvailable: String?,
        originalBuyEnabled: Boolean,
        originalSellEnabled: Boolean,
        originalBuyAlpha: Float,
        originalSellAlpha: Float
    ): PlaceOrderButtonUiState {
        // When unrestricted, both buttons keep the caller's own enabled flags and alpha values
        // untouched.
        if (!restricted) {
            return PlaceOrderButtonUiState(
                buy = RestrictionButtonState(
                    enabled = originalBuyEnabled,
                    alpha = originalBuyAlpha
                ),
                sell = RestrictionButtonState(
                    enabled = originalSellEnabled,
                    alpha = originalSellAlpha
                )
            )
        }

        // Checks run in order, so a covered strategy disables both buttons whatever the crypto
        // flag or position status say.
        if (fromCoveredStrategy) {
            return PlaceOrderButtonUiState.disabledBoth()
        }

        if (isCrypto) {
            // For crypto the position status is ignored, and only sell can stay active while the
            // available amount is above zero. For example, "0.5" keeps sell, while "0" or null
            // disables both.
            return if (isPositiveAmount(cryptoLongCloseAvailable)) {
                PlaceOrderButtonUiState(
                    buy = RestrictionButtonState.disabled(),
                    sell = RestrictionButtonState(
                        enabled = originalSellEnabled,
                        alpha = originalSellAlpha
                    )
                )
            } else {
                PlaceOrderButtonUiState.disabledBoth()
            }
        }

        // Status 1 keeps only sell and 2 keeps only buy, each with its original flag and alpha.
        // Null, 0 or any other value disables both.
        return when (positionStatus) {
            null, 0 -> PlaceOrderButtonUiState.disabledBoth()
            1 -> PlaceOrderButtonUiState(
                buy = RestrictionButtonState.disabled(),
                sell = RestrictionButtonState(
                    enabled = originalSellEnabled,
                    alpha = originalSellAlpha
                )
            )
            2 -> PlaceOrderButtonUiState(
                buy = RestrictionButtonState(
                    enabled = originalBuyEnabled,
                    alpha = originalBuyAlpha
                ),
                sell = RestrictionButtonState.disabled()
            )
            else -> PlaceOrderButtonUiState.disabledBoth()
        }
    }

    fun mapConditionOrderButton(
        restricted: Boolean,
        entrustBs: Int,
        isGridCondition: Boolean,
        isFutures: Boolean,
        positionStatus: Int?,
        originalEnabled: Boolean
    ): RestrictionButtonState {
        // Unlike the place-order mapping, no original alpha is passed in, so the state is rebuilt
        // from the flag with alpha 1 or 0.3.
        if (!restricted) return RestrictionButtonState.fromEnabled(originalEnabled)
        // Grid conditions are blocked outright under restriction, before entrustBs or the product
        // type is looked at.
        if (isGridCondition) return RestrictionButtonState.disabled()

        // Futures allow one entrustBs per position status: 1 pairs with 2, 2 pairs with 1, and any
        // other status allows nothing. Other products allow entrustBs 2 or 3 whatever the status,
        // so entrustBs 1 on a non-futures product is blocked.
        val isAllowed = if (isFutures) {
            when (positionStatus) {
                1 -> entrustBs == 2
                2 -> entrustBs == 1
                else -> false
            }
        } else {
            entrustBs == 2 || entrustBs == 3
        }

        // Restriction only removes access, so a button the caller already disabled stays disabled
        // even when its case is allowed.
        return RestrictionButtonState.fromEnabled(originalEnabled && isAllowed)
    }

    fun mapBondOrderButton(
        restricted: Boolean,
        isBuy: Boolean,
        originalEnabled: Boolean
    ): RestrictionButtonState {
        if (!restricted) return RestrictionButtonState.fromEnabled(originalEnabled)
        // Under restriction the buy side is always disabled, while the sell side keeps its
        // original flag.
        return if (isBuy) RestrictionButtonState.disabled()
        else RestrictionButtonState.fromEnabled(originalEnabled)
    }

    private fun isPositiveAmount(value: String?): Boolean {
        // Each ?. step short-circuits to null, so null, blank, non-numeric, zero and negative
        // strings all give false. Since compareTo ignores scale, "0.00" counts as zero.
        return value?.trim()?.toBigDecimalOrNull()?.compareTo(BigDecimal.ZERO)?.let { it > 0 } == true
    }
}
