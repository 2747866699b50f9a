/*
 * Gives the 8 label-and-key pairs for US index basic info. getBasicInfo rebuilds the list,
 * localizing each label, on every call.
 */
package com.hs.kmp.biz.quote.biz.basic.impl

import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.quote.biz.basic.base.BasicAction

class USIndexBasic: BasicAction  {
    override fun getBasicInfo(): List<Pair<String, String>> {
        // Unlike the other US lists here, the third entry is "swing" rather than "volume", which
        // moves to sixth place. This list holds no turnover or lot-size keys.
        return listOf(
            Pair(first = MR.strings.qt_highest_price.toLocal(), second = "highestPrice"),
            Pair(first = MR.strings.qt_open_price.toLocal(), second = "openPrice"),
            Pair(first = MR.strings.qt_swing.toLocal(), second = "swing"),
            Pair(first = MR.strings.qt_lowest_price.toLocal(), second = "lowestPrice"),
            Pair(first = MR.strings.qt_pre_close_price.toLocal(), second = "preClosePrice"),
            Pair(first = MR.strings.qt_volume.toLocal(), second = "volume"),
            Pair(first = MR.strings.qt_pe_ratio_ttm.toLocal(), second = "peRatioTTM"),
            Pair(first = MR.strings.qt_total_market_cap.toLocal(), second = "totalMarketCap"),
        )
    }

}
