/*
 * Defines the four single-leg option strategies. Each has a code string, localized name and
 * description resources, and flags for buy versus sell and call versus put. The companion maps a
 * code back to its strategy through a lazily built list.
 */
package com.hs.kmp.biz.quote.option.gex

import com.hs.kmp.biz.common.library.MR
import dev.icerock.moko.resources.StringResource

sealed class GexStrategyType(
    val code: String,
    val name: StringResource,
    val desc: StringResource,
    val isBuy: Boolean,
    val isCall: Boolean,
) {

    /**
     * Flags read buy first, then call: BuyCall is (true, true) and SellPut is (false, false).
     */
    object BuyCall : GexStrategyType("BUY_CALL",
                                     MR.strings.trade_app_6_46,
                                     MR.strings.trade_app_6_47,
                                     true, true)

    object BuyPut : GexStrategyType("BUY_PUT",
                                    MR.strings.trade_app_6_48,
                                    MR.strings.trade_app_6_49,
                                    true, false)

    object SellCall : GexStrategyType("SELL_CALL",
                                      MR.strings.trade_app_6_50,
                                      MR.strings.trade_app_6_51,
                                      false, true)

    object SellPut : GexStrategyType("SELL_PUT",
                                     MR.strings.trade_app_6_52,
                                     MR.strings.trade_app_6_53,
                                     false, false)

    companion object {
        /**
         * Scans allTypes in order with an exact, case-sensitive match, so "buy_call" or an unknown
         * code returns null.
         */
        fun fromCode(code: String): GexStrategyType? {
            return allTypes.find { it.code == code }
        }

        val allTypes: List<GexStrategyType> by lazy { listOf(BuyCall, BuyPut, SellCall, SellPut) }
    }
}
