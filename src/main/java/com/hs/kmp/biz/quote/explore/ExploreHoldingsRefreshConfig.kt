package com.hs.kmp.biz.quote.explore

/**
 * 持仓的刷新策略配置。
 */
data class ExploreHoldingsRefreshConfig(
    val refreshAssetWhenPolling: Boolean = false
)
