/*
 * Six sort criteria constants, with NONE first at ordinal 0.
 */
package com.hs.kmp.biz.quote.explore

enum class ExploreStockRecommendSortType {
    NONE,
    LAST_PRICE,
    HIGH_LOW_LIMITED,
    HIGH_LOW_5,
    HIGH_LOW_20,
    HIGH_LOW_YEAR,
}
