package com.dordevo.trade.condorder.createcond.combination.data

import com.dordevo.trade.condorder.createcond.common.data.CondInfoBean
import com.dordevo.trade.condorder.createcond.common.data.CondOrderJsonFeatureBean
import com.dordevo.trade.condorder.createcond.utils.CondModelUtil
import com.draledor.common.domain.IBean
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.TextFormatUtils

/**
 * Every field except show starts null until set. Every getter reads through condInfoBean and
 * returns null when it is missing.
 */
class CellContentBean(var show: Boolean /*whether show this cell*/) : IBean {
    var displayType: Int? = null

    var condInfoBean: CondInfoBean? = null

    var triggerCond: String? = null

    var entrustCond: String? = null

    constructor(show: Boolean, displayType: Int?) : this(show) {
        this.displayType = displayType
    }

    fun getStockName() = condInfoBean?.stockName

    /**
     * For options the name is shown in the code slot instead, so the name slot gets null.
     */
    fun getTxtStockName(): String? {
        return if (condInfoBean?.isOption() == true) {
            null
        } else {
            getStockName()
        }
    }

    fun getStockCode() = condInfoBean?.securityCode

    fun getTxtStockCode(): String? {
        return if (condInfoBean?.isOption() == true) {
            getStockName()
        } else {
            StockCodeUtils.stripExchangeSuffix(getStockCode())
        }
    }

    /**
     * Returns null only when there is no order bean or no buy/sell text. Otherwise the text goes
     * to parseIntOrZero.
     */
    fun getBuySellWay(): Int? {
        val orderBean: CondOrderJsonFeatureBean? = condInfoBean?.orderBean
        var value: String? = null
        if (condInfoBean != null && orderBean != null) {
            value = orderBean.getBuyOrSell()
        }
        if (value == null) {
            return null
        }
        return TextFormatUtils.parseIntOrZero(value)
    }

    fun getCondType() = condInfoBean?.condOrderType
    fun getFollowSeq(): Int? {
        // basicPrice must be a whole number to parse. For example "12.5" gives null.
        return condInfoBean?.orderBean?.basicPrice?.toIntOrNull()
    }

    fun getEntrustBs(): Int? {
        return condInfoBean?.orderBean?.getBuyOrSellInt()
    }

    fun getSeq(): Int? {
        // A non-numeric id, or one outside Int range, gives null.
        return condInfoBean?.id?.toIntOrNull()
    }

    fun getDataType() = condInfoBean?.dataType
    /**
     * 获取条件名称
     */
    fun getCondName(): String {
        return CondModelUtil.getCompleteCondName(getCondType())
    }

    fun getStatus() = condInfoBean?.status

    fun getEntrustPriceForShow(): String {
        val bean = condInfoBean?.orderBean
        // A missing condOrderType is passed as 0.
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

    fun getExchangeType() = condInfoBean?.exchangeType
}
