/*
 * Lists the option chain columns a header can show. Each column pairs a key string with the string
 * resource used for its label.
 */
package com.draledor.stock.ui.market.optionchain.helper

import com.dordevo.quotes.R

/**
 * Constant names and keys do not always match. PE uses "delta", MID_PRICE uses "premium" and
 * MID_PRICE_VALUE uses "midPrice". Code that looks up columns by key must use the key string
 * itself, not a form derived from the constant name.
 */
enum class PrefHeadEnum(
    val key: String,
    val stringRes: Int
) {
    BID_PRICE("bid1", R.string.qt_option_compose_bid),
    ASK_PRICE("ask1", R.string.qt_option_compose_ask),
    LAST_PRICE("lastPrice", R.string.last_price),
    HIGH_AND_LOW_LIMIT("highAndLowLimit", R.string.option_up_down_rate),
    VOLUME("volume", R.string.qt_option_volume),
    OPEN_INTEREST("openInterest", R.string.qt_option_open_int),
    IV("impliedVolatility", R.string.title_yhbdl),
    MID_PRICE("premium", R.string.premium),
    PE("delta", R.string.title_delta),
    GAMMA("gamma", R.string.title_gamma),
    VEGA("vega", R.string.title_vega),
    THETA("theta", R.string.title_theta),
    RHO("rho", R.string.title_rho),
    INTRINSIC_VALUE("intrinsicValue", R.string.title_nzjz),
    TIME_VALUE("timeValue", R.string.title_sjjz),
    MID_PRICE_VALUE("midPrice", R.string.qt_mid_price),
    HIGH_AND_LOW_VALUE("highAndLow", R.string.component_zde),
    HIGH_PRICE_VALUE("highPrice", R.string.qt_rating_high),
    LOW_PRICE_VALUE("lowPrice", R.string.qt_rating_low),
    PRE_CLOSE_PRICE_VALUE("preClosePrice", R.string.qt_pre_close_price_local),
    PRE_OPTION_PROBABILITY_VALUE("optionProbability", R.string.trade_app_4_15_1),
    UNDERLYING_PRICE_VALUE("basePrice", R.string.trade_app_4_12)

}
