/*
 * Holds the mutable state of a conditional order form: stock, condition, price, count,
 * buying-power figures, and flags derived from them. The derived properties are computed again on
 * each read from entrustPriceType, entrustFlag and stockBean, so they follow later assignments.
 * Two setPurchasingPowerInfo overloads fill the buying-power fields, one from an asset response
 * and one from a futures max buy/sell response. The fields they share take whichever overload ran
 * last.
 */
package com.dordevo.trade.condorder.createcond.common.base

import com.dordevo.trade.common.ext.two.toDouble
import com.dordevo.trade.condorder.createcond.common.data.CondInfoBean
import com.dordevo.trade.condorder.createcond.utils.CondModelUtil
import com.dordevo.trade.futures.bean.MaxBuySellAmount
import com.dordevo.trade.placeorder.component.buyingpower.bean.MaxAvailableAssetBean
import com.dordevo.trade.placeorder.component.futurevaliddate.isFuturesStock
import com.draledor.common.domain.IBean
import com.draledor.common.tools.StringUtils2
import com.draledor.stock.db.StockBean
import stock2.Market2

open class CondParamBean : IBean {
    var isSupportTrade: Boolean = false //系统是否支持当前委托类型的交易。
    var stockType: Market2? = null //股票类型.
    var isChangeBuy: Boolean = false
    var isNotFollowNone: Boolean = false
    var stockBean: StockBean? = null //股票详情。
    var condInfoBean: CondInfoBean? = null //当前的条件信息。
    var lotSize: Long? = null  // 每手股数
    var maxBuyCount: Double = 0.0 // 最大可买数量/金额
    var maxSellCount: Double = 0.0 // 最大可卖数量
    var enableCashBuyCount: Double = 0.0 // 现金可买
    /**
     * Only the MaxAvailableAssetBean overload sets this field; the MaxBuySellAmount overload
     * leaves it unchanged.
     */
    var financialTreasurePositionCount: Double = 0.0
    var positionStatus: String? = null // 仓位信息
    var validDays: String? = null
    var stockSymbol: String? = null // 股票代号
    var entrustPrice: String? = null // 委托价格
    var entrustPriceShow: String? = null // 委托价格(展示用)
    var entrustCount: Long? = null // 当前委托数量
    var tvValidate: String? = null
    var entrustFlag: Int? = null
    var entrustPriceType: String? = null //委托类型
    var entrustBS: Int? = null
    var shortOpenAvailable: String? = null//当前最大可开空
    var shortCloseAvailable: String? = null//最大可平空
    var priceSpreadUint: DoubleArray? = null//委托价格跳动
    var futuresDecimalAmount: Int? = null//期货小数点的位数
    var futuresDrameTra: String? = null//期货的价格跳动值
    var enableChangeExchange: Boolean = true
    var entrustPriceD: Double = 0.0//委托价格（double 类型）
    var isFutureSupportT1: Int? = null
    var activationValue: String? = null //激活价格
    var waitTriggerStage: Boolean = false //是否等待条件触发阶段 而不是设置条件的阶段
    var condType: Int = 0 //条件类型
    var combinationChildCond: Boolean = false//是否组合条件的子条件
    var combinationCondMainStockType: Market2? = null//组合条件主条件的股票类型
    var firstStage: Boolean = false //组合条件页面是第一阶段
    /**
     * 获取委托价格跳动的第一个值
     */
    val entrustPriceMinusSpread: String?
        get() = priceSpreadUint?.firstOrNull()?.toString()

    /**
     * Open, so subclasses can redefine which entrustPriceType values count as a market order; here
     * only the parsed code 8 does.
     */
    open val isMarketOrder: Boolean
        get() = StringUtils2.parseIntOrZero(entrustPriceType) == 8

    /**
     * Both price-type codes 30 and 40 count, so a subclass override must cover both.
     */
    open val isBid10Ask10: Boolean
        get() {
            val entrustCategory = StringUtils2.parseIntOrZero(entrustPriceType)
            return entrustCategory == 30 || entrustCategory == 40
        }

    val isOTC: Boolean
        get() = stockBean?.getDataType() == 20009

    val isOption: Boolean
        get() = stockBean?.isOption ?: false

    /** 是否支持盘前盘后单。*/
    val isAllowRTH: Boolean
        get() = entrustFlag != null && entrustFlag == 4

    val isProIPO: Boolean
        get() = entrustFlag != null && entrustFlag == 2

    val isFutures: Boolean
        get() = stockBean.isFuturesStock()

    /**
     * When bean is null, counts become 0.0 and the status and short fields become empty strings,
     * so values from an earlier call do not carry over.
     */
    fun setPurchasingPowerInfo(
        bean: MaxAvailableAssetBean?,
    ) {
        maxBuyCount = if (bean == null) 0.0 else StringUtils2.parseDoubleOrZero(bean.maxBuy)
        maxSellCount = if (bean == null) 0.0 else StringUtils2.parseDoubleOrZero(bean.maxSell)
        positionStatus = if (bean == null) "" else bean.positionStatus
        shortCloseAvailable = if (bean == null) "" else bean.shortCloseAvailable
        shortOpenAvailable = if (bean != null) bean.shortOpenAvailable else ""
        enableCashBuyCount = if (bean != null) StringUtils2.parseDoubleOrZero(bean.cashAvailableToOpen) else 0.0

        financialTreasurePositionCount = bean
            ?.optionProductPosition
            ?.firstOrNull()
            ?.positionCount
            .toDouble()
    }

    /**
     * When bean is null, counts become 0.0 and the short fields become empty strings.
     * positionStatus is set from the text of CondModelUtil.getPositionSign's result even then.
     * enableCashBuyCount and financialTreasurePositionCount keep their earlier values.
     */
    fun setPurchasingPowerInfo(
        bean: MaxBuySellAmount?,
    ) {
        maxBuyCount = bean?.maxBuyAmount?.toDouble() ?: 0.0
        maxSellCount = bean?.maxSellAmount?.toDouble() ?: 0.0
        positionStatus = CondModelUtil.getPositionSign(bean?.positionAmount).toString()
        shortCloseAvailable = bean?.maxShortBuyAmount ?: ""
        shortOpenAvailable = bean?.maxShortSellAmount ?: ""
    }
}
