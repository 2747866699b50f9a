/*
 * Adapts a text-only industry entry to StockBase. Code and name come straight from the properties.
 * Both real-time checks hand this object to StockBaseUtil. The numeric data type is parsed from
 * the text property.
 */
package com.dordevo.valuation.bean

import com.draledor.common.domain.IBean
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.db.StockBase
import com.draledor.stock.db.StockBaseUtil

data class IndustryItemBean(
    var securityCode: String?,
    var dataType: String?,
    var quantile: String?,
    var indicatorValue: String?,
    var growthRate: String?,
    var name: String?,
    var isRealTime: String?
) : IBean, StockBase {
    override fun getRealTime(): String? {
        return StockBaseUtil.resolveRealTime(this)
    }
    override fun getStockCode(): String {
        // Kotlin's toString on a null value gives the text "null", so a null securityCode or name
        // comes back as "null".
        return securityCode.toString()
    }
    override fun getStockName(): String {
        return name.toString()
    }
    override fun getStockStatus(): String {
        return ""
    }
    override fun isDelayTime(): Boolean {
        return StockBaseUtil.isRealTimeAvailable(this)
    }
    // StockBase's numeric data type, parsed from the textual dataType property
    override fun getDataType(): Int {
        return TextFormatUtils.parseIntOrZero(dataType)
    }
}
