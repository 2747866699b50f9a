/*
 * Orders futures position rows for display by one of six sort tags, and keeps the chosen tag and
 * direction in user settings. The suspend sort entry point returns the input order unless both a
 * tag and a direction are set. Otherwise sortByTag picks a comparator: a case-insensitive
 * contract-code comparison for the name tag, or a numeric comparison of one string field for the
 * other tags. Empty or unparseable values sort last in either direction. getSavedSortState reads
 * back what saveSortWay wrote, using the same integer encoding for the direction.
 */
package com.dordevo.trade.account.futures.asset.positions.vm

import com.hs.kmp.trade.account.futures.presentation.uimodel.FuturesPositionUiModel
import com.dordevo.trade.common.ext.normalizeValue
import user.settings.UserSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FuturesPositionSorter {
    /**
     * Whitelist of accepted tags. A saved tag outside it is discarded when read back, and the same
     * list is exposed through topSortTag.
     */
    private val topSortTags = listOf(
        YP_SORT_NAME,
        YP_NUMBER,
        YP_FLOATING_PL,
        YP_REALIZED_PL,
        YP_FLOATING_PL_HKD,
        YP_REALIZED_PL_HKD
    )
    
    val topSortTag: List<String>
        get() = topSortTags
    
    private fun sortByTag(
        positionList: List<FuturesPositionUiModel>,
        sortType: String,
        isDesc: Boolean
    ): List<FuturesPositionUiModel> {
        // An unrecognised tag returns the input list unchanged rather than throwing.
        return when (sortType) {
            YP_SORT_NAME-> {
                positionList.sortedWith { p1, p2 -> compareContractCode(isDesc, p1, p2) }
            }

            YP_NUMBER -> {
                sortByField(positionList, isDesc) { it.currentQty }
            }

            YP_FLOATING_PL -> {
                sortByField(positionList, isDesc) { it.profit }
            }

            YP_REALIZED_PL -> {
                sortByField(positionList, isDesc) { it.closeProfit }
            }

            YP_FLOATING_PL_HKD -> {
                sortByField(positionList, isDesc) { it.profitHKD }
            }

            YP_REALIZED_PL_HKD -> {
                sortByField(positionList, isDesc) { it.closeProfitHKD }
            }
            
            else -> positionList
        }
    }
    
    private fun sortByField(
        positionList: List<FuturesPositionUiModel>,
        isDesc: Boolean,
        getField: (FuturesPositionUiModel) -> String?
    ): List<FuturesPositionUiModel> {
        return positionList.sortedWith(Comparator { p1, p2 ->
            val v1 = getField(p1)?.normalizeValue()?.toDoubleOrNull()
            val v2 = getField(p2)?.normalizeValue()?.toDoubleOrNull()
            compareDoubles(isDesc, v1, v2)
        })
    }
    
    /**
     * Nulls go last whatever the direction, and for non-null values descending order just swaps
     * the operands. Example: the values 3, null, 1 sort ascending to 1, 3, null and descending to
     * 3, 1, null.
     */
    private fun compareDoubles(isDesc: Boolean, v1: Double?, v2: Double?): Int {
        return when {
            v1 == null && v2 == null -> 0
            v1 == null -> 1
            v2 == null -> -1
            else -> {
                if (isDesc) {
                    when {
                        v2 > v1 -> 1
                        v2 < v1 -> -1
                        else -> 0
                    }
                } else {
                    when {
                        v1 > v2 -> 1
                        v1 < v2 -> -1
                        else -> 0
                    }
                }
            }
        }
    }
    
    private fun compareContractCode(isDesc: Boolean, p1: FuturesPositionUiModel, p2: FuturesPositionUiModel): Int {
        val code1 = p1.contractCode
        val code2 = p2.contractCode
        return when {
            // Null or blank codes sort to the end in both directions. Other codes compare ignoring
            // case, so "ab" and "AB" are equal and keep their input order.
            code1.isNullOrBlank() && code2.isNullOrBlank() -> 0
            code1.isNullOrBlank() -> 1
            code2.isNullOrBlank() -> -1
            else -> {
                if (isDesc) {
                    code2.compareTo(code1, ignoreCase = true)
                } else {
                    code1.compareTo(code2, ignoreCase = true)
                }
            }
        }
    }
    
    fun getSavedSortState(): Pair<String?, Boolean?> {
        val sortType = UserSettings.getInstance().getStringValue(KEY_SORT_BY)
            .takeIf { it in topSortTags }
        // The direction is stored as an int: 1 is descending and 2 is ascending. The default 0, or
        // any other value, yields null, which makes sort leave the list in its original order.
        val isDesc = when (UserSettings.getInstance().getValue(KEY_SORT_DESC, 0)) {
            1 -> true
            2 -> false
            else -> null
        }
        return sortType to isDesc
    }
    
    fun saveSortWay(sortBy: String, desc: Boolean?) {
        // The tag is written as given. An unknown tag is only rejected later, when
        // getSavedSortState reads it back.
        UserSettings.getInstance().putValue(KEY_SORT_BY, sortBy)
        UserSettings.getInstance().putValue(KEY_SORT_DESC, when (desc) {
            true -> 1
            false -> 2
            else -> 0
        })
    }
    
    /**
     * Sorting runs on Dispatchers.IO, and the caller's list is never reordered in place, since
     * sortedWith builds a new list.
     */
    suspend fun sort(
        sortTag: String?,
        isDesc: Boolean?,
        positionList: List<FuturesPositionUiModel>
    ): List<FuturesPositionUiModel> = withContext(Dispatchers.IO) {
        // A missing tag or direction means no sort was chosen, so the original order is kept.
        if (sortTag.isNullOrBlank() || isDesc == null) {
            positionList
        } else {
            sortByTag(positionList, sortTag, isDesc)
        }
    }

    companion object {
        private const val YP_SORT_NAME = "Name"
        private const val YP_NUMBER = "Number"
        private const val YP_FLOATING_PL = "Unrealizd_P_L"
        private const val YP_REALIZED_PL = "Realizd_P_L"
        private const val YP_FLOATING_PL_HKD = "Unrealizd_P_L_HKD"
        private const val YP_REALIZED_PL_HKD = "Realizd_P_L_HKD"

        private const val KEY_SORT_BY = "futures_key_sort_by"
        private const val KEY_SORT_DESC = "futures_key_sort_desc"
    }
}
