/*
 * Holds the parameters for submitting a conditional order, extending BaseTradeParam with condition
 * rules, a related asset, display values and grid settings. Callers build it with one of the
 * constructors, then chain addCondition and addRelationParam, which both return this. addCondition
 * creates the conditions list on first use and numbers each entry from 1 by its position.
 * addRelationParam keeps a single related asset, so a later call replaces the earlier one.
 * mainlandRestrictionParamsForOrder is excluded from fastjson in both directions, so it never
 * appears in the JSON output and is never read from it.
 */
package com.dordevo.trade.condorder.createcond.common.data

import com.alibaba.fastjson.annotation.JSONField
import com.dordevo.trade.placeorder.component.entrustpricetype.EntrustPriceTypeUtil
import com.dordevo.trade.placeorder.entrust.bean.BaseTradeParam
import com.draledor.common.domain.IBean
import com.draledor.stock.db.StockBean
import java.io.Serializable

/**
 * 提交条件委托订单的参数类
 */
class CondSubmitParamBean : BaseTradeParam {
    companion object {
        // 委托标志
        const val entrustFlagKey = "entrustFlag"

        const val buyTypeKey = "buyType"

        // 买入值
        const val buyValueKey = "buyValue"

        // 卖出类型
        const val sellTypeKey = "sellType"

        // 卖出值
        const val sellValueKey = "sellValue"

        // 基准价格
        const val basePriceKey = "basePrice"

        const val buyAmountKey = "buyAmount"

        const val sellAmountKey = "sellAmount"
        const val dataTypeKey = "dataType"
        // 数量下限
        const val amountMinKey = "amountMin"
        // 数量上限
        const val amountMaxKey = "amountMax"
        const val exchangeTypeKey = "exchangeType"

        const val gridMinLimitKey = "gridMinLimit"

        const val stepTypeKey = "stepType"
        // 网格上限
        const val gridMaxLimitKey = "gridMaxLimit"
        // 网格下行步长
        const val downStepKey = "downStep"
        // 网格上行步长
        const val upStepKey = "upStep"
        const val ignoreCheckKey = "ignoreCheck"
        const val validDaysKey = "validDays"
        const val multiEntrustKey = "multiEntrust"
        const val stockCodeKey = "stockCode"
        const val orderIdKey = "orderId"
    }
    var orderId: String? = null
    var seq: String? = null
    /**
     * 以下是传递参数
     */
    @JvmField
    var stockBean: StockBean? = null
    var relationStockBean: StockBean? = null
    // 条件订单列表
    @JvmField
    var conditions: MutableList<OneCondition>? = null
    //关联资产
    @JvmField
    var relationParam: RelationParam? = null
    var pegFuturesDecimalAmount: Int? = null
    var futuresDecimalAmount: Int? = null
    @JvmField
    var validate: String? = null
    @JvmField
    var high: String? = null
    @JvmField
    var low: String? = null
    @JvmField
    var basicPrice: String? = null
    var basicPriceType: String? = null
    // 标的名称
    @JvmField
    var stockName: String? = null
    @JvmField
    var ignoreCheck: String? = "1"
    @JvmField
    var isFutureSupportT1: Int? = null
    @JvmField
    var status: Int? = null
    /**
     * The field annotation applies to the backing field, so fastjson skips it both ways. It is
     * non-null and starts as an empty map.
     */
    @field:JSONField(deserialize = false, serialize = false)
    var mainlandRestrictionParamsForOrder: Map<String, String> = emptyMap()
    var gridParam: Map<String, Any?>? = null
    var dataType: Int? = null


    @JvmField
    var condType: String? = null // 条件类型
    @JvmField
    var condPriceType: String? = null // 条件委托价格类型
    @JvmField
    var condPrice: String? = null // 条件价格
    @JvmField
    var validDays: String? = null // 有效期
    @JvmField
    var modifyValidDays: String? = null // 有效期
    @JvmField
    var entrustFlag: Int? = null // 委托标志
    @JvmField
    var stockSymbol: String? = null
    @JvmField
    var activationValue: String? = null

    fun setConditions(conditions: MutableList<OneCondition>?) {
        this.conditions = conditions
    }

    fun setStockName(stockName: String?) {
        this.stockName = stockName
    }

