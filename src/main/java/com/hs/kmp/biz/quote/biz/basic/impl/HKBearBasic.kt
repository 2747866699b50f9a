/*
 * Supplies 20 label-and-key rows for the HKBear case through BasicAction. The same six price and
 * activity rows used by CNETFBasic come first, followed by product terms such as leverage ratio,
 * call price, premium, dates, strike price and exchange ratio.
 */
package com.hs.kmp.biz.quote.biz.basic.impl

import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.quote.biz.basic.base.BasicAction

internal class HKBearBasic :BasicAction{



    /**
     * The last-trading label is paired with the key lastTradingDay, so label resource names and
     * keys cannot be assumed to match. The list ends with lotSize and, unlike HKBondBasic, has no
     * 52-week, history or risk rows.
     */
    override fun getBasicInfo(): List<Pair<String, String>> {
        return listOf(
            Pair((MR.strings.qt_highest_price).toLocal(),"highestPrice"),
            Pair((MR.strings.qt_open_price).toLocal(),"openPrice"),
            Pair((MR.strings.qt_volume).toLocal(),"volume"),
            Pair((MR.strings.qt_lowest_price).toLocal(),"lowestPrice"),
            Pair((MR.strings.qt_pre_close_price).toLocal(),"preClosePrice"),
            Pair((MR.strings.qt_turnover).toLocal(),"turnOver"),

            Pair((MR.strings.qt_leverage_ratio).toLocal(),"leverageRatio"),
            Pair((MR.strings.qt_call_price).toLocal(),"callPrice"),
            Pair((MR.strings.qt_premium).toLocal(),"premium"),
            Pair((MR.strings.qt_last_trading).toLocal(),"lastTradingDay"),
            Pair((MR.strings.qt_due_date).toLocal(),"dueDate"),
            Pair((MR.strings.qt_street_good_ratio).toLocal(),"streetGoodRatio"),

            Pair((MR.strings.qt_to_call_price).toLocal(),"toCallPrice"),
            Pair((MR.strings.qt_break_point).toLocal(),"breakPoint"),
            Pair((MR.strings.qt_street_good_quantity).toLocal(),"streetGoodQuantity"),
            Pair((MR.strings.qt_price_in_out).toLocal(),"priceInOut"),
            Pair((MR.strings.qt_strike_price).toLocal(),"strikePrice"),
            Pair((MR.strings.qt_exchange_price).toLocal(),"exchangePrice"),
            Pair((MR.strings.qt_exchange_ratio).toLocal(),"exchangeRatio"),
            Pair((MR.strings.qt_lot_size).toLocal(),"lotSize"),


        )
    }
}
