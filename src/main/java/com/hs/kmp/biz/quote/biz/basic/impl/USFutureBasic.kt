/*
 * Lists the 10 label-and-key pairs used as basic info for US futures, built fresh on each call to
 * getBasicInfo with no state kept.
 */
package com.hs.kmp.biz.quote.biz.basic.impl

import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.quote.biz.basic.base.BasicAction

class USFutureBasic : BasicAction {
    override fun getBasicInfo(): List<Pair<String, String>> {
        // Keys do not always follow the resource names: the last-trading-day label is paired with
        // "dueDate". The "water" entry is given an empty string as its label instead of a
        // localized one.
        return listOf(
            Pair(first = MR.strings.qt_highest_price.toLocal(), second = "highestPrice"),
            Pair(first = MR.strings.qt_open_price.toLocal(), second = "openPrice"),
            Pair(first = MR.strings.qt_volume.toLocal(), second = "volume"),
            Pair(first = MR.strings.qt_lowest_price.toLocal(), second = "lowestPrice"),
            Pair(first = MR.strings.qt_pre_close_price.toLocal(), second = "preClosePrice"),
            Pair(first = MR.strings.qt_position.toLocal(), second = "position"),
            Pair(first = "", "water"),
            Pair(first = MR.strings.qt_pre_settle.toLocal(), second = "preSettle"),
            Pair(
                first = MR.strings.qt_daily_position_change.toLocal(),
                second = "dailyPositionChange"
            ),
            Pair(first = MR.strings.qt_last_trading_day.toLocal(), second = "dueDate"),
        )
    }
}