    /**
     * Returns this so that several conditions can be added in one chained expression. The order of
     * calls decides each condition's seq.
     */
    fun addCondition(
        condType: Int,
        condValue: String?,
        condPriceType: String?,
        condPrice: String?,
        condAndOr: String?,
        condTrackType: String?
    ): CondSubmitParamBean {
        // Creates the list on first use, so an instance built without conditions can still take
        // its first entry here.
        if (conditions == null) {
            conditions = mutableListOf()
        }
        // The size is read before the add, so seq is 1-based. An empty list gives seq 1, and a
        // list already holding two entries (for example from setConditions) gives 3.
        conditions!!.add(
            OneCondition(
                conditions!!.size + 1,
                condType,
                condValue,
                condPriceType,
                condPrice,
                condAndOr,
                condTrackType
            )
        )
        return this
    }

    /**
     * Overwrites any previous relationParam instead of collecting several. Returns this for
     * chaining.
     */
    fun addRelationParam(
        securityCode: String?,
        exchangeType: String?,
        dataType: Int?,
    ): CondSubmitParamBean {
        relationParam = RelationParam(
            securityCode,
            exchangeType,
            dataType,
        )
        return this
    }

    /**
     * Leaves every field at its declared default: ignoreCheck is "1",
     * mainlandRestrictionParamsForOrder is empty, and all others are null.
     */
    constructor() {
    }

    /**
     * entrustBs defaults to 0 and entrustFlag must be non-null. This overload does not set
     * dataType, so dataType stays null.
     */
    constructor(
        stockCode: String?,
        exchangeType: String?,
        entrustBs: Int = 0,
        condType: String?,
        entrustFlag: Int,
        stockSymbol: String?,
        entrustAmount: String?,
        condPriceType: String?,
        condPrice: String?,
        validDays: String?,
        modifyValidDays: String?,
        activationValue: String?,
    ) : super(stockCode, exchangeType, entrustBs, entrustAmount) {
        this.condType = condType
        this.condPriceType = condPriceType
        this.condPrice = condPrice
        this.validDays = validDays
        this.modifyValidDays = modifyValidDays
        this.entrustFlag = entrustFlag
        this.stockSymbol = stockSymbol
        this.activationValue = activationValue
    }

    /**
     * Unlike the overload above, entrustBs and entrustFlag may be null and have no default.
     * dataType, the second parameter, is also stored.
     */
    constructor(
        stockCode: String?,
        dataType: Int?,
        exchangeType: String?,
        entrustBs: Int?,
        condType: String?,
        entrustFlag: Int?,
        stockSymbol: String?,
        entrustAmount: String?,
        condPriceType: String?,
        condPrice: String?,
        validDays: String?,
        modifyValidDays: String?,
        activationValue: String?,
    ) : super(stockCode, exchangeType, entrustBs, entrustAmount) {
        this.dataType = dataType
        this.condType = condType
        this.condPriceType = condPriceType
        this.condPrice = condPrice
        this.validDays = validDays
        this.modifyValidDays = modifyValidDays
        this.entrustFlag = entrustFlag
        this.stockSymbol = stockSymbol
        this.activationValue = activationValue
    }


    /**
     * Describes one clause of the order. The empty primary constructor leaves every property null,
     * and the secondary constructor fills them all.
     */
    class OneCondition() : IBean, Serializable {
        var seq: Int? = null

        var condType: Int? = null

        var condValue: String? = null

        var condPriceType: String? = null

        var condPrice: String? = null

        var condAndOr: String? = null

        var condTrackType: String? = null

        /**
         * seq must be a non-null Int here, while condType may be null.
         */
        constructor(
            seq: Int,
            condType: Int?,
            condValue: String?,
            condPriceType: String?,
            condPrice: String?,
            condAndOr: String?,
            condTrackType: String?,
        ) : this() {
            this.seq = seq
            this.condType = condType
            this.condValue = condValue
            this.condPriceType = condPriceType
            this.condPrice = condPrice
            this.condAndOr = condAndOr
            this.condTrackType = condTrackType
        }


        /**
         * 转换为服务端使用的委托类型
         */
        @JSONField(serialize = false, deserialize = false)
        fun getEntrustTypeForServer(): IntArray {
            return EntrustPriceTypeUtil.convertAppEntrustTypeToServer(this.condPriceType)
        }
    }


    /**
     * Every property comes from the primary constructor and none has a default, so an instance
     * always needs all three values.
     */
    class RelationParam(
        var securityCode: String?,
        var exchangeType: String?,
        var dataType: Int?
    ) : IBean, Serializable

}
