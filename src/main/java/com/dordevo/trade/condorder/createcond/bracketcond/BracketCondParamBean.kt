/*
 * Extends the common condition parameter bean with a second entrust price, trigger condition and
 * price-spread set for operation 2, plus the base-price type and holding flag. Derived checks read
 * these fields directly, so callers must fill them before asking.
 */
package com.dordevo.trade.condorder.createcond.bracketcond

import com.dordevo.trade.condorder.createcond.common.base.CondParamBean
import com.draledor.common.tools.TextFormatUtils

/**
 * 条件单参数封装类
 */
class BracketCondParamBean : CondParamBean() {
    var basicPriceType: String? = null

    /**
     * Fields ending in 2 belong to operation 2 and mirror the entrust price fields of the base
     * bean.
     */
    var entrustPriceType2: String? = null
    var entrustPriceShow2: String? = null
    var entrustPriceD2: Double = 0.0
    var entrustPrice2: String? = null

    /** 加减档位 */
    var priceSpreadUint2: DoubleArray? = null

    var isNotFollowNone2: Boolean = false

    /** 是否持股 */
    var isHoldStock: Boolean = false

    var basicPrice: String? = null

    var triggerCondType2: Int? = null
    var triggerCondValue2: String? = null
    var realTriggerCondValue2: Double? = null

    var triggerCondType: Int? = null
    var realTriggerCondValue: Double? = null
    var triggerCondValue: String? = null

    /**
     * 未设置基准价类型时为指定价格
     */
    fun isSpecifiedPrice(): Boolean {
        return basicPriceType.isNullOrBlank()
    }

    /**
     * 基准价类型为"2"时按基准价下单
     */
    fun isBasicPrice(): Boolean {
        return basicPriceType == "2"
    }

    /**
     * The whole order counts as a market order when either operation's entrust price type parses
     * to 8, e.g. types "1" and "8" give true.
     */
    override val isMarketOrder: Boolean
        get() {
        return TextFormatUtils.parseIntOrZero(entrustPriceType) == 8
                || TextFormatUtils.parseIntOrZero(entrustPriceType2) == 8
    }

    /**
     * 获取操作2加减档位的首个值
     */
    fun getEntrustPriceMinusSpread2(): String? {
        // Returns null when the array is null or empty; for [0.01, 0.02] it returns "0.01".
        return priceSpreadUint2?.firstOrNull()?.toString()
    }
}
