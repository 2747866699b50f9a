package explore.rank

import com.hs.kmp.biz.quote.explore.ranking.domain.model.ExploreRankMarket
import com.hs.kmp.biz.quote.explore.ranking.domain.model.ExploreRankType

/**
 * Reads back the enum names the ranking memory stores. Names match exactly; null or unknown
 * names give null.
 */
fun parseMarket(name: String?): ExploreRankMarket? =
    name?.let { rawName -> ExploreRankMarket.entries.firstOrNull { it.name == rawName } }

fun parseRankType(name: String?): ExploreRankType? =
    name?.let { rawName -> ExploreRankType.entries.firstOrNull { it.name == rawName } }
