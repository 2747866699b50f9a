/*
 * Turns a nullable string into an ExploreRankMarket or an ExploreRankType by exact, case-sensitive
 * comparison with each enum entry's name.
 */
package explore.rank

import com.hs.kmp.biz.quote.explore.ranking.domain.model.ExploreRankMarket
import com.hs.kmp.biz.quote.explore.ranking.domain.model.ExploreRankType

fun String?.parseMarket(): ExploreRankMarket? = findMarketByName(this)

fun String?.parseRankType(): ExploreRankType? = findRankTypeByName(this)

/**
 * A null or unmatched name, such as a lowercase spelling, yields null instead of throwing.
 */
private fun findMarketByName(name: String?): ExploreRankMarket? =
    ExploreRankMarket.entries.find { market -> market.name == name }

private fun findRankTypeByName(name: String?): ExploreRankType? =
    ExploreRankType.entries.find { rankType -> rankType.name == name }
