/*
 * Returns 13 label/key pairs for this futures quote type through BasicAction, in the order
 * written, with labels made by calling toLocal() on MR.strings resources.
 */
package com.hs.kmp.biz.quote.biz.basic.impl

import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.quote.biz.basic.base.BasicAction

/**
 * 恒生期货基础信息接口
 */
internal class HKFutureBasic : BasicAction {
    /**
     * The "water" entry is the only one with a literal empty label rather than a resource. The
     * qt_last_trading_day label is paired with the key "dueDate", not "lastTradingDay".
     */
    override fun getBasicInfo(): List<Pair<String, String>> {
        return listOf(
            Pair(MR.strings.qt_highest_price.toLocal(), "highestPrice"),
            Pair(MR.strings.qt_open_price.toLocal(), "openPrice"),
            Pair(MR.strings.qt_volume.toLocal(), "volume"),
            Pair(MR.strings.qt_lowest_price.toLocal(), "lowestPrice"),
            Pair(MR.strings.qt_pre_close_price.toLocal(), "preClosePrice"),
            Pair(MR.strings.qt_turnover.toLocal(), "turnOver"),
            Pair("", "water"),
            Pair(MR.strings.qt_pre_settle.toLocal(), "preSettle"),
            Pair(MR.strings.qt_position.toLocal(), "position"),
            Pair(MR.strings.qt_swing.toLocal(), "swing"),
            Pair(MR.strings.qt_entrust_ratio.toLocal(), "entrustRatio"),
            Pair(MR.strings.qt_daily_position_change.toLocal(), "dailyPositionChange"),
            Pair(MR.strings.qt_last_trading_day.toLocal(), "dueDate"),
        )
    }
}
