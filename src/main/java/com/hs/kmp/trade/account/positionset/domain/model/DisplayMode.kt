/*
 * Chooses whether the opening tab is remembered or time-matched.
 */
package com.hs.kmp.trade.account.positionset.domain.model

/**
 * 持仓展示模式：记住上次选择或智能匹配时间段
 */
enum class DisplayMode {
    REMEMBER_LAST,
    SMART_MATCH
}
