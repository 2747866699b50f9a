/*
 * Carries one market-analysis row whose valuation figures stay nullable strings, and presents it
 * as a StockBase by mapping code, name and data type and handing real-time checks to
 * StockBaseUtil.
 */
package com.dordevo.valuation.bean

import com.draledor.common.domain.IBean
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.db.StockBase
import com.draledor.stock.db.StockBaseUtil

/**
 * 功能描述: 市场分析Item
 */
data class MarketAnalysisItemBean(
    var securityCode: String?,
    // Raw getter is renamed on the JVM so it does not clash with the Int-returning getDataType()
    @get:JvmName("getDataType_2")
    var dataType: String?,
    var name: String?,
    var peQuantile: String?,
    var pbQuantile: String?,
    var psQuantile: String?,
    var pe: String?,
    var pb: String?,
    var ps: String?,
    var netProfitGrowth: String?,
    var revenueGrowth: String?,
    var roe: String?
) : IBean, StockBase {
    override fun getRealTime(): String? {
        return StockBaseUtil.resolveRealTime(this)
    }

    /**
     * On a null String, Kotlin's toString yields the text "null", so these getters never return
     * null.
     */
    override fun getStockCode() = securityCode.toString()
    override fun getStockName() = name.toString()
    override fun getStockStatus() = ""
    override fun isDelayTime() = StockBaseUtil.isRealTimeAvailable(this)
    /**
     * JVM callers reach the raw string through getDataType_2.
     */
    override fun getDataType(): Int {
        return TextFormatUtils.parseIntOrZero(dataType)
    }
}
