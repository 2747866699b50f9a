/*
 * Sets each row's flags from its index alone, so dividers and gaps appear only between rows.
 */
package com.draledor.stock.ui.market.optionanomaly.explore

import com.draledor.stock.ui.market.optionanomaly.model.OptionAnomalyItemUiModel

/**
 * 探索期权异动行列表映射器。
 *
 * 接收原始业务列表，为每一行计算上下边缘相对位置（showTopLine、showBottomGap），
 * 供 ViewHolder 决定分割线和间距的绘制。
 */
object OptionAnomalyExploreRowMapper {

    fun map(items: List<OptionAnomalyItemUiModel>): List<OptionAnomalyExploreRowUiModel> {
        // For three items the flags are (false, true), (true, true) and (true, false). A single
        // item gets (false, false), and an empty list maps to an empty list.
        return items.mapIndexed { index, item ->
            OptionAnomalyExploreRowUiModel(
                item = item,
                showTopLine = index > 0,
                showBottomGap = index < items.lastIndex,
            )
        }
    }
}
