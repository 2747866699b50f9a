/*
 * A group label row read by Gson. It is expandable, starts collapsed, shows name as its label and
 * carries indexList, whose items are separate grid rows.
 */
package com.dordevo.trade.bond.market

import com.google.gson.annotations.SerializedName

data class ExponentBondList(
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("indexList")
    val indexList: List<ExponentBondItem>? = null
): BondFilterLabelItem(
    isExpandable = true,
    isExpanded = false,
    isFilterable = false,
    hasFilter = false,
    isSearchable = false
) {
    override fun getItemType(): Int {
        return TYPE_LABEL
    }

    override val label: CharSequence?
        get() = name

    /**
     * The top margin is a fixed 5, while the header row uses 0.
     */
    override val topMargin: Int
        get() = 5
}
