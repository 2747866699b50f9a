/*
 * Two sort directions, with DESC declared first at ordinal 0.
 */
package com.hs.kmp.biz.quote.explore

enum class ExploreStockRecommendSortOrder {
    DESC,
    ASC,
}
