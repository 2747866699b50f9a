/*
 * Holds one listed stock's issue and trading details as nullable strings, all defaulting to empty,
 * and exposes them through StockBase; code and name turn null into empty, and both real-time calls
 * pass this bean to StockBaseUtil.
 */
package com.dordevo.ipo.bean

import com.draledor.common.domain.IBean
import com.draledor.stock.db.StockBase
import com.draledor.stock.db.StockBaseUtil

data class StocksInfoBean(
    var listingDate: String? = "",
    var firstHighLowLimited: String? = "",
    var securityCode: String? = "",
    var issuePrice: String? = "",
    var name: String? = "",
    var totalHighLowLimited: String? = "",
    var lastPrice: String? = "",
    var highAndLowLimited: String? = "",
    var totalMarketCap: String? = "",
    var oneLotSuccessRate: String? = "",
    var preIpoHighLowLimited: String? = "",
) : IBean, StockBase {
    override fun getRealTime(): String? =
        StockBaseUtil.resolveRealTime(this)
    override fun getStockCode(): String =
        securityCode.orEmpty()
    override fun getStockName(): String =
         name.orEmpty()
    /**
     * Status and data type return fixed values that no field affects.
     */
    override fun getStockStatus(): String =
        ""
    override fun isDelayTime(): Boolean =
        StockBaseUtil.isRealTimeAvailable(this)
    override fun getDataType(): Int =
        0
}
