/*
 * Turns a bond position list into the flat row list the screen shows, optionally sorted and
 * optionally grouped by currency. handleList copies the positions, sorts the copy in place by the
 * requested field and direction, then hands the copy to buildSections. buildSections either emits
 * one row per position or emits a currency header before each currency's positions. Currency
 * headers are ordered by normalizeCurrency and CURRENCY_ORDER_MAP, with ties kept in order of
 * first appearance.
 */
package com.dordevo.trade.account.security.asset.positions.bond.vm

import com.hs.kmp.biz.common.constant.CurrencyType
import com.hs.kmp.trade.account.securityaccount.presentation.asset.uimodel.BondPositionListUiModel
import com.hs.kmp.trade.account.securityaccount.presentation.asset.uimodel.BondPositionUiModel
import com.dordevo.trade.account.security.asset.positions.bond.BondPositionSection
import com.draledor.common.tools.StringUtils2
import com.hs.kmp.baselib.utils.StringParsers
import java.util.Locale

internal object BondPositionSorter {

    /**
     * Sorting only happens when isDesc is non-null and sortTag is non-empty. An unrecognised tag
     * leaves the positions in their incoming order, and so does skipping the sort. The input model
     * is never mutated, because only the copied list is sorted.
     */
    fun handleList(
        data: BondPositionListUiModel,
        sortTag: String?,
        isDesc: Boolean?,
        groupMode: Int
    ): List<BondPositionSection> {
        val mutable = data.positions.toMutableList()
        if (isDesc != null && !sortTag.isNullOrEmpty()) {
            when (sortTag) {
                SORT_BY_ACCRUED_INTEREST -> sortByAccruedInterest(mutable, isDesc)
                SORT_BY_MARKET_VALUE -> sortByMarketValue(mutable, isDesc)
                SORT_BY_PROFIT -> sortByProfit(mutable, isDesc)
                SORT_BY_NAME -> sortByName(mutable, isDesc)
                else -> Unit
            }
            return buildSections(data.copy(positions = mutable), groupMode)
        }
        return buildSections(data.copy(positions = mutable), groupMode)
    }

    /**
     * Any groupMode other than 0 or 1 falls through the when and returns an empty list.
     */
    private fun buildSections(data: BondPositionListUiModel, groupMode: Int): List<BondPositionSection> {
        val positions = data.positions
        val list = ArrayList<BondPositionSection>()
        // If two statistics entries share a currency, associate keeps the last one's market value.
        val marketValueByCurrency = data.statisticsByCurrency.associate { it.currency to it.marketValue }

        when (groupMode) {
            // 不分组
            0 -> {
                for (item in positions) {
                    list.add(BondPositionSection(item))
                }
            }

            // 按币种分组，每组前插入币种标题
            1 -> {
                // Groups are keyed by the raw currency string, and the LinkedHashMap keeps
                // first-appearance order, which sortCurrencies uses as its tie-break. Items inside
                // a group keep the order from the earlier sort.
                val grouped = LinkedHashMap<String, ArrayList<BondPositionUiModel>>()
                for (item in positions) {
                    grouped.getOrPut(item.currency) { ArrayList() }.add(item)
                }
                for (currencyKey in sortCurrencies(grouped.keys)) {
                    val items = grouped[currencyKey].orEmpty()
                    // A currency with no statistics entry gets a header with an empty market value
                    // rather than being skipped.
                    list.add(BondPositionSection(currencyKey, marketValueByCurrency[currencyKey].orEmpty()))
                    for (item in items) {
                        list.add(BondPositionSection(item))
                    }
                }
            }
        }
        return list
    }

    // 已知币种按固定顺序排在前面，其余保持原有顺序
    private fun sortCurrencies(currencies: Set<String>): List<String> {
        // For example, keys USD, EUR, HKD, CNY get ranks 1, MAX, 0, 2, because CNY normalizes to
        // CNH. The result is HKD, USD, CNY, EUR, and unknown currencies keep their original
        // relative order.
        return currencies.withIndex()
            .sortedWith(
                compareBy<IndexedValue<String>> { indexedValue ->
                    CURRENCY_ORDER_MAP[normalizeCurrency(indexedValue.value)] ?: Int.MAX_VALUE
                }.thenBy { indexedValue ->
                    indexedValue.index
                }
            )
            .map { indexedValue ->
                indexedValue.value
            }
    }

