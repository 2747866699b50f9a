/*
 * Market attitude options, each paired with a fixed string code.
 */
package com.hs.kmp.biz.quote.options.filter.domain.model

enum class OptionMoveFilterMarketAttitude(val code: String) {
    ALL(""),
    STRONG_BULLISH("1"),
    STRONG_BEARISH("2"),
    MODERATE_BEARISH("3"),
    MODERATE_BULLISH("4"),
    VOLATILITY_EXPANSION("5"),
    VOLATILITY_CONSOLIDATION("6"),
    NEUTRAL("7"),
}
