/*
 * Format rule ids as numbers, where NONE carries a null id.
 */
package com.hs.kmp.biz.quote.explore.ranking.domain.model

/**
 * 格式化规则模型。
 */
enum class ExploreRankFormatRule(val ruleId: Int?) {
    NONE(null),
    RULE_0(0),
    RULE_1(1),
    RULE_4(4),
    RULE_5(5)
}