    /**
     * Trims and upper-cases with Locale.ROOT, so casing does not depend on the device locale. CNY
     * is folded into CNH. Codes that CurrencyType.fromCode does not recognise, and blank input,
     * are returned as the cleaned raw string.
     */
    private fun normalizeCurrency(currency: String?): String {
        val raw = currency?.trim().orEmpty().uppercase(Locale.ROOT)
        if (raw == "CNY") {
            return CurrencyType.CNH.code
        }
        return raw.takeIf { it.isNotBlank() }?.let { CurrencyType.fromCode(it)?.code } ?: raw
    }

    private fun sortByAccruedInterest(list: MutableList<BondPositionUiModel>, isDesc: Boolean) {
        // Thousands separators are removed before parsing, so "1,234.50" compares as 1234.5.
        // Descending order is produced by swapping the operands.
        val comparator = { o1: BondPositionUiModel, o2: BondPositionUiModel ->
            val value1 = StringParsers.parseDouble(o1.accruedInterest.replace(",", ""))
            val value2 = StringParsers.parseDouble(o2.accruedInterest.replace(",", ""))
            if (isDesc) value2.compareTo(value1) else value1.compareTo(value2)
        }
        // sortWith on a MutableList is stable, so positions with equal values keep their relative
        // order.
        list.sortWith(Comparator { o1, o2 -> comparator(o1, o2) })
    }

    private fun sortByMarketValue(list: MutableList<BondPositionUiModel>, isDesc: Boolean) {
        val comparator = { o1: BondPositionUiModel, o2: BondPositionUiModel ->
            val value1 = StringParsers.parseDouble(o1.holdingValue.replace(",", ""))
            val value2 = StringParsers.parseDouble(o2.holdingValue.replace(",", ""))
            if (isDesc) value2.compareTo(value1) else value1.compareTo(value2)
        }
        list.sortWith(Comparator { o1, o2 -> comparator(o1, o2) })
    }

    private fun sortByProfit(list: MutableList<BondPositionUiModel>, isDesc: Boolean) {
        // Profit strings go through StringUtils2.stripSignAndCommas before parsing, unlike the
        // other numeric sorts, which only remove commas.
        val comparator = { o1: BondPositionUiModel, o2: BondPositionUiModel ->
            val value1 = StringParsers.parseDouble(StringUtils2.stripSignAndCommas(o1.holdingProfit))
            val value2 = StringParsers.parseDouble(StringUtils2.stripSignAndCommas(o2.holdingProfit))
            if (isDesc) value2.compareTo(value1) else value1.compareTo(value2)
        }
        list.sortWith(Comparator { o1, o2 -> comparator(o1, o2) })
    }

    private fun sortByName(list: MutableList<BondPositionUiModel>, isDesc: Boolean) {
        // Names are compared case-insensitively.
        val comparator = { o1: BondPositionUiModel, o2: BondPositionUiModel ->
            if (isDesc) {
                o2.bondName.compareTo(o1.bondName, ignoreCase = true)
            } else {
                o1.bondName.compareTo(o2.bondName, ignoreCase = true)
            }
        }
        list.sortWith(Comparator { o1, o2 -> comparator(o1, o2) })
    }

    /**
     * sortTag must equal one of these four strings exactly to trigger a sort.
     */
    private const val SORT_BY_ACCRUED_INTEREST = "sort_by_accrued_interest"
    private const val SORT_BY_MARKET_VALUE = "sort_by_market_value"
    private const val SORT_BY_NAME = "sort_by_name"
    private const val SORT_BY_PROFIT = "sort_by_profit"
    /**
     * Maps HKD to 0, USD to 1 and CNH to 2. Any currency missing from this map is ranked
     * Int.MAX_VALUE in sortCurrencies.
     */
    private val CURRENCY_ORDER_MAP = listOf(
        CurrencyType.HKD.code,
        CurrencyType.USD.code,
        CurrencyType.CNH.code
    ).withIndex().associate { it.value to it.index }
}
