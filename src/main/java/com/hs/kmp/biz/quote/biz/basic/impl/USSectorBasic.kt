/*
 * Lists the 10 label-and-key pairs for US sector basic info, rebuilt with fresh localized labels
 * on each call to getBasicInfo.
 */
package com.hs.kmp.biz.quote.biz.basic.impl

import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.quote.biz.basic.base.BasicAction

class USSectorBasic : BasicAction{
    override fun getBasicInfo(): List<Pair<String, String>> {
        // The first five keys follow the order of the individual-stock list, but "turnOverRatio"
        // is placed last here, after "totalMarketCap".
        return listOf(
            Pair(first = MR.strings.qt_highest_price.toLocal(), second = "highestPrice"),
            Pair(first = MR.strings.qt_open_price.toLocal(), second = "openPrice"),
            Pair(first = MR.strings.qt_volume.toLocal(), second = "volume"),
            Pair(first = MR.strings.qt_lowest_price.toLocal(), second = "lowestPrice"),
            Pair(first = MR.strings.qt_pre_close_price.toLocal(), second = "preClosePrice"),
            Pair(first = MR.strings.qt_turnover.toLocal(), second = "turnOver"),
            Pair(first = MR.strings.qt_swing.toLocal(), second = "swing"),
            Pair(first = MR.strings.qt_pe_ratio_ttm.toLocal(), second = "peRatioTTM"),
            Pair(first = MR.strings.qt_total_market_cap.toLocal(), second = "totalMarketCap"),
            Pair(first = MR.strings.qt_turnover_ratio.toLocal(), second = "turnOverRatio")
        )
    }

}
