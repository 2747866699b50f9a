/*
 * Money-position choices for the option move filter, each carrying the string code used in
 * requests.
 */
package com.hs.kmp.biz.quote.options.filter.domain.model

enum class OptionMoveFilterValueStatus(
    val code: String
) {
    ALL("0"),
    DEEP_OUT_OF_THE_MONEY("-1"),
    DEEP_IN_THE_MONEY("1"),
    IN_THE_MONEY("2"),
    AT_THE_MONEY("3"),
    OUT_OF_THE_MONEY("4")
}
