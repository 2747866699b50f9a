/*
 * Adapts an optional CondInfoBean for display in a combination cell. The show flag and displayType
 * only control presentation. Every other getter reads through condInfoBean and yields null, or a
 * default, when it is unset. For option contracts, the name and code slots are swapped.
 */
package com.dordevo.trade.condorder.createcond.combination.data

import com.dordevo.trade.condorder.createcond.common.data.CondInfoBean
import com.dordevo.trade.condorder.createcond.common.data.CondOrderJsonFeatureBean
import com.dordevo.trade.condorder.createcond.utils.CondModelUtil
import com.draledor.common.domain.IBean
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.TextFormatUtils

class CellContentBean(var show: Boolean /*whether show this cell*/) : IBean {
    var displayType: Int? = null

    var condInfoBean: CondInfoBean? = null

    var triggerCond: String? = null

    var entrustCond: String? = null

    constructor(show: Boolean, displayType: Int?) : this(show) {
        this.displayType = displayType
    }

    val stockName get() = condInfoBean?.stockName

    /**
     * Options return null here because their name is shown in the code slot instead.
     */
    fun getTxtStockName(): String? {
        return if (condInfoBean?.isOption == true) {
            null
        } else {
            stockName
        }
    }

    val stockCode get() = condInfoBean?.securityCode

    /**
     * For an option, the name fills this slot. Otherwise the code goes through
     * StockCodeUtils.stripExchangeSuffix, which also receives null when condInfoBean is absent.
     */
    fun getTxtStockCode(): String? {
        return if (condInfoBean?.isOption == true) {
            stockName
        } else {
            StockCodeUtils.stripExchangeSuffix(stockCode)
        }
    }

    /**
     * This is null only when there is no orderBean or its buyOrSell is null. Any string that is
     * present goes to TextFormatUtils.parseIntOrZero.
     */
    val buySellWay: Int?
        get() {
        val orderBean: CondOrderJsonFeatureBean? = condInfoBean?.orderBean
        var value: String? = null
        if (condInfoBean != null && orderBean != null) {
            value = orderBean.buyOrSell
        }
        if (value == null) {
            return null
        }
        return TextFormatUtils.parseIntOrZero(value)
    }

    val condType get() = condInfoBean?.condOrderType
    /**
     * Reads basicPrice as a whole number, so a value such as "12.5", or a missing one, gives null.
     */
    fun getFollowSeq(): Int? {
        return condInfoBean?.orderBean?.basicPrice?.toIntOrNull()
    }

    val entrustBs: Int?
        get() {
        return condInfoBean?.orderBean?.buyOrSellInt
    }

    val seq: Int?
        get() {
        return condInfoBean?.id?.toIntOrNull()
    }

    val dataType get() = condInfoBean?.dataType
    /**
     * 获取条件名称
     */
    val condName: String
        get() {
        return CondModelUtil.getCompleteCondName(condType)
    }

    val status get() = condInfoBean?.status

    /**
     * Without condInfoBean or orderBean, the price is null before text conversion. A missing
     * condOrderType is passed as 0.
     */
    fun getEntrustPriceForShow(): String {
        val bean = condInfoBean?.orderBean
        val price = if (condInfoBean == null || bean == null)
            null
        else
            bean.assemblyEntrustPrice(
                condInfoBean?.condOrderType ?: 0,
                false,
                condInfoBean?.exchangeType,
                condInfoBean?.decimalAmount
            )

        return TextFormatUtils.toStringOrEmpty(price)
    }

    val exchangeType get() = condInfoBean?.exchangeType
}
