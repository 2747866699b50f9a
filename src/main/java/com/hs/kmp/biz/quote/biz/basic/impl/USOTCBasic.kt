/*
 * Produces the basic-info fields for US OTC securities. getBasicInfo returns 26 pairs of localized
 * label and string key, built on each call with nothing stored between calls. The keys and their
 * order match USIndividualBasic entry for entry, and the two lists stay identical only if they are
 * changed together.
 */
package com.hs.kmp.biz.quote.biz.basic.impl

import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.quote.biz.basic.base.BasicAction

/**
 * Holds no fields, so every instance and every call yields a list with equal keys in equal order.
 */
class USOTCBasic : BasicAction {
    override fun getBasicInfo(): List<Pair<String, String>> {
        // Label and key are matched by hand rather than derived from each other: the static P/E
        // label pairs with "peRatio" and the dividend TTM label with "dividendRatioTTM". The
        // entries wrapped over several lines are ordinary pairs like the rest.
        return listOf(
            Pair(first = MR.strings.qt_highest_price.toLocal(), second = "highestPrice"),
            Pair(first = MR.strings.qt_open_price.toLocal(), second = "openPrice"),
            Pair(first = MR.strings.qt_volume.toLocal(), second = "volume"),
            Pair(first = MR.strings.qt_lowest_price.toLocal(), second = "lowestPrice"),
            Pair(first = MR.strings.qt_pre_close_price.toLocal(), second = "preClosePrice"),
            Pair(first = MR.strings.qt_turnover.toLocal(), second = "turnOver"),
            Pair(first = MR.strings.qt_turnover_ratio.toLocal(), second = "turnOverRatio"),
            Pair(first = MR.strings.qt_pe_ratio_ttm.toLocal(), second = "peRatioTTM"),
            Pair(first = MR.strings.qt_total_market_cap.toLocal(), second = "totalMarketCap"),
            Pair(first = MR.strings.qt_swing.toLocal(), second = "swing"),
            Pair(first = MR.strings.qt_pe_ratio_static.toLocal(), second = "peRatio"),
            Pair(first = MR.strings.qt_total_shares.toLocal(), second = "totalShares"),
            Pair(first = MR.strings.qt_highest_52_weeks.toLocal(), second = "highest52Weeks"),
            Pair(first = MR.strings.qt_entrust_ratio.toLocal(), second = "entrustRatio"),
            Pair(first = MR.strings.qt_eps_ttm.toLocal(), second = "epsTTM"),
            Pair(first = MR.strings.qt_lowest_52_weeks.toLocal(), second = "lowest52Weeks"),
            Pair(first = MR.strings.qt_volume_ratio.toLocal(), second = "volumeRatio"),
            Pair(
                first = MR.strings.qt_dividend_ratio_ttm.toLocal(),
                second = "dividendRatioTTM"
            ),
            Pair(first = MR.strings.qt_highest_history.toLocal(), second = "highestHistory"),
            Pair(first = MR.strings.qt_lot_size.toLocal(), second = "lotSize"),
            Pair(first = MR.strings.qt_beta.toLocal(), second = "beta"),
            Pair(first = MR.strings.qt_lowest_history.toLocal(), second = "lowestHistory"),
            Pair(
                first = MR.strings.qt_ten_day_return_rate.toLocal(),
                second = "tenDayReturnRate"
            ),
            Pair(first = MR.strings.qt_risk_rate.toLocal(), second = "riskRate"),
            Pair(first = MR.strings.qt_return_risk.toLocal(), second = "returnRisk"),
            Pair(first = MR.strings.qt_exchange_ratio.toLocal(), second = "exchangeRatio")
        )
    }

}
