/*
 * Holds one row of an option ranking list with every quote field as a nullable string, and exposes
 * it as a StockBase so that shared stock code and StockBaseUtil can read its code, name and data
 * type.
 */
package com.bravodex.quotes.option.bean

import com.draledor.common.domain.IBean
import com.draledor.common.tools.getDefault
import com.draledor.common.tools.parseIntValue
import com.draledor.stock.db.StockBase
import com.draledor.stock.db.StockBaseUtil

data class MarketOptionRankListBean(
    var securityCode: String? = "",
    var name: String? = "",
    var volume: String? = "",//成交量
    var openInterest: String? = "",//持仓量
    var lastPrice: String? = "",//最新价
    var highAndLowLimited: String? = "",//涨跌幅
    var midPrice: String? = "",//中间价
    var dataType: String? = "",//0-即时消息,1-历史消息
) : IBean, StockBase {

    override fun getStockCode(): String {
        return securityCode.getDefault()
    }

    override fun getStockName(): String {
        return name.getDefault()
    }

    /**
     * These rows carry no status, so this always returns an empty string.
     */
    override fun getStockStatus(): String {
        return ""
    }

    /**
     * Turns the dataType text ("0" for instant, "1" for historical) into an Int through
     * parseIntValue.
     */
    override fun getDataType(): Int {
        return dataType.parseIntValue()
    }

    /**
     * Hands this row to StockBaseUtil, so the answer rests on the StockBase values above, such as
     * getDataType.
     */
    override fun isDelayTime(): Boolean {
        return StockBaseUtil.isRealTimeAvailable(this)
    }

    override fun getRealTime(): String? {
        return StockBaseUtil.resolveRealTime(this)
    }
}
