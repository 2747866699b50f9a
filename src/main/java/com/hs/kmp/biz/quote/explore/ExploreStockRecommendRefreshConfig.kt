package com.hs.kmp.biz.quote.explore

/**
 * 价格刷新策略：轮询时是否同时刷新来源列表。
 */
data class ExploreStockRecommendRefreshConfig(
    val refreshSourceWhenPolling: Boolean = false,
)
