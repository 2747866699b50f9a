/*
 * Pairs a list of explore modules with flags for cache origin and closed recommend updates.
 */
package com.hs.kmp.biz.quote.explore.bean

data class ExploreModuleState(
    val modules: List<ExploreModuleBean>,
    val isFromCache: Boolean,
    val isCloseRecommendUpdate:Boolean = false
)
