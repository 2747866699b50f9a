/*
 * Sorts stock positions by whichever header column is marked ascending or descending, and saves
 * and restores that choice through user settings. Header views are found in the view tree by the
 * tags in topSortTags. sort reads their order state on the main thread and then sorts on the IO
 * dispatcher. sortByTag sends a tag to a numeric, currency-code or stock-code comparator and
 * repeats the same sort on each position's relationPositions. saveSortWay writes the tag and a
 * 0/1/2 direction code, which initSortTag reads back to restore the header icons.
 */
package com.dordevo.trade.account.security.asset.positions.stock.vm

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.hs.kmp.trade.account.securityaccount.presentation.asset.uimodel.StockPositionUiModel
import com.draledor.common.tools.StringUtils2
import com.draledor.controls.text.OrderIconTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import user.settings.UserSettings

/**
 * Holds no state except the fixed tag list, so one instance can serve repeated sorts.
 */
class PositionSorter {
    /**
     * Order matters: sort uses the first tag here whose view reports a direction, so if several
     * headers are set, the one listed earliest wins. initSortTag resets only the views that carry
     * these tags.
     */
    private val topSortTags = listOf(
        "sort_by_market_value",
        "sort_by_gain",
        "sort_by_stock_code",
        "sort_by_position_percent",
        "sort_by_today_income",
        "sort_by_initial_margin",
        "sort_by_currency_colon",
        "sort_by_implied_volatility",
        "sort_by_delta",
        "sort_by_gamma",
        "sort_by_vega",
        "sort_by_theta",
        "sort_by_rho",
        "sort_by_intrinsic_value",
        "sort_by_time_value",
    )

    /**
     * Field readers passed to sortByField; each returns the raw string, which sortByField parses
     * to Double.
     */
    companion object {
        private fun marketValueRawOf(position: StockPositionUiModel): String? = position.marketValueRaw

        private fun positionPLRawOf(position: StockPositionUiModel): String? = position.positionPLRaw

        private fun todayPLRawOf(position: StockPositionUiModel): String? = position.todayPLRaw

        private fun positionRatioRawOf(position: StockPositionUiModel): String? = position.positionRatioRaw

        private fun initialMarginRawOf(position: StockPositionUiModel): String? = position.initialMarginRaw

        private fun impliedVolatilityOf(position: StockPositionUiModel): String? = position.iv

        private fun deltaOf(position: StockPositionUiModel): String? = position.delta

        private fun gammaOf(position: StockPositionUiModel): String? = position.gamma

        private fun thetaOf(position: StockPositionUiModel): String? = position.theta

        private fun vegaOf(position: StockPositionUiModel): String? = position.vega

        private fun rhoOf(position: StockPositionUiModel): String? = position.rho

        private fun intrinsicValueOf(position: StockPositionUiModel): String? = position.intrinsicVal

        private fun timeValueOf(position: StockPositionUiModel): String? = position.timeVal

    }


    private fun sortByField(
        positionList: List<StockPositionUiModel>,
        isDesc: Boolean,
        getField: (StockPositionUiModel) -> String?
    ): List<StockPositionUiModel> {
        return positionList.sortedWith(Comparator { o1, o2 ->
            val f2 = getField(o2)?.toDoubleOrNull()
            val f1 = getField(o1)?.toDoubleOrNull()
            // Arguments go in as (second, first) to match the parameter order of
            // compareNullableDoubles.
            compareNullableDoubles(isDesc, f2, f1)
        })
    }


    /**
     * Null currency codes always go last, whatever the direction. Non-null codes are compared
     * case-sensitively, and descending order swaps the operands.
     */
    private fun sortByCurrencyCode(
        positionList: List<StockPositionUiModel>,
        isDesc: Boolean
    ): List<StockPositionUiModel> {
        return positionList.sortedWith(Comparator { o1, o2 ->
            val code2 = o2.currencyCode
            val code1 = o1.currencyCode

            if (code1 == null && code2 == null) {
                0
            } else if (code1 == null) {
                1
            } else if (code2 == null) {
                -1
            } else {
                if (isDesc) {
                    code2.compareTo(code1)
                } else {
                    code1.compareTo(code2)
                }
            }
        })
    }

    /**
     * Null or blank codes go last in both directions. Other codes are compared ignoring case, so
     * "aapl" and "AAPL" tie and keep their input order.
     */
    private fun sortByStockCode(
        positionList: List<StockPositionUiModel>,
        isDesc: Boolean
    ): List<StockPositionUiModel> {
        return positionList.sortedWith(Comparator { o1, o2 ->
            val code2 = o2.stockCode
            val code1 = o1.stockCode

            if (code1.isNullOrBlank() && code2.isNullOrBlank()) {
                return@Comparator 0
            }

            if (code1.isNullOrBlank()) {
                return@Comparator 1
            }

            if (code2.isNullOrBlank()) {
                return@Comparator -1
            }

            if (isDesc) {
                code2.compareTo(code1, true)
            } else {
                code1.compareTo(code2, true)
            }
        })
    }

    /** 两侧均为 null 视为相等；只有一侧为 null 时，null 一侧排在后面。 */
    private fun compareNullableDoubles(isDesc: Boolean, o2d: Double?, o1d: Double?): Int {
        if (o2d == null && o1d == null) {
            return 0
        }
        if (o1d == null) {
            return 1
        }
        if (o2d == null) {
            return -1
        }
        // Example: o1d=2.0 and o2d=5.0 give -1 in ascending order, so o1 comes first. With isDesc
        // the same pair gives 1, which puts 5.0 first.
        if (isDesc) {
            if (o2d > o1d) {
                return 1
            } else if (o2d < o1d) {
                return -1
            }
        } else {
            if (o1d > o2d) {
                return 1
            } else if (o1d < o2d) {
                return -1
            }
        }
        return 0
    }

