/*
 * Ties each market to a string data type code and finds a market from such a code.
 */
package com.hs.kmp.biz.quote.explore.ipo.domain.model

enum class ExploreIpoMarket(
    val dataType: String
) {
    HK("10000"),
    US("20000");

    companion object {
        /**
         * Matches strings exactly, so a null or unknown code returns null.
         */
        fun findByDataType(dataType: String?): ExploreIpoMarket? {
            return entries.firstOrNull { market ->
                market.dataType == dataType
            }
        }
    }
}
