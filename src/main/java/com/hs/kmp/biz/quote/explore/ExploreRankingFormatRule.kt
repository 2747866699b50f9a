package com.hs.kmp.biz.quote.explore

// 字段数值格式化规则。
enum class ExploreRankingFormatRule(val ruleId: Int?) {
    // ruleId 为 null。
    NONE(null),
    /**
     * ruleId values are not contiguous: only 0, 1, 4 and 5 exist.
     */
    RULE_0(0),
    RULE_1(1),
    RULE_4(4),
    RULE_5(5)
}
