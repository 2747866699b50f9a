/*
 * Carries an order preview's launch inputs as one Serializable value, including the direction
 * context and optional per-leg snapshots, so the whole set can travel together.
 */
package com.dordevo.trade.placeorder.preview

import com.hs.kmp.trade.execution.component.ordertype.OrderType
import java.io.Serializable

data class OrderPreviewLaunchParams(
    val exchangeType: String,
    val stockCode: String,
    val dataType: String,
    val stockId: String?,
    val entrustType: OrderType,
    val entrustPrice: String?,
    val entrustAmount: String,
    val sessionType: String?,
    val accountType: String,
    val isMarginAccount: Boolean,
    val preCloseQuantity: String?,
    val directionContext: OrderPreviewDirectionContext,
    val orderType: Int? = null,
    val orderLegs: List<OrderPreviewLegSnapshot>? = null
) : Serializable {
    companion object {
        const val ARG_PARAMS = "order_preview_launch_params"
        const val ACCOUNT_TYPE_CASH = "1"
        const val ACCOUNT_TYPE_MARGIN = "2"

        /**
         * Maps the margin flag to an account-type code: true gives ACCOUNT_TYPE_MARGIN ("2") and
         * false gives ACCOUNT_TYPE_CASH ("1"), so these two codes are the only results.
         */
        fun accountTypeOf(isMarginAccount: Boolean): String {
            return if (isMarginAccount) ACCOUNT_TYPE_MARGIN else ACCOUNT_TYPE_CASH
        }
    }
}
