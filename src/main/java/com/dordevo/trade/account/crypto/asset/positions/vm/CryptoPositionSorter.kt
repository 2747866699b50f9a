/*
 * Sorts crypto position lists by whichever column header currently shows a direction, and saves
 * and restores that choice in UserSettings. sort finds header views by the tags in topSortTag on
 * the main dispatcher, then sorts on the IO dispatcher with a comparator picked by sortByTag.
 * Numeric columns are parsed to doubles, code and currency columns compare strings, and each
 * comparator puts missing values last in both directions. initSortTag and saveSortWay share the
 * key_sort_by and key_sort_desc settings.
 */
package com.dordevo.trade.account.crypto.asset.positions.vm

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.hs.kmp.trade.account.crypto.presentation.uimodel.CryptoPositionUiModel
import com.dordevo.trade.common.ext.normalizeValue
import com.draledor.common.tools.StringUtils2
import com.draledor.controls.text.OrderIconTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import user.settings.UserSettings

class CryptoPositionSorter {
    /**
     * Order matters: sort uses the first header in this list that reports a direction.
     */
    val topSortTag: List<String> = listOf(
        "sort_by_market_value", "sort_by_gain", "sort_by_stock_code",
        "sort_by_position_percent", "sort_by_today_income", "sort_by_currency_colon"
    )

    /**
     * 返回0 则排序规则不变
     */
    private fun compareNullableDouble(isDesc: Boolean, o2d: Double?, o1d: Double?): Int {
        // Arguments arrive as (o2's value, o1's value). A null sorts after any number in either
        // direction.
        if (o2d == null && o1d == null) return 0
        if (o1d == null) return 1
        if (o2d == null) return -1

        // For example, descending with o1 = 5.0 and o2 = 3.0 returns -1, so o1 comes first;
        // ascending, the same pair returns 1.
        if (isDesc) {
            if (o2d > o1d) return 1
            if (o2d < o1d) return -1
        } else {
            if (o1d > o2d) return 1
            if (o1d < o2d) return -1
        }
        return 0
    }

    private fun sortByTag(
        positionList: List<CryptoPositionUiModel>,
        tag: String,
        isDesc: Boolean
    ): List<CryptoPositionUiModel> {
        // An unknown tag returns the input list unchanged.
        return when (tag) {
            "sort_by_market_value" -> sortByField(positionList, isDesc) { it.marketValue }
            "sort_by_gain" -> sortByField(positionList, isDesc) { it.positionPL }
            "sort_by_today_income" -> sortByField(positionList, isDesc) { it.todayPL }
            "sort_by_position_percent" -> sortByField(positionList, isDesc) { it.positionRatio }
            "sort_by_currency_colon" -> sortByCurrency(positionList, isDesc)
            "sort_by_stock_code" -> sortByStockCode(positionList, isDesc)
            else -> positionList
        }
    }

    private fun sortByField(
        positionList: List<CryptoPositionUiModel>,
        isDesc: Boolean,
        getField: (CryptoPositionUiModel) -> String?
    ): List<CryptoPositionUiModel> {
        return positionList.sortedWith { o1, o2 ->
            val d1 = getField(o1)?.normalizeValue()?.replace("%", "")?.toDoubleOrNull()
            val d2 = getField(o2)?.normalizeValue()?.replace("%", "")?.toDoubleOrNull()
            // sortedWith is stable, so equal or both-null values keep their incoming order.
            compareNullableDouble(isDesc, d2, d1)
        }
    }

    private fun sortByCurrency(
        positionList: List<CryptoPositionUiModel>,
        isDesc: Boolean
    ): List<CryptoPositionUiModel> {
        return positionList.sortedWith { o1, o2 ->
            val s2 = o2.currencyCode
            val s1 = o1.currencyCode
            // Only null counts as missing here; non-null codes compare case-sensitively, so an
            // empty code sorts first when ascending.
            val currencyCompare = when {
                s1 == null && s2 == null -> 0
                s1 == null -> 1
                s2 == null -> -1
                else -> if (isDesc) s2.compareTo(s1) else s1.compareTo(s2)
            }
            currencyCompare
        }
    }

    private fun sortByStockCode(
        positionList: List<CryptoPositionUiModel>,
        isDesc: Boolean
    ): List<CryptoPositionUiModel> {
        return positionList.sortedWith { o1, o2 ->
            val s2 = o2.stockCode
            val s1 = o1.stockCode
            when {
                // Unlike currency, blank codes count as missing here too.
                s1.isNullOrBlank() && s2.isNullOrBlank() -> 0
                s1.isNullOrBlank() -> 1
                s2.isNullOrBlank() -> -1
                else -> {
                    // Case is ignored, so btc and BTC tie and keep their incoming order.
                    if (isDesc) s2.compareTo(s1, ignoreCase = true)
                    else s1.compareTo(s2, ignoreCase = true)
                }
            }
        }
    }

    fun initSortTag(rootView: View) {
        // With no saved key, isDesc stays null and every header is cleared.
        var defaultSort: String? = UserSettings.getInstance().getStringValue("key_sort_by")
        var isDesc: Boolean? = null
        if (!TextUtils.isEmpty(defaultSort)) {
            // 0: 未排序, 1: 降序, 其他: 升序
            val way = UserSettings.getInstance().getValue("key_sort_desc", 0)
            // A stored 0 leaves isDesc null even for the saved header; any non-zero value other
            // than 1 reads as ascending.
            if (way != 0) {
                isDesc = way == 1
            }
        }

        for (tag in topSortTag) {
            val view = rootView.findViewWithTag<View>(tag)
            if (view is OrderIconTextView) {
                // Only the header whose tag equals the saved key gets the saved direction.
                if (TextUtils.equals(StringUtils2.toStringOrEmpty(view.tag), defaultSort)) {
                    view.setOrderType(isDesc)
                } else {
                    view.setOrderType(null)
                }
            }
        }
    }

    fun saveSortWay(sortBy: String, desc: Boolean?) {
        UserSettings.getInstance().putValue("key_sort_by", sortBy)
        // This is the encoding initSortTag reads back: 1 for descending, 2 for ascending, 0 for no
        // direction.
        val way = when (desc) {
            true -> 1
            false -> 2
            null -> 0
        }
        UserSettings.getInstance().putValue("key_sort_desc", way)
    }

    suspend fun sort(rootView: ViewGroup, positionList: List<CryptoPositionUiModel>): List<CryptoPositionUiModel> {
        // The header views are read on the main dispatcher. The result is the first tag with a
        // non-null direction, paired with that direction, or null.
        val found = withContext(Dispatchers.Main) {
            for (tag in topSortTag) {
                val view = rootView.findViewWithTag<View>(tag)
                (view as? OrderIconTextView)?.let {
                    val way: Boolean? = it.isDescending()
                    if (way != null) {
                        return@withContext StringUtils2.toStringOrEmpty(view.tag) to way
                    }
                }
            }
            null
        }
        return withContext(Dispatchers.IO) {
            // With no active header, the same list instance is returned unsorted.
            if (found != null) sortByTag(positionList, found.first, found.second) else positionList
        }
    }

    companion object
}
