package com.hs.kmp.trade.account.positionset.presentation.model

import com.hs.kmp.trade.account.positionset.domain.model.DisplayMode
import dev.icerock.moko.resources.StringResource

/**
 * 持仓展示选项项（UI 模型）
 * @param mode 展示模式
 * @param title 展示标题
 * @param isSelected 是否被选中
 */
data class DisplayOptionItemUiModel(
    val mode: DisplayMode,
    val title: StringResource,
    val isSelected: Boolean,
)