    /**
     * An unknown tag leaves the order unchanged, but children are still visited. Recursion ends at
     * positions whose relationPositions is null or empty.
     */
    private fun sortByTag(
        positionList: List<StockPositionUiModel>,
        tag: String,
        isDesc: Boolean
    ): List<StockPositionUiModel> {
        return when (tag) {
            "sort_by_market_value" -> sortByField(positionList, isDesc) { marketValueRawOf(it) }
            "sort_by_today_income" -> sortByField(positionList, isDesc) { todayPLRawOf(it) }
            "sort_by_gain" -> sortByField(positionList, isDesc) { positionPLRawOf(it) }
            "sort_by_currency_colon" -> sortByCurrencyCode(positionList, isDesc)
            "sort_by_position_percent" -> sortByField(positionList, isDesc) { positionRatioRawOf(it) }
            "sort_by_initial_margin" -> sortByField(positionList, isDesc) { initialMarginRawOf(it) }
            "sort_by_implied_volatility" -> sortByField(positionList, isDesc) { impliedVolatilityOf(it) }
            "sort_by_delta" -> sortByField(positionList, isDesc) { deltaOf(it) }
            "sort_by_gamma" -> sortByField(positionList, isDesc) { gammaOf(it) }
            "sort_by_theta" -> sortByField(positionList, isDesc) { thetaOf(it) }
            "sort_by_vega" -> sortByField(positionList, isDesc) { vegaOf(it) }
            "sort_by_rho" -> sortByField(positionList, isDesc) { rhoOf(it) }
            "sort_by_intrinsic_value" -> sortByField(positionList, isDesc) { intrinsicValueOf(it) }
            "sort_by_time_value" -> sortByField(positionList, isDesc) { timeValueOf(it) }
            "sort_by_stock_code" -> sortByStockCode(positionList, isDesc)
            else -> positionList
        }.map { rootPosition ->
            val relationPositions = rootPosition.relationPositions?.ifEmpty { null }?.let {
                // Children are sorted by the same tag and direction as their root. An empty child
                // list becomes null in the result.
                sortByTag(it, tag, isDesc)
            }
            // A new root is built with copy rather than changing the item in the input list.
            rootPosition.copy(
                relationPositions = relationPositions
            )
        }
    }

    fun getTopSortTag() = topSortTags

    /**
     * Restores the header icons from settings. The header whose tag equals the saved key_sort_by
     * gets the saved direction, and every other OrderIconTextView is cleared. If no tag is saved,
     * sortFlag stays null and all headers are cleared.
     */
    fun initSortTag(rootView: View) {
        // 记住了排序方式
        var sortFlag: Boolean? = null
        var sortBy: String? = UserSettings.getInstance().getStringValue("key_sort_by")
        // 不为空，设置为排序状态
        if (!TextUtils.isEmpty(sortBy)) {
            var sortValue: Int? =
                UserSettings.getInstance().getValue("key_sort_desc", 0)
            // Stored codes: 0 (also the default) means no direction, 1 means descending (true),
            // and any other nonzero value means false.
            if (sortValue == 0) {
                sortFlag = null
            } else {
                sortFlag = sortValue == 1
            }
        }

        for (s in topSortTags) {
            val v = rootView.findViewWithTag<View>(s)
            if (v is OrderIconTextView) {
                // The view's own tag text is matched against the saved key, and a null tag is
                // turned into a string by StringUtils2.toStringOrEmpty.
                if (TextUtils.equals(StringUtils2.toStringOrEmpty(v.tag), sortBy)) {
                    v.setOrderType(sortFlag)
                } else {
                    v.setOrderType(null)
                }
            }
        }
    }

    /**
     * Saves the direction as 1 for descending, 2 for ascending and 0 for null. The tag is saved
     * even when desc is null, and initSortTag reads 0 back as no direction.
     */
    fun saveSortWay(sortBy: String, desc: Boolean?) {
        // 记住排序方式
        UserSettings.getInstance().putValue("key_sort_by", sortBy)
        var value = 0
        if (desc == true) {
            value = 1
        } else if (desc == false) {
            value = 2
        }
        UserSettings.getInstance().putValue("key_sort_desc", value)
    }

    /**
     * Views have to be read on the main thread, so the header scan runs on Dispatchers.Main and
     * returns (tag, isDesc) for the first header with a non-null isDescending, or null if none.
     * The sort then runs on Dispatchers.IO. With no active header, the input list is returned as
     * is.
     */
    suspend fun sort(
        rootView: ViewGroup,
        positionList: List<StockPositionUiModel>
    ): List<StockPositionUiModel> {
        val found = withContext(Dispatchers.Main) {
            for (sortTag in topSortTags) {
                val sortView = rootView.findViewWithTag<View>(sortTag)
                var isDesc: Boolean? = null
                if (sortView is OrderIconTextView) {
                    isDesc = sortView.isDescending()
                    if (isDesc != null) {
                        // The returned tag is the view's own tag text, which sortByTag must
                        // recognise; otherwise the list keeps its order.
                        return@withContext StringUtils2.toStringOrEmpty(sortView.getTag()) to isDesc
                    }
                }
            }
            null
        }
        return withContext(Dispatchers.IO) {
            if (found != null) sortByTag(positionList, found.first, found.second) else positionList
        }
    }
}
