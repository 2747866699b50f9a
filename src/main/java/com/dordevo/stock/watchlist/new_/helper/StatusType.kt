/*
 * Pairs each status code string with the string resource shown for it.
 */
package com.dordevo.stock.watchlist.new_.helper

import com.dordevo.stock.watchlist.R

enum class StatusType(val code: String, val stringRes: Int) {
    SUSPENSION("1", R.string.status_suspension),
    TRADING_HALT_OR_SUSPEND("2",  R.string.status_trading_suspend),
    DELIST("4",  R.string.status_delist),
    RECOVERED("5",  R.string.status_recovered),
    TO_BE_LIST("6",  R.string.status_planned_listing),
    OUT_OF_DATE("8",  R.string.out_of_date)
}
