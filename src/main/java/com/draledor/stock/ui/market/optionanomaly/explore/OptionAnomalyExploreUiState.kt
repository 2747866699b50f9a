package com.draledor.stock.ui.market.optionanomaly.explore

import com.draledor.common.domain.IBean
import com.draledor.stock.ui.market.optionanomaly.model.OptionAnomalyItemUiModel

/**
 * Explore 期权异动列表的 UI 状态。
 *
 * 与 [com.draledor.stock.ui.market.optionanomaly.model.OptionAnomalyItemUiModel] 通过
 * [OptionAnomalyExploreRowMapper] 做 1:1 映射。
 */
data class OptionAnomalyExploreUiState(
    val isLoading: Boolean = false,
    val items: List<OptionAnomalyItemUiModel> = emptyList(),
    val hasError: Boolean = false,
) : IBean
