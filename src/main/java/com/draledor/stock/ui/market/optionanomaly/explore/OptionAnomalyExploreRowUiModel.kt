package com.draledor.stock.ui.market.optionanomaly.explore

import com.draledor.stock.ui.market.optionanomaly.model.OptionAnomalyItemUiModel

/**
 * 期权异动列表行的 UI 模型。
 *
 * 在 [OptionAnomalyItemUiModel] 外层包裹上下边缘状态，决定 ViewHolder 绘制分割线和间距。
 */
data class OptionAnomalyExploreRowUiModel(
    val item: OptionAnomalyItemUiModel,
    val showTopLine: Boolean,
    val showBottomGap: Boolean,
)
