/*
 * Holds the remembered market together with its selected ranking type.
 */
package com.hs.kmp.biz.quote.explore

data class ExploreRankingMemory(
    // 当前选中的市场。
    val currentMarket: ExploreRankingMarket,
    // 当前选中的排行榜单。
    val currentType: ExploreRankingType
)
