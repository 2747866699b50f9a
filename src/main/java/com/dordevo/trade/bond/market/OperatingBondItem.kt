/*
 * Gson model of one bond row that holds its code, currency, coupon, maturity and yield as strings.
 * It turns null codes and names into empty strings and reports view type 2.
 */
package com.dordevo.trade.bond.market

import com.google.gson.annotations.SerializedName

/**
 * 可运用债券项信息
 */
data class OperatingBondItem(
    @SerializedName("isinCode")
    val isinCode: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("tradeCurrency")
    val tradeCurrency: String? = null,
    @SerializedName("couponRate")
    val couponRate: String? = null,
    @SerializedName("maturityDate")
    val maturityDate: String? = null,
    @SerializedName("bvalMidYtm")
    val bvalMidYtm: String? = null,
    @SerializedName("explanation")
    val explanation: String? = null
):BondFilterItem() {
    /**
     * Falls back to an empty string, so callers never receive null.
     */
    override fun getStockCode(): String {
        return isinCode ?: ""
    }

    override fun getStockName(): String {
        return name ?: ""
    }

    override fun getItemType(): Int {
        return 2
    }
}
