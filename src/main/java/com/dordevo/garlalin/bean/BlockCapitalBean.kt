/*
 * Holds one security's capital-flow row as nullable strings and exposes it through the StockBase
 * and IBean contracts. Code and name come straight from securityCode and securityName, while the
 * real-time checks are handed to StockBaseUtil with the bean itself.
 */
package com.dordevo.garlalin.bean

import com.draledor.common.domain.IBean
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.db.StockBase
import com.draledor.stock.db.StockBaseUtil

data class BlockCapitalBean(
    val buyDays: String?,
    val dataType: String?,
    val fundNetInAmount: String?,
    val fundNetInAmountDays: String?,
    val highAndLowLimited: String?,
    val highAndLowLimitedDays: String?,
    val securityName: String?,
    val securityCode: String?,
    val lastPrice: String?,
) : StockBase, IBean {
    override fun getRealTime(): String? = StockBaseUtil.resolveRealTime(this)

    override fun getStockCode(): String? = securityCode

    override fun getStockName(): String? = securityName

    /**
     * The row carries no status field, so every caller gets null here.
     */
    override fun getStockStatus(): String? = null

    override fun isDelayTime(): Boolean = StockBaseUtil.isRealTimeAvailable(this)

    // Numeric form of the textual dataType property
    override fun getDataType(): Int = TextFormatUtils.parseIntOrZero(dataType)
}
