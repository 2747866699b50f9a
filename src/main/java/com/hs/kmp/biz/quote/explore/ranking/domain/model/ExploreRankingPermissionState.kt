/*
 * Holds two permission flags, one for US realtime quotes and one for overnight data.
 */
package com.hs.kmp.biz.quote.explore.ranking.domain.model

data class ExploreRankingPermissionState(
    val isUsStockRealtime: Boolean,
    val isOvernightAvailable: Boolean,
)
