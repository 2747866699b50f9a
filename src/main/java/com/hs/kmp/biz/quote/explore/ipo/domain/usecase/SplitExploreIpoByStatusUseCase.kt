/*
 * Sorts a market's IPO items into applying, wait-listing and ignored lists by ipoStatus, keeping
 * input order within each list. It wraps them with the market in ExploreIpoMarketData.
 */
package com.hs.kmp.biz.quote.explore.ipo.domain.usecase

import com.hs.kmp.biz.quote.explore.ipo.domain.model.ExploreIpoItem
import com.hs.kmp.biz.quote.explore.ipo.domain.model.ExploreIpoMarket
import com.hs.kmp.biz.quote.explore.ipo.domain.model.ExploreIpoMarketData
import com.hs.kmp.biz.quote.explore.ipo.domain.model.ExploreIpoStatus

class SplitExploreIpoByStatusUseCase {
    operator fun invoke(
        market: ExploreIpoMarket,
        items: List<ExploreIpoItem>,
    ): ExploreIpoMarketData {
        val applyingItems = mutableListOf<ExploreIpoItem>()
        val waitListingItems = mutableListOf<ExploreIpoItem>()
        val ignoredItems = mutableListOf<ExploreIpoItem>()
        items.forEach { item ->
            when (item.ipoStatus) {
                ExploreIpoStatus.APPLYING -> applyingItems += item
                ExploreIpoStatus.WAIT_LISTING -> waitListingItems += item
                // Items without a status go to ignoredItems rather than being dropped; an empty
                // input yields three empty lists.
                null -> ignoredItems += item
            }
        }
        return ExploreIpoMarketData(
            market = market,
            applyingItems = applyingItems,
            waitListingItems = waitListingItems,
            ignoredItems = ignoredItems,
        )
    }
}
