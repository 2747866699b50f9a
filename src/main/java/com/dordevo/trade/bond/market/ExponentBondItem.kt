/*
 * An index quote row read by Gson. isinCode and name serve as the stock code and name, with an
 * empty string for null, and the row shows as a grid item.
 */
package com.dordevo.trade.bond.market

import com.google.gson.annotations.SerializedName
import com.dordevo.lib.basekit.utils.StringUtils

data class ExponentBondItem(
    /**
     * 指数编码
     */
    @SerializedName("isinCode")
    val isinCode: String? = null,

    /**
     * 指数名称
     */
    @SerializedName("name")
    val name: String? = null,

    /**
     * 指数现价
     */
    @SerializedName("price")
    val price: String? = null,

    /**
     * 昨日收盘
     */
    @SerializedName("preClosePrice")
    val preClosePrice: String? = null,

    /**
     * 数据类型
     */
    @SerializedName("dataType")
    val dataType: String? = null,

    /**
     * 最高价/最低价
     */
    @SerializedName("highAndLow")
    val highAndLow: String? = null,
    /**
     * 限价
     */
    @SerializedName("highAndLowLimited")
    val highAndLowLimited: String? = null
) : BondFilterItem() {
    override fun getStockCode(): String {
        return isinCode.orEmpty()
    }

    override fun getStockName(): String {
        return name.orEmpty()
    }

    /**
     * Delegates to the base class, which returns an empty status.
     */
    override fun getStockStatus(): String {
        return super.getStockStatus()
    }

    /**
     * dataType arrives as a string and StringUtils.parseInt turns it into the integer that
     * StockBase expects.
     */
    override fun getDataType(): Int {
        return StringUtils.parseInt(dataType)
    }

    override fun getItemType(): Int {
        return TYPE_GRID_EXPONENT_BOND_ITEM
    }
}
