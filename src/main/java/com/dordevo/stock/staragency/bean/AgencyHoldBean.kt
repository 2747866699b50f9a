/*
 * Holds one row of an institution's holdings and exposes it as a StockBase so shared stock code
 * can use it. JSON keys map onto fields through fastjson, and the overrides read those fields or
 * pass the bean to StockBaseUtil.
 */
package com.dordevo.stock.staragency.bean

import com.alibaba.fastjson.annotation.JSONField
import com.draledor.stock.db.StockBase
import com.draledor.stock.db.StockBaseUtil

class AgencyHoldBean : StockBase {

    /**
     * The JSON key stockCode fills this field, and getStockCode returns it.
     */
    @JSONField(name = "stockCode")
    var securityCode: String? = null

    /**
     * Filled from the JSON key stockName and returned by getStockName.
     */
    @JSONField(name = "stockName")
    var securityName: String? = null

    var chgPer: String? = null

    var dataType: String? = null

    var filingType: String? = null

    var holdType: Int = 0

    var holdingsDate: String? = null

    var industryCode: String? = null

    var industryName: String? = null

    var latelyChange: Int = 0

    var market: Int = 0

    var portfolioPer: String? = null

    var preClose: String? = null

    var price: String? = null

    var sharesChange: String? = null

    var sharesHeld: String? = null

    var sharesOutstandingPer: String? = null

    var soFarChgPer: String? = null

    override fun getStockCode(): String? {
        return securityCode
    }

    override fun getStockName(): String? {
        return securityName
    }

    /**
     * The string is parsed, so "1" gives 1 and null gives 0, while a non-numeric string makes
     * toInt throw NumberFormatException.
     */
    override fun getDataType(): Int {
        if (dataType != null) {
            return dataType!!.toInt()
        }
        return 0
    }

    override fun isDelayTime(): Boolean {
        return StockBaseUtil.isRealTimeAvailable(this)
    }


    /**
     * StockBaseUtil works out the value from this bean.
     */
    override fun getRealTime(): String? {
        return StockBaseUtil.resolveRealTime(this)
    }

    /**
     * No status is ever supplied.
     */
    override fun getStockStatus(): String? {
        return null
    }
}
