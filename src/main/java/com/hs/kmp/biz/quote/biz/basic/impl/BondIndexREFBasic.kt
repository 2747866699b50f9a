/*
 * Supplies six label-and-key rows for the BondIndexREF case through BasicAction.
 */
package com.hs.kmp.biz.quote.biz.basic.impl

import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.quote.biz.basic.base.BasicAction

internal class BondIndexREFBasic : BasicAction {


    /**
     * Highs and lows sit three places apart: highestPrice is first and lowestPrice fourth, and
     * likewise bid is third and ask sixth. Inserting a row anywhere shifts that spacing.
     */
    override fun getBasicInfo(): List<Pair<String, String>> {
        return listOf(
            Pair((MR.strings.qt_highest_price).toLocal(),"highestPrice"),
            Pair((MR.strings.qt_open_price).toLocal(),"openPrice"),
            Pair((MR.strings.qt_bid_price).toLocal(),"bid"),
            Pair((MR.strings.qt_lowest_price).toLocal(),"lowestPrice"),
            Pair((MR.strings.qt_pre_close_price).toLocal(),"preClosePrice"),
            Pair((MR.strings.qt_ask_price).toLocal(),"ask"),
        )
    }
}
