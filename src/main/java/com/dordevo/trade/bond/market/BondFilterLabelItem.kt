package com.dordevo.trade.bond.market

/**
 * A row that heads a group. Its five flags are mutable, so they can change after the row is built,
 * and subclasses supply the label and top margin.
 */
abstract class BondFilterLabelItem(
    var isExpandable: Boolean = false,
    var isExpanded: Boolean = false,
    var isFilterable: Boolean = false,
    var hasFilter: Boolean = false,
    var isSearchable: Boolean = false
) : BondFilterItem() {
    abstract override fun getItemType(): Int
    abstract val label: CharSequence?
    abstract val topMargin: Int
}
