/*
 * Filter range choices, whole market or watchlist, each with a string code.
 */
package com.hs.kmp.biz.quote.options.filter.domain.model

enum class OptionMoveFilterRangeType(val code: String) {
    ALL_MARKET("0"),
    WATCHLIST("1"),
}
