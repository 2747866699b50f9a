/*
 * Holds the parameters of a grid conditional order on top of CondParamBean. It keeps trigger
 * prices, grid counts, limits, steps and amounts as plain fields, and pairs a code and a value for
 * each of the buy and sell price choices. setBuyPriceStr and setSellPriceStr fill these pairs from
 * an EntrustPriceTypeItem. isBid10Ask10 and isMarketOrder are worked out from those stored codes
 * and values each time they are read.
 */
package com.dordevo.trade.condorder.createcond.gridcond

import android.text.TextUtils
import com.dordevo.trade.condorder.createcond.common.base.CondParamBean
import com.dordevo.trade.placeorder.component.entrustpricetype.EntrustPriceTypeItem

/**
 * 网格条件单参数
 */
class GridCondParamBean : CondParamBean() {

    /**
     * 向上/向下
     */
    var stepType = 0

    // 向上触发价
    var upTriggerPrice: String? = null

    // 向上网格次数
    var upGridCount = 0

    // 向下触发价
    var downTriggerPrice: String? = null

    // 向下网格次数
    var downGridCount = 0

    // 买入数量
    var buyAmount = 0L

    // 卖出数量
    var sellAmount = 0L

    // 交易市场
    var exchangeType: String = ""

    // 价格上限
    var gridMaxLimit: String = ""

    // 价格下限
    var gridMinLimit: String = ""

    // 基准价
    var basePrice: String = ""

    // 向上网格间隔
    var upStep: String = ""

    // 向下网格间隔
    var downStep: String = ""

    // 数量上限
    var amountMax: String = ""

    // 数量下限
    var amountMin: String = ""

    // 是否允许多次交易
    var multiEntrust: String = ""

    // 买入操作
    var buyType:String = ""
    var buyValue:String = ""
    // 卖出操作
    var sellType:String = ""
    var buyPriceStr: String = ""
    var sellPriceStr: String = ""
    var sellValue:String = ""

    /**
     * Both sides are checked on their own and either one is enough. For example, buyType "6" with
     * buyValue "10" returns true at once. buyType "5" with buyValue "3" falls through to the sell
     * side, so sellType "5" with sellValue "10" still gives true.
     */
    override val isBid10Ask10: Boolean
        get() {
        if ((TextUtils.equals(buyType, "5") || TextUtils.equals(buyType, "6"))) {
            if (TextUtils.equals(buyValue, "10")) {
                return true
            }
        }
        if ((TextUtils.equals(sellType, "5") || TextUtils.equals(sellType, "6"))) {
            if (TextUtils.equals(sellValue, "10")) {
                return true
            }
        }
        return false
    }

    /**
     * True when either side holds condition code "8", whatever the other side holds.
     */
    override val isMarketOrder: Boolean
        get() {
        return TextUtils.equals(buyType, "8") || TextUtils.equals(sellType, "8")
    }

    /**
     * With an assigned price, priceStr becomes both the value that is sent and the displayed text.
     * Otherwise the item's name is the display text and its conditionValue is the value. A null
     * code, name or value is stored as an empty string, so the fields are never null.
     */
    fun setBuyPriceStr(entrustPriceTypeItem: EntrustPriceTypeItem, priceStr: String) {
        buyType = entrustPriceTypeItem.conditionCode ?: ""
        if (entrustPriceTypeItem.isAssignPrice) {
            // 指定价
            buyValue = priceStr
            buyPriceStr = priceStr
        } else {
            buyPriceStr = entrustPriceTypeItem.name ?: ""
            buyValue = entrustPriceTypeItem.conditionValue ?: ""
        }
    }

    /**
     * Mirrors setBuyPriceStr for the sell side and writes only the sell fields, so setting one
     * side never changes the other.
     */
    fun setSellPriceStr(entrustPriceTypeItem: EntrustPriceTypeItem, priceStr: String) {
        sellType = entrustPriceTypeItem.conditionCode ?: ""
        if (entrustPriceTypeItem.isAssignPrice) {
            // 指定价
            sellValue = priceStr
            sellPriceStr = priceStr
        } else {
            sellPriceStr = entrustPriceTypeItem.name ?: ""
            sellValue = entrustPriceTypeItem.conditionValue ?: ""
        }
    }
}
