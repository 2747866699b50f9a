package com.hs.kmp.trade.account.positionset.presentation.model

import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.trade.account.positionset.domain.model.DisplayMode

/**
 * 持仓展示UI模型
 * @param displayMode 展示模式
 * @param displayOptions 可选展示模式项列表
 * @param tabItems 所有可显示的Tab项
 * @param defaultTabType 默认选中的Tab类型
 * @param displaySubMarketAssetValueEnabled 市值参照是否启用持仓市场市值显示
 */
data class PositionDisplayUIModel(
    val displayMode: DisplayMode,
    val displayOptions: List<DisplayOptionItemUiModel>,
    val tabItems: List<TabItemUiModel>,
    val defaultTabType: ExchangeType?,
    val displaySubMarketAssetValueEnabled: Boolean = false,
)
