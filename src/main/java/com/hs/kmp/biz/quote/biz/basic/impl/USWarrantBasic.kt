/*
 * Returns the 11 label-and-key pairs used as basic info for US warrants. getBasicInfo keeps no
 * state and rebuilds the list on each call.
 */
package com.hs.kmp.biz.quote.biz.basic.impl

import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.quote.biz.basic.base.BasicAction

class USWarrantBasic : BasicAction {
    override fun getBasicInfo(): List<Pair<String, String>> {
        // The strike label here is qt_strike_price, while USOptionBasic pairs the same
        // "strikePrice" key with qt_exercise_price. "lastTradingDay" and "dueDate" remain separate
        // keys.
        return listOf(
            Pair(first = MR.strings.qt_highest_price.toLocal(), second = "highestPrice"),
            Pair(first = MR.strings.qt_open_price.toLocal(), second = "openPrice"),
            Pair(first = MR.strings.qt_volume.toLocal(), second = "volume"),
            Pair(first = MR.strings.qt_lowest_price.toLocal(), second = "lowestPrice"),
            Pair(first = MR.strings.qt_pre_close_price.toLocal(), second = "preClosePrice"),
            Pair(first = MR.strings.qt_turnover.toLocal(), second = "turnOver"),
            Pair(first = MR.strings.qt_strike_price.toLocal(), second = "strikePrice"),
            Pair(first = MR.strings.qt_last_trading.toLocal(), second = "lastTradingDay"),
            Pair(first = MR.strings.qt_due_date.toLocal(), second = "dueDate"),
            Pair(first = MR.strings.qt_side.toLocal(), second = "side"),
            Pair(first = MR.strings.qt_lot_size.toLocal(), second = "lotSize"),
        )
    }

}
