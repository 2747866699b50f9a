/*
 * Holds an immutable snapshot of the ranking screen that the presenter replaces through copy on
 * each step. The field lists are derived from currentType, so they follow type changes without
 * separate state.
 */
package com.hs.kmp.biz.quote.explore.ranking.presentation

import com.hs.kmp.biz.quote.explore.ranking.domain.model.ExploreRankFieldKey
import com.hs.kmp.biz.quote.explore.ranking.domain.model.ExploreRankItem
import com.hs.kmp.biz.quote.explore.ranking.domain.model.ExploreRankMarket
import com.hs.kmp.biz.quote.explore.ranking.domain.model.ExploreRankType

data class ExploreRankingUIState(
    val currentMarket: ExploreRankMarket = ExploreRankMarket.HK,
    val currentType: ExploreRankType = ExploreRankType.GAINERS,
    val availableTypes: List<ExploreRankType> = emptyList(),
    val rows: List<ExploreRankItem> = emptyList(),
    val isLoading: Boolean = false,
    val isEmpty: Boolean = false,
    val hasMore: Boolean = false,
    val errorMessage: String? = null,
) {
    /**
     * This is recomputed from currentType on each read rather than stored, so copy never leaves it
     * stale.
     */
    val cardFields: List<ExploreRankFieldKey> get() = currentType.cardFields
    val detailFields: List<ExploreRankFieldKey> get() = currentType.detailFields
}
