/*
 * Maps a stored enum name back to a ranking market or type by exact name match.
 */
package com.hs.kmp.biz.quote.explore

/**
 * Null or unknown names give null rather than throwing as valueOf would.
 */
internal fun marketFromName(name: String?): ExploreRankingMarket? =
    name?.let { rawName ->
        ExploreRankingMarket.entries.firstOrNull { it.name == rawName }
    }

internal fun typeFromName(name: String?): ExploreRankingType? =
    name?.let { rawName ->
        ExploreRankingType.entries.firstOrNull { it.name == rawName }
    }
