/*
 * One page of ranking rows, plus a flag saying whether more rows follow.
 */
package com.hs.kmp.biz.quote.explore.ranking.domain.model

data class ExploreRankPage(
    val rows: List<ExploreRankItem>,
    val hasMore: Boolean,
)
