package com.hs.kmp.biz.quote.explore.ranking.domain.model

/**
 * 字段元信息，统一承载格式化和染色策略。
 */
data class ExploreRankFieldMeta(
    val fieldKey: ExploreRankFieldKey,
    val formatRule: ExploreRankFormatRule,
    val colorSource: ExploreRankColorSource,
    val colorSourceField: ExploreRankFieldKey?
)
