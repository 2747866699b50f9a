/*
 * Returns 20 label/key pairs for this warrant quote type through BasicAction. Each label is
 * toLocal() text from an MR.strings resource and each key is a string, and every call rebuilds the
 * list in the order written.
 */
package com.hs.kmp.biz.quote.biz.basic.impl

import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.quote.biz.basic.base.BasicAction

/**
 * 恒生窝轮基础信息接口
 */
internal class HKWarrantBasic : BasicAction {
    /**
     * Beyond the shared first six entries, it adds pricing keys such as "strikePrice", "premium",
     * "breakPoint" and "exchangePrice". The qt_delta_value label pairs with the key "delta" and
     * qt_implied_volatility_warrant pairs with "impliedVolatilityWarrant", so a key does not
     * always repeat its label's resource name.
     */
    override fun getBasicInfo(): List<Pair<String, String>> {
        return listOf(
            Pair(MR.strings.qt_highest_price.toLocal(), "highestPrice"),
            Pair(MR.strings.qt_open_price.toLocal(), "openPrice"),
            Pair(MR.strings.qt_volume.toLocal(), "volume"),
            Pair(MR.strings.qt_lowest_price.toLocal(), "lowestPrice"),
            Pair(MR.strings.qt_pre_close_price.toLocal(), "preClosePrice"),
            Pair(MR.strings.qt_turnover.toLocal(), "turnOver"),
            Pair(MR.strings.qt_leverage_ratio.toLocal(), "leverageRatio"),
            Pair(MR.strings.qt_strike_price.toLocal(), "strikePrice"),
            Pair(MR.strings.qt_premium.toLocal(), "premium"),
            Pair(MR.strings.qt_effective_leverage.toLocal(), "effectiveLeverage"),
            Pair(MR.strings.qt_break_point.toLocal(), "breakPoint"),
            Pair(MR.strings.qt_street_good_ratio.toLocal(), "streetGoodRatio"),
            Pair(MR.strings.qt_last_trading.toLocal(), "lastTradingDay"),
            Pair(MR.strings.qt_due_date.toLocal(), "dueDate"),
            Pair(MR.strings.qt_street_good_quantity.toLocal(), "streetGoodQuantity"),
            Pair(MR.strings.qt_implied_volatility_warrant.toLocal(), "impliedVolatilityWarrant"),
            Pair(MR.strings.qt_delta_value.toLocal(), "delta"),
            Pair(MR.strings.qt_exchange_price.toLocal(), "exchangePrice"),
            Pair(MR.strings.qt_exchange_ratio.toLocal(), "exchangeRatio"),
            Pair(MR.strings.qt_lot_size.toLocal(), "lotSize")
        )
    }
}
