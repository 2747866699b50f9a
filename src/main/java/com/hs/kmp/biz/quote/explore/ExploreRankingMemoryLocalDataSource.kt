/*
 * Stores ranking selections in UserCache as enum names. One entry holds the current market, and
 * each market has its own entry for its type.
 */
package com.hs.kmp.biz.quote.explore

import com.hs.kmp.biz.login_vb.cache.UserCache

class ExploreRankingMemoryLocalDataSource :
    ExploreRankingMemoryStore {

    /**
     * The stored name is turned back into a market by marketFromName.
     */
    override fun getCurrentMarket(): ExploreRankingMarket? =
        marketFromName(UserCache.getString(KEY_CURRENT_MARKET))

    override fun setCurrentMarket(market: ExploreRankingMarket) {
        val store = UserCache
        store.putString(KEY_CURRENT_MARKET, market.name)
    }

    override fun getType(market: ExploreRankingMarket): ExploreRankingType? =
        typeFromName(UserCache.getString(typeCacheKey(market)))

    override fun setType(market: ExploreRankingMarket, type: ExploreRankingType) {
        val store = UserCache
        store.putString(typeCacheKey(market), type.name)
    }

    /**
     * For example, US gives explore_ranking_type_US. Because each market has its own key, saving a
     * type for one market never overwrites another market's type.
     */
    private fun typeCacheKey(market: ExploreRankingMarket): String {
        return "$KEY_TYPE_PREFIX${market.name}"
    }

    companion object {
        // 当前市场记忆的用户缓存键。
        private const val KEY_CURRENT_MARKET = "explore_ranking_current_market"

        // 分市场类型记忆的前缀。
        private const val KEY_TYPE_PREFIX = "explore_ranking_type_"
    }
}
