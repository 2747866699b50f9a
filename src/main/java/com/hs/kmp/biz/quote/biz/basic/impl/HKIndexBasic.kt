/*
 * Returns 8 label/key pairs for this index quote type through BasicAction, rebuilding the list and
 * its toLocal() labels on every call.
 */
package com.hs.kmp.biz.quote.biz.basic.impl

import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.quote.biz.basic.base.BasicAction

/**
 * 恒生指数基础信息接口
 */
internal class HKIndexBasic : BasicAction {
    /**
     * Unlike the stock and ETF lists, the third entry here is "swing" rather than "volume", and
     * there is no volume key at all.
     */
    override fun getBasicInfo(): List<Pair<String, String>> {
        return listOf(
            Pair(MR.strings.qt_highest_price.toLocal(), "highestPrice"),
            Pair(MR.strings.qt_open_price.toLocal(), "openPrice"),
            Pair(MR.strings.qt_swing.toLocal(), "swing"),
            Pair(MR.strings.qt_lowest_price.toLocal(), "lowestPrice"),
            Pair(MR.strings.qt_pre_close_price.toLocal(), "preClosePrice"),
            Pair(MR.strings.qt_turnover.toLocal(), "turnOver"),
            Pair(MR.strings.qt_pe_ratio_ttm.toLocal(), "peRatioTTM"),
            Pair(MR.strings.qt_total_market_cap.toLocal(), "totalMarketCap"),
        )
    }
}
