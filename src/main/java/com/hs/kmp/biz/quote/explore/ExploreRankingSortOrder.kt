/*
 * Two ranking sort directions; each carries its lowercase string code.
 */
package com.hs.kmp.biz.quote.explore

/**
 * 探索榜单排序方向。
 */
enum class ExploreRankingSortOrder(
    val code: String,
) {
    ASC("asc"),
    DESC("desc"),
}
