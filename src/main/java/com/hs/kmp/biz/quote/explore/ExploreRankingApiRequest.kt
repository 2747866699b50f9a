/*
 * Pairs an explore ranking endpoint path with its request parameters.
 */
package com.hs.kmp.biz.quote.explore

data class ExploreRankingApiRequest(
    // 探索排行接口路径。
    val path: String,
    // 探索排行接口参数。
    val params: Map<String, Any>
)
