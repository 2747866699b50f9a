/*
 * Tells whether a field gets no color or a stock-color-id color.
 */
package com.hs.kmp.biz.quote.explore.ranking.domain.model

/**
 * 字段染色来源策略。
 */
enum class ExploreRankColorSource {
    NONE,
    STOCK_COLOR_ID
}
