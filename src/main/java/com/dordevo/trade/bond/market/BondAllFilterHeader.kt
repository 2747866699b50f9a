/*
 * A header row with no label and no top margin, where only the search flag comes from the caller
 * and all other flags stay false.
 */
package com.dordevo.trade.bond.market

class BondAllFilterHeader(
    showSearch: Boolean
) : BondFilterLabelItem(
    isExpandable = false,
    isExpanded = false,
    isFilterable = false,
    hasFilter = false,
    isSearchable = showSearch
) {
    override val label: CharSequence?
        get() = null

    override fun getItemType(): Int {
        return TYPE_LINEAR_ALL_BOND_HEADER
    }

    override val topMargin: Int
        get() = 0
}
