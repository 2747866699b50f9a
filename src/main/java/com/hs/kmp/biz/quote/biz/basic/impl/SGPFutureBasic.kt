/*
 * Returns 10 label/key pairs for this futures quote type through BasicAction, with labels resolved
 * by toLocal() on every call.
 */
package com.hs.kmp.biz.quote.biz.basic.impl

import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.quote.biz.basic.base.BasicAction

/**
 * 新加坡期货基础信息接口
 */
internal class SGPFutureBasic : BasicAction {
    /**
     * Compared with HKFutureBasic, it has no "turnOver", "swing" or "entrustRatio" and puts
     * "position" sixth. It keeps the empty-labelled "water" entry and again pairs
     * qt_last_trading_day with "dueDate".
     */
    override fun getBasicInfo(): List<Pair<String, String>> {
        return listOf(
            Pair(MR.strings.qt_highest_price.toLocal(), "highestPrice"),
            Pair(MR.strings.qt_open_price.toLocal(), "openPrice"),
            Pair(MR.strings.qt_volume.toLocal(), "volume"),
            Pair(MR.strings.qt_lowest_price.toLocal(), "lowestPrice"),
            Pair(MR.strings.qt_pre_close_price.toLocal(), "preClosePrice"),
            Pair(MR.strings.qt_position.toLocal(), "position"),
            Pair("", "water"),
            Pair(MR.strings.qt_pre_settle.toLocal(), "preSettle"),
            Pair(MR.strings.qt_daily_position_change.toLocal(), "dailyPositionChange"),
            Pair(MR.strings.qt_last_trading_day.toLocal(), "dueDate")
        )
    }
}
