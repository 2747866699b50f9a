/*
 * Translates the BUY/SELL side the user sees into an integer direction code, using the order
 * context to decide when a preset code overrides the tap and when short-capable instruments get
 * different codes.
 */
package com.dordevo.trade.placeorder.preview

import com.hs.kmp.biz.trade.placeorder.preview.presentation.OrderPreviewVisibleDirection

object OrderPreviewDirectionCalculator {

    fun calculate(
        visibleDirection: OrderPreviewVisibleDirection,
        context: OrderPreviewDirectionContext,
    ): Int {
        val clickBs = visibleDirection.toClickBs()

        // Futures always use the tap code, and combined options prefer comboEntrustBs. For all
        // other orders a non-null modifyEntrustBs wins; only if it is null do the short rules
        // apply. For example, with isSupportShort and positionStatus 0, BUY gives 1 and SELL gives
        // 4, while positionStatus 2 gives 3 and 4.
        return when {
            context.isFutures -> clickBs
            context.isCombinedOption -> context.comboEntrustBs ?: clickBs
            else -> context.modifyEntrustBs ?: when {
                context.isSupportShort && context.positionStatus == 1 -> clickBs

                context.isSupportShort && context.positionStatus == 2 -> {
                    when (visibleDirection) {
                        OrderPreviewVisibleDirection.BUY -> 3
                        OrderPreviewVisibleDirection.SELL -> 4
                    }
                }

                context.isSupportShort -> {
                    when (visibleDirection) {
                        OrderPreviewVisibleDirection.BUY -> 1
                        OrderPreviewVisibleDirection.SELL -> 4
                    }
                }

                else -> clickBs
            }
        }
    }

    fun initialDirection(context: OrderPreviewDirectionContext): OrderPreviewVisibleDirection =
        when {
            context.isCombinedOption && context.comboEntrustBs == 2 -> OrderPreviewVisibleDirection.SELL
            else -> OrderPreviewVisibleDirection.BUY
        }

    /**
     * These are the default codes, used whenever no context rule replaces them.
     */
    fun OrderPreviewVisibleDirection.toClickBs(): Int =
        when (this) {
            OrderPreviewVisibleDirection.BUY -> 1
            OrderPreviewVisibleDirection.SELL -> 2
        }
}
