/*
 * Groups one market's IPO items into applying, waiting-for-listing and ignored lists, and lets
 * callers get the list or count for a tab; ignored items belong to no tab.
 */
package com.hs.kmp.biz.quote.explore.ipo.domain.model

data class ExploreIpoMarketData(
    val market: ExploreIpoMarket,
    val applyingItems: List<ExploreIpoItem>,
    val waitListingItems: List<ExploreIpoItem>,
    val ignoredItems: List<ExploreIpoItem>,
) {
    /**
     * Both counts are computed once, from the list sizes, when the object is built.
     */
    val applyingCount: Int = applyingItems.size
    val waitListingCount: Int = waitListingItems.size

    fun countFor(tab: ExploreIpoTab): Int {
        return when (tab) {
            ExploreIpoTab.APPLYING -> applyingCount
            ExploreIpoTab.WAIT_LISTING -> waitListingCount
        }
    }

    fun itemsFor(tab: ExploreIpoTab): List<ExploreIpoItem> {
        return when (tab) {
            ExploreIpoTab.APPLYING -> applyingItems
            ExploreIpoTab.WAIT_LISTING -> waitListingItems
        }
    }
}
