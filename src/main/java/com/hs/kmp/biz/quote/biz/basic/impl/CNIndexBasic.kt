/*
 * Gives the eight label-and-key rows for the CNIndex case through BasicAction.
 */
package com.hs.kmp.biz.quote.biz.basic.impl

import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.quote.biz.basic.base.BasicAction

internal class CNIndexBasic :BasicAction{



    /**
     * Returns the same keys as CNSectorBasic minus turnOverRatio, and neither list has a volume
     * row. Each call resolves the labels anew through toLocal().
     */
    override fun getBasicInfo(): List<Pair<String, String>> {
        return listOf(
            Pair((MR.strings.qt_highest_price).toLocal(),"highestPrice"),
            Pair((MR.strings.qt_open_price).toLocal(),"openPrice"),
            Pair((MR.strings.qt_swing).toLocal(),"swing"),
            Pair((MR.strings.qt_lowest_price).toLocal(),"lowestPrice"),
            Pair((MR.strings.qt_pre_close_price).toLocal(),"preClosePrice"),
            Pair((MR.strings.qt_turnover).toLocal(),"turnOver"),
            Pair((MR.strings.qt_pe_ratio_ttm).toLocal(),"peRatioTTM"),
            Pair((MR.strings.qt_total_market_cap).toLocal(),"totalMarketCap"),
        )
    }
}
