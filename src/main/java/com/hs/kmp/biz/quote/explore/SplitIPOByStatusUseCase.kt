/*
 * Splits Hong Kong and US IPO lists into applying and waiting-for-listing groups, dropping
 * duplicates within each group, and picks which group opens first. Items with any other status are
 * ignored, and Hong Kong items come before US ones.
 */
package com.hs.kmp.biz.quote.explore

import com.hs.kmp.biz.quote.explore.bean.StockIPOBean

internal class SplitIPOByStatusUseCase {
    fun split(
        hkList: List<StockIPOBean>?,
        usList: List<StockIPOBean>?
    ): ExploreIPOCategoryState {
        val applyingList = mutableListOf<StockIPOBean>()
        val waitListingList = mutableListOf<StockIPOBean>()
        val applyingKeys = mutableSetOf<String>()
        val waitListingKeys = mutableSetOf<String>()

        listOfNotNull(hkList, usList).forEach { source ->
            source.forEach { item ->
                when (item.ipoStatus) {
                    "APPLYING" -> addDeduplicated(applyingList, item, applyingKeys)
                    "WAIT_LISTING" -> addDeduplicated(waitListingList, item, waitListingKeys)
                }
            }
        }

        // Applying is chosen unless it is empty and the waiting list is not, so two empty lists
        // also default to applying.
        val selectedCategory = when {
            applyingList.isNotEmpty() -> ExploreIPOCategory.APPLYING
            waitListingList.isEmpty() -> ExploreIPOCategory.APPLYING
            else -> ExploreIPOCategory.WAIT_LISTING
        }

        return ExploreIPOCategoryState(
            applyingList = applyingList,
            waitListingList = waitListingList,
            defaultCategory = selectedCategory
        )
    }

    private fun addDeduplicated(
        target: MutableList<StockIPOBean>,
        item: StockIPOBean,
        keys: MutableSet<String>
    ) {
        val key = item.buildKey()
        // Items without a key are always kept. Otherwise keys.add returns false for a repeat, so
        // only the first occurrence is added.
        if (key == null || keys.add(key)) {
            target += item
        }
    }

    /**
     * Joins dataType, securityCode (or id if it is blank), status and type with "|". Missing parts
     * become empty strings.
     */
    private fun StockIPOBean.buildKey(): String? {
        val stableCode = securityCode?.takeIf { it.isNotBlank() }
            ?: id?.takeIf { it.isNotBlank() }
            ?: return null
        return listOf(
            dataType ?: "",
            stableCode,
            ipoStatus ?: "",
            type?.toString() ?: ""
        ).joinToString("|")
    }
}
