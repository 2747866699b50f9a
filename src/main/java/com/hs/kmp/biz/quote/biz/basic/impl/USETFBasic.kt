/*
 * Supplies the ordered list of basic-info fields for US ETFs through BasicAction. Each Pair holds
 * a localized label in first and a plain string key in second. getBasicInfo takes no input and
 * keeps no state, and it builds a new list of 20 entries on every call.
 */
package com.hs.kmp.biz.quote.biz.basic.impl

import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.quote.biz.basic.base.BasicAction

/**
 * The class is stateless, so every instance gives the same keys in the same order. Only the label
 * text can vary, since it comes from toLocal.
 */
class USETFBasic : BasicAction {
    override fun getBasicInfo(): List<Pair<String, String>> {
        // toLocal runs once per entry on each call, so labels are resolved when the list is built
        // rather than cached. The second element is a literal key that does not depend on the
        // label, so editing one leaves the other as it was.
        return listOf(
            Pair(first = MR.strings.qt_highest_price.toLocal(), second = "highestPrice"),
            Pair(first = MR.strings.qt_open_price.toLocal(), second = "openPrice"),
            Pair(first = MR.strings.qt_volume.toLocal(), second = "volume"),
            Pair(first = MR.strings.qt_lowest_price.toLocal(), second = "lowestPrice"),
            Pair(first = MR.strings.qt_pre_close_price.toLocal(), second = "preClosePrice"),
            Pair(first = MR.strings.qt_turnover.toLocal(), second = "turnOver"),
            Pair(first = MR.strings.qt_turnover_ratio.toLocal(), second = "turnOverRatio"),
            Pair(first = MR.strings.qt_swing.toLocal(), second = "swing"),
            Pair(first = MR.strings.qt_total_market_cap.toLocal(), second = "totalMarketCap"),
            Pair(first = MR.strings.qt_highest_52_weeks.toLocal(), second = "highest52Weeks"),
            Pair(first = MR.strings.qt_highest_history.toLocal(), second = "highestHistory"),
            Pair(first = MR.strings.qt_entrust_ratio.toLocal(), second = "entrustRatio"),
            Pair(first = MR.strings.qt_lowest_52_weeks.toLocal(), second = "lowest52Weeks"),
            Pair(first = MR.strings.qt_lowest_history.toLocal(), second = "lowestHistory"),
            Pair(first = MR.strings.qt_volume_ratio.toLocal(), second = "volumeRatio"),
            Pair(first = MR.strings.qt_beta.toLocal(), second = "beta"),
            Pair(
                first = MR.strings.qt_ten_day_return_rate.toLocal(),
                second = "tenDayReturnRate"
            ),
            Pair(first = MR.strings.qt_lot_size.toLocal(), second = "lotSize"),
            Pair(first = MR.strings.qt_return_risk.toLocal(), second = "returnRisk"),
            Pair(first = MR.strings.qt_risk_rate.toLocal(), second = "riskRate")
        )
    }

}
