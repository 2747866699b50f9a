package com.hs.quotes.detail.tab.option.gex.weight

/**
 * 卡片状态枚举
 */
enum class CardState {
    /**
     * QuickOptionCardHelper maps each state to a pair of isSelected and isEnabled flags.
     */
    SELECTED,  // 已选中（可点击）
    NORMAL,    // 未选中（可点击）
    DISABLED   // 不可点击
}
