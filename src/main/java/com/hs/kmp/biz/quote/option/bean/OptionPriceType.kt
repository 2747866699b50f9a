/*
 * Each option price type pairs a code string with a localized name resource, and the sealed
 * hierarchy limits the choices to these four objects.
 */
package com.hs.kmp.biz.quote.option.bean

import com.hs.kmp.biz.common.library.MR
import dev.icerock.moko.resources.StringResource

sealed class OptionPriceType(val code: String, val name: StringResource) {
    object MidPrice : OptionPriceType("MID", MR.strings.trade_app_4_2)
    object LastPrice : OptionPriceType("LAST", MR.strings.trade_app_4_3)
    object AskPrice : OptionPriceType("ASK", MR.strings.trade_app_4_4)
    object BidPrice : OptionPriceType("BID", MR.strings.trade_app_4_5)
}
