package com.hs.kmp.biz.quote.explore

// 探索排行记忆存储接口，目前由 UserCache 实现。
interface ExploreRankingMemoryStore {
    // 读取当前市场记忆（未记录则为 null）。
    fun getCurrentMarket(): ExploreRankingMarket?
    // 读取指定市场记忆的 type（未记录则为 null）。
    fun getType(market: ExploreRankingMarket): ExploreRankingType?
    // 写入当前市场记忆。
    fun setCurrentMarket(market: ExploreRankingMarket)
    // 写入指定市场记忆的 type。
    fun setType(market: ExploreRankingMarket, type: ExploreRankingType)
}
