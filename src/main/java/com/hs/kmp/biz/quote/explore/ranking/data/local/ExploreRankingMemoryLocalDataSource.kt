/*
 * Persists the ranking screen's last chosen market and each market's rank type as enum names in
 * UserCache strings. Setters write the names, and getters parse them back, returning nullable
 * results.
 */
package com.hs.kmp.biz.quote.explore.ranking.data.local

import com.hs.kmp.biz.login_vb.cache.UserCache
import com.hs.kmp.biz.quote.explore.ranking.domain.model.ExploreRankMarket
import com.hs.kmp.biz.quote.explore.ranking.domain.model.ExploreRankType
import com.hs.kmp.biz.quote.explore.ranking.domain.repository.ExploreRankingMemoryStore
import explore.rank.parseMarket
import explore.rank.parseRankType

class ExploreRankingMemoryLocalDataSource : ExploreRankingMemoryStore {

    companion object {
        private const val KEY_CURRENT_MARKET = "explore_ranking_current_market"
    }

    /**
     * A separate key per market keeps one market's saved type from overwriting another's. Renaming
     * an enum constant changes its key, so earlier saves are not found.
     */
    private fun typeCacheKey(market: ExploreRankMarket): String = "explore_ranking_type_${market.name}"

    override val currentMarket: ExploreRankMarket?
        get() = parseMarket(UserCache.getString(KEY_CURRENT_MARKET))

    override fun getType(market: ExploreRankMarket): ExploreRankType? {
        return parseRankType(UserCache.getString(typeCacheKey(market)))
    }

    override fun setCurrentMarket(market: ExploreRankMarket) {
        UserCache.putString(KEY_CURRENT_MARKET, market.name)
    }

    override fun setType(market: ExploreRankMarket, type: ExploreRankType) {
        UserCache.putString(typeCacheKey(market), type.name)
    }
}
