/*
 * Direction, descending or ascending, in which holdings rankings are sorted.
 */
package com.hs.kmp.biz.quote.explore

/**
 * 升/降序
 */
enum class ExploreHoldingsSortOrder {
    DESC,
    ASC
}
