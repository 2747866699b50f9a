/*
 * Choices of field for sorting a holdings ranking list.
 */
package com.hs.kmp.biz.quote.explore

/**
 * 持仓榜单排序类型
 */
enum class ExploreHoldingsSortType {
    NONE,
    LAST_PRICE,
    HIGH_LOW_LIMITED,
    HIGH_LOW_5,
    HIGH_LOW_20,
    HIGH_LOW_YEAR
}
