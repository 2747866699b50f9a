/*
 * Turns conditional order status codes and condition-type codes into localized labels from string
 * resources. Both lookups are plain when tables over the integer code. Several status codes share
 * one label, and null or any unlisted code gives an empty string rather than an error.
 */
package com.dordevo.trade.order.tools

import com.dordevo.trade.order.R
import com.draledor.common.tools.ResourceUtils

object CondOrderHelper {

    /**
     * Codes 1 and 13 share one label, as do 2, 6 and 23, and also 16 and 17. Codes 41 to 43 map to
     * three separate stage labels. Code 7, for example, is unlisted and returns "".
     */
    fun getStatusName(status: Int?): String {
        return when (status) {
            1, 13 -> ResourceUtils.getStringById(R.string.ts_wailting)

            2, 6, 23 -> ResourceUtils.getStringById(R.string.ts_triggered)

            3 -> ResourceUtils.getStringById(R.string.ts_paused)

            4 -> ResourceUtils.getStringById(R.string.ts_expired)


            5 -> ResourceUtils.getStringById(R.string.ts_delete)

            16, 17 -> ResourceUtils.getStringById(R.string.ts_invalid)

            41 -> ResourceUtils.getStringById(R.string.ts_cond_orders_stage_1)

            42 -> ResourceUtils.getStringById(R.string.ts_cond_orders_stage_2)

            43 -> ResourceUtils.getStringById(R.string.ts_cond_orders_stage_3)

            10 -> ResourceUtils.getStringById(R.string.ts_canceled)

            12 -> ResourceUtils.getStringById(R.string.ts_hibernate)

            else -> ""
        }
    }

    /**
     * Each listed type has its own label, and branch order does not matter because every branch
     * matches an exact value, so 13 listed before 12 is harmless. Unlisted types such as 6 through
     * 9 or 14 give "".
     */
    fun getCondName(condType: Int?): String {
        return when (condType) {
            1 -> ResourceUtils.getStringById(R.string.ts_cond_arrival_price)
            2 -> ResourceUtils.getStringById(R.string.ts_cond_good_after_time)
            3 -> ResourceUtils.getStringById(R.string.ts_cond_bracket)
            4 -> ResourceUtils.getStringById(R.string.ts_cond_pegged_to_stock)
            5 -> ResourceUtils.getStringById(R.string.ts_cond_trailing_stop)
            10 -> ResourceUtils.getStringById(R.string.ts_cond_gridex)
            11 -> ResourceUtils.getStringById(R.string.ts_cond_trailing_stop_buy)
            16 -> ResourceUtils.getStringById(R.string.ts_cond_combination)
            13 -> ResourceUtils.getStringById(R.string.ts_txt_order_ticket)
            12 -> ResourceUtils.getStringById(R.string.ts_cond_pure_price)
            15 -> ResourceUtils.getStringById(R.string.ts_cond_pure)
            else -> ""
        }
    }
}
