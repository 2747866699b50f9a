/*
 * Returns the 14 quote rows for the Crypto case as label-and-key pairs through BasicAction.
 */
package com.hs.kmp.biz.quote.biz.basic.impl

import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.quote.biz.basic.base.BasicAction

internal class CryptoBasic : BasicAction {


    /**
     * Unlike every other list here that has both rows, highestPrice and lowestPrice sit next to
     * each other rather than three apart. The daily rows are followed by their 24h counterparts
     * plus two combined 24h range rows, highAndLowLimited24h and highAndLow24h. There is no lot
     * size or ratio row.
     */
    override fun getBasicInfo(): List<Pair<String, String>> {
        return listOf(
            Pair((MR.strings.qt_highest_price).toLocal(), "highestPrice"),
            Pair((MR.strings.qt_lowest_price).toLocal(), "lowestPrice"),
            Pair((MR.strings.qt_open_price).toLocal(), "openPrice"),
            Pair((MR.strings.qt_pre_close_price).toLocal(), "preClosePrice"),
            Pair((MR.strings.qt_volume).toLocal(), "volume"),
            Pair((MR.strings.qt_turnover).toLocal(), "turnOver"),
            Pair((MR.strings.qt_highest_24h).toLocal(), "highest24h"),

            Pair((MR.strings.qt_lowest_24h).toLocal(), "lowest24h"),
            Pair((MR.strings.qt_high_and_low_limited_24h).toLocal(), "highAndLowLimited24h"),
            Pair((MR.strings.qt_high_and_low_24h).toLocal(), "highAndLow24h"),
            Pair((MR.strings.qt_volume_24h).toLocal(), "volume24h"),
            Pair((MR.strings.qt_turnover_24h).toLocal(), "turnOver24h"),
            Pair((MR.strings.qt_highest_history).toLocal(), "highestHistory"),
            Pair((MR.strings.qt_lowest_history).toLocal(), "lowestHistory"),

        )
    }
}
