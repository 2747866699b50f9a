/*
 * Gson model of one bond group. Its moduleName serves as the label, and its bonds are held in
 * productList. It reports view type 0 with a top margin of 5.
 */
package com.dordevo.trade.bond.market

import com.google.gson.annotations.SerializedName

/**
 * 可运用债券分组信息
 */
data class OperatingBondList(
    @SerializedName("moduleId")
    val moduleId:String? = null,
    @SerializedName("moduleName")
    val moduleName:String? = null,
    @SerializedName("moduleDescription")
    val moduleDescription:String? = null,
    @SerializedName("productList")
    val productList: List<OperatingBondItem>? = null
):BondFilterLabelItem() {
    override val label: CharSequence? get() {
        return moduleName
    }

    override fun getItemType(): Int {
        return 0
    }

    override val topMargin: Int get() {
        return 5
    }
}
