/*
 * Holds the IPO explore screen's immutable state. It carries the chosen market and tab, per-tab
 * counters, item rows, loading, empty and error flags, and a display limit. Defaults start on HK
 * with APPLYING.
 */
package com.hs.kmp.biz.quote.explore.ipo.presentation

import com.hs.kmp.biz.quote.explore.ipo.domain.model.ExploreIpoMarket
import com.hs.kmp.biz.quote.explore.ipo.domain.model.ExploreIpoTab

/**
 * Default tabStates has one entry per ExploreIpoTab, each with a zero count, and marks only
 * APPLYING selected, so it matches the default selectedTab.
 */
data class ExploreIpoUIState(
    val currentMarket: ExploreIpoMarket = ExploreIpoMarket.HK,
    val selectedTab: ExploreIpoTab = ExploreIpoTab.APPLYING,
    val tabStates: List<ExploreIpoTabState> = ExploreIpoTab.entries.map { ExploreIpoTabState(tab = it, countNum = 0, isSelected = it == ExploreIpoTab.APPLYING) },
    val rows: List<ExploreIpoItemUIModel> = emptyList(),
    val totalCount: Int = 0,
    val isLoading: Boolean = false,
    val isEmpty: Boolean = false,
    val errorMessage: String? = null,
    val displayLimit: Int = 3,
)
