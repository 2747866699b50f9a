/*
 * Groups one ranking field's format rule and color rule. colorSourceField is private, so outside
 * code cannot read it.
 */
package com.hs.kmp.biz.quote.explore

data class ExploreRankingFieldMeta(
    // 字段 key。
    val fieldKey: ExploreRankingFieldKey,
    // 数值格式化规则。
    val formatRule: ExploreRankingFormatRule,
    // 字段颜色取值规则。
    val colorSource: ExploreRankingColorSource,
    // 颜色取值参考的字段 key（可为空）。
    private val colorSourceField: ExploreRankingFieldKey?
)
