/*
 * Once loading ends, shows the bottom bar, enables trading and redraws the profit-loss view from
 * current state.
 */
package com.hs.quotes.detail.tab.option

import com.draledor.stock.ext.setVisible

/** 加载状态响应事件 */
internal suspend fun GexStrategyFragment.onLoadingChanged(loading: Boolean) {
    // True leaves the view unchanged, and a null profit-loss parameter becomes an empty string.
    if (!loading) {
        binding.strategyBottom.setVisible(true)
        binding.btTrade.isEnabled = true
        // 恢复 plaView 数据
        updatePlaData(
            gexMainVM.strategyDetailLogic.getStateFlow().value.optionProfitLossParam ?: "",
            gexMainVM.strategyDetailLogic.getStateFlow().value.optionPriceType
        )
    }
}
