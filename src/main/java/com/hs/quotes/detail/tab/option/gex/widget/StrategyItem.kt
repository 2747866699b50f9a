package com.hs.quotes.detail.tab.option.gex.widget

import androidx.annotation.ColorInt

/**
 * 策略项数据
 */
data class StrategyItem(
    val iconRes: Int,
    val name: String,
    val description: String,
    @ColorInt val iconTint: Int?
)
