/*
 * Provides nine label-and-key rows for the CNSector case through BasicAction.
 */
package com.hs.kmp.biz.quote.biz.basic.impl

import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.quote.biz.basic.base.BasicAction

internal class CNSectorBasic :BasicAction{



    /**
     * This is CNIndexBasic's list with turnOverRatio inserted after turnOver. Both lists put swing
     * third, where CNETFBasic and HKBondBasic put volume. Labels are resolved again on every call.
     */
    override fun getBasicInfo():  List<Pair<String, String>> {
        return listOf(
            Pair((MR.strings.qt_highest_price).toLocal(),"highestPrice"),
            Pair((MR.strings.qt_open_price).toLocal(),"openPrice"),
            Pair((MR.strings.qt_swing).toLocal(),"swing"),
            Pair((MR.strings.qt_lowest_price).toLocal(),"lowestPrice"),
            Pair((MR.strings.qt_pre_close_price).toLocal(),"preClosePrice"),


            Pair((MR.strings.qt_turnover).toLocal(),"turnOver"),
            Pair((MR.strings.qt_turnover_ratio).toLocal(),"turnOverRatio"),
            Pair((MR.strings.qt_pe_ratio_ttm).toLocal(),"peRatioTTM"),
            Pair((MR.strings.qt_total_market_cap).toLocal(),"totalMarketCap"),
        )
    }
}
