/*
 * Turns a tab's optional count into badge text, where null means no badge.
 */
package com.hs.kmp.trade.account.secondtab.presentation

import com.hs.kmp.trade.account.secondtab.domain.model.SecondTabType
import com.hs.kmp.trade.account.secondtab.domain.model.hasCount

/**
 * 二级Tab数量项UI模型
 */
data class SecondTabCountItemUIModel(
    val type: SecondTabType,
    val countNum: Int?
) {
    /**
     * 格式化显示文本
     * 返回null表示不显示
     */
    fun formatCount(): String? {
        if (!type.hasCount()) {
            return null
        }
        val num = countNum
        return when {
            // Null or negative shows a dash, zero hides the badge, and values above 99 are capped,
            // so 100 gives 99+ and 42 gives 42.
            num == null -> "-"
            num < 0 -> "-"
            num == 0 -> null
            num > 99 -> "99+"
            else -> num.toString()
        }
    }
}
