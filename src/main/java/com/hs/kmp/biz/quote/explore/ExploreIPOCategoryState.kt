/*
 * Holds the applying and wait-listing IPO lists together with a default category, and answers
 * per-category lookups of a list or its size.
 */
package com.hs.kmp.biz.quote.explore

import com.hs.kmp.biz.quote.explore.bean.StockIPOBean

/**
 * 可申购、待上市等分类下的 IPO 列表快照。
 */
internal data class ExploreIPOCategoryState(
    val applyingList: List<StockIPOBean>,
    val waitListingList: List<StockIPOBean>,
    val defaultCategory: ExploreIPOCategory,
) {
    fun countFor(category: ExploreIPOCategory): Int = when (category) {
        ExploreIPOCategory.APPLYING -> applyingCount
        ExploreIPOCategory.WAIT_LISTING -> waitListingCount
    }

    fun listFor(category: ExploreIPOCategory): List<StockIPOBean> = when (category) {
        ExploreIPOCategory.APPLYING -> applyingList
        ExploreIPOCategory.WAIT_LISTING -> waitListingList
    }

    /**
     * Property initializers run in declaration order. This line goes through listFor, which reads
     * only the constructor lists. If it used countFor, it would read both counts as 0, because
     * they are not yet set.
     */
    val defaultList: List<StockIPOBean> = listFor(defaultCategory)
    private val applyingCount: Int = applyingList.size
    private val waitListingCount: Int = waitListingList.size
}
