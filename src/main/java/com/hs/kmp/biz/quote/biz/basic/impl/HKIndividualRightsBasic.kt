/*
 * Returns 14 label/key pairs through BasicAction for this quote type, each pairing toLocal() text
 * from an MR.strings resource with a key string, in the order written.
 */
package com.hs.kmp.biz.quote.biz.basic.impl

import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.quote.biz.basic.base.BasicAction

/**
 * 恒生窝轮基础信息接口
 */
internal class HKIndividualRightsBasic : BasicAction {
    /**
     * Here qt_last_trading_day is paired with "lastTradingDay", while HKFutureBasic pairs the same
     * label with "dueDate", so a shared label does not mean a shared key across these classes.
     * This list also adds "firstTradingDay".
     */
    override fun getBasicInfo(): List<Pair<String, String>> {
        return listOf(
            Pair(MR.strings.qt_highest_price.toLocal(), "highestPrice"),
            Pair(MR.strings.qt_open_price.toLocal(), "openPrice"),
            Pair(MR.strings.qt_volume.toLocal(), "volume"),
            Pair(MR.strings.qt_lowest_price.toLocal(), "lowestPrice"),
            Pair(MR.strings.qt_pre_close_price.toLocal(), "preClosePrice"),
            Pair(MR.strings.qt_turnover.toLocal(), "turnOver"),
            Pair(MR.strings.qt_swing.toLocal(), "swing"),
            Pair(MR.strings.qt_entrust_ratio.toLocal(), "entrustRatio"),
            Pair(MR.strings.qt_first_trading_day.toLocal(), "firstTradingDay"),
            Pair(MR.strings.qt_highest_history.toLocal(), "highestHistory"),
            Pair(MR.strings.qt_volume_ratio.toLocal(), "volumeRatio"),
            Pair(MR.strings.qt_last_trading_day.toLocal(), "lastTradingDay"),
            Pair(MR.strings.qt_lowest_history.toLocal(), "lowestHistory"),
            Pair(MR.strings.qt_lot_size.toLocal(), "lotSize")
        )
    }
}
