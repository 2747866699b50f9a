/*
 * Refreshes a held position from a market quote and back-fills fields from an earlier snapshot of
 * the same position. handleStockLastPrice writes the quote's fields onto the bean, or onto a copy
 * of it. It clears the price and income fields when there is no quote, or when the chosen price
 * parses to zero. mergeFrom fills each field in a fixed list that the bean lacks with the value
 * from an old bean, using isMeaningfulValue to decide what is missing. assignToIfValid guards each
 * quote field, and the private apply helpers are the setters it calls.
 */
package com.dordevo.trade.positions.account.vm.deprecated

import com.hs.kmp.biz.trade.assets.data.remote.dto.StockQuotesDto
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.trade.common.ext.two.toDouble
import com.dordevo.trade.common.ext.two.toInt
import com.dordevo.trade.positions.account.bean.StockPositionBean

/**
 * Each helper writes one quote value to one bean field, so every guarded assignment below reads as
 * one call.
 */
private fun applyStatus(bean: StockPositionBean, value: String) { bean.status = value }
private fun applyExpireDate(bean: StockPositionBean, value: String) { bean.expireDate = value }
private fun applyIv(bean: StockPositionBean, value: String) { bean.iv = value }
private fun applyDelta(bean: StockPositionBean, value: String) { bean.delta = value }
private fun applyGamma(bean: StockPositionBean, value: String) { bean.gamma = value }
private fun applyVega(bean: StockPositionBean, value: String) { bean.vega = value }
private fun applyTheta(bean: StockPositionBean, value: String) { bean.theta = value }
private fun applyRho(bean: StockPositionBean, value: String) { bean.rho = value }
private fun applyIntrinsicVal(bean: StockPositionBean, value: String) { bean.intrinsicVal = value }
private fun applyTimeVal(bean: StockPositionBean, value: String) { bean.timeVal = value }
private fun applyLastTradeDate(bean: StockPositionBean, value: String) { bean.lastTradeDate = value }
private fun applySettlementDateType(bean: StockPositionBean, value: String) { bean.settlementDateType = value }
/**
 * Unlike the other setters, which store the string as given, this one converts the flag with the
 * project's toInt extension.
 */
private fun applyHsgtFlag(bean: StockPositionBean, value: String) { bean.hsgtFlag = value.toInt() }
private fun applyPreClosePrice(bean: StockPositionBean, value: String) { bean.preClosePrice = value }
/**
 * With copy true the receiver is left untouched and the changes land on the returned copy. With
 * copy false the receiver itself is changed and returned.
 */
fun StockPositionBean.handleStockLastPrice(
    copy: Boolean,
    stockEntity: StockQuotesDto?,
    showMixPrice: Boolean
): StockPositionBean {
    val target = if (copy) this.copy() else this
    // Without a quote, the price, income and hsgtFlag fields are blanked so no stale figures stay
    // on the bean. Status, dates and option fields keep whatever they held.
    if (stockEntity == null) {
        target.preClosePrice = ""
        target.lastPrice = ""
        target.incomeBalance = ""
        target.incomeRatio = ""
        target.todayIncomeDouble = null
        target.todayIncome = ""
        target.hsgtFlag = null
        return target
    }

    // A field is written only when the quote value is non-null and not blank. A partial quote
    // therefore leaves earlier values in place rather than wiping them.
    stockEntity.status.assignToIfValid { applyStatus(target, it) }
    stockEntity.expireDate.assignToIfValid { applyExpireDate(target, it) }
    stockEntity.lastTradeDate.assignToIfValid { applyLastTradeDate(target, it) }
    stockEntity.settlementDateType.assignToIfValid { applySettlementDateType(target, it) }
    stockEntity.hsgtFlag.assignToIfValid { applyHsgtFlag(target, it) }
    stockEntity.preClosePrice.assignToIfValid { applyPreClosePrice(target, it) }
    // The Greeks and the intrinsic and time values are copied only when MarketTypeChecker reports
    // the quote's dataType as a US option. For other types these bean fields keep their previous
    // values.
    if (MarketTypeChecker.isUsOption(stockEntity.dataType)) {
        stockEntity.iv.assignToIfValid { applyIv(target, it) }
        stockEntity.delta.assignToIfValid { applyDelta(target, it) }
        stockEntity.gamma.assignToIfValid { applyGamma(target, it) }
        stockEntity.vega.assignToIfValid { applyVega(target, it) }
        stockEntity.theta.assignToIfValid { applyTheta(target, it) }
        stockEntity.rho.assignToIfValid { applyRho(target, it) }
        stockEntity.intrinsicVal.assignToIfValid { applyIntrinsicVal(target, it) }
        stockEntity.timeVal.assignToIfValid { applyTimeVal(target, it) }
    }
    // This field is copied without the validity guard, so the bean always takes the quote's value
    // here.
    target.isDelayTime = stockEntity.isDelayTime

    // showMixPrice picks mixPrice over lastPrice as the price that is shown.
    val priceValue = if (showMixPrice) stockEntity.mixPrice else stockEntity.lastPrice

    if (priceValue.toDouble() == 0.0) {
        target.lastPrice = ""
        target.incomeBalance = ""
        target.incomeRatio = ""
        return target
    } else {
        target.lastPrice = priceValue
    }

    return target
}

/**
 * Changes and returns the receiver; old is only read. A zero number counts as missing, so a real 0
 * in the receiver is replaced by old's value. For example, lastPrice "" with old lastPrice "10.2"
 * ends as "10.2". A price blanked by handleStockLastPrice is restored from old if this runs
 * afterwards.
 */
fun StockPositionBean.mergeFrom(old: StockPositionBean): StockPositionBean {
    if (!stockName.isMeaningfulValue()) this.stockName = old.stockName
    if (!stockCode.isMeaningfulValue()) this.stockCode = old.stockCode
    if (!exchangeType.isMeaningfulValue()) this.exchangeType = old.exchangeType
    if (!status.isMeaningfulValue()) this.status = old.status
    if (!lastPrice.isMeaningfulValue()) this.lastPrice = old.lastPrice
    if (!incomeBalance.isMeaningfulValue()) this.incomeBalance = old.incomeBalance
    if (!incomeRatio.isMeaningfulValue()) this.incomeRatio = old.incomeRatio
    if (!currentAmount.isMeaningfulValue()) this.currentAmount = old.currentAmount
    if (!costPrice.isMeaningfulValue()) this.costPrice = old.costPrice
    if (!marketValue.isMeaningfulValue()) this.marketValue = old.marketValue
    if (!marketValueRate.isMeaningfulValue()) this.marketValueRate = old.marketValueRate
    if (!totalBuyAmount.isMeaningfulValue()) this.totalBuyAmount = old.totalBuyAmount
    if (!shortTotalBuyAmount.isMeaningfulValue()) this.shortTotalBuyAmount = old.shortTotalBuyAmount
    if (!totalSellAmount.isMeaningfulValue()) this.totalSellAmount = old.totalSellAmount
    if (!shortTotalSellAmount.isMeaningfulValue()) this.shortTotalSellAmount = old.shortTotalSellAmount
    if (!fromStockCode.isMeaningfulValue()) this.fromStockCode = old.fromStockCode
    if (!hsgtFlag.isMeaningfulValue()) this.hsgtFlag = old.hsgtFlag
    if (!adjustMarketValue.isMeaningfulValue()) this.adjustMarketValue = old.adjustMarketValue
    if (!replaceTodayProfit.isMeaningfulValue()) this.replaceTodayProfit = old.replaceTodayProfit
    if (!contractSize.isMeaningfulValue()) this.contractSize = old.contractSize
    if (!enableAmount.isMeaningfulValue()) this.enableAmount = old.enableAmount
    if (!holdingType.isMeaningfulValue()) this.holdingType = old.holdingType
    if (!strategyId.isMeaningfulValue()) this.strategyId = old.strategyId
    if (!strategyName.isMeaningfulValue()) this.strategyName = old.strategyName
    if (!strategyNameTc.isMeaningfulValue()) this.strategyNameTc = old.strategyNameTc
    if (!strategyNameEn.isMeaningfulValue()) this.strategyNameEn = old.strategyNameEn
    if (!combineHoldings.isMeaningfulValue()) this.combineHoldings = old.combineHoldings
    if (!combineProfit.isMeaningfulValue()) this.combineProfit = old.combineProfit
    if (!combineCost.isMeaningfulValue()) this.combineCost = old.combineCost
    if (!holdingTag.isMeaningfulValue()) this.holdingTag = old.holdingTag
    if (!supportFlag.isMeaningfulValue()) this.supportFlag = old.supportFlag
    if (!isHideInfo.isMeaningfulValue()) this.isHideInfo = old.isHideInfo
    if (!todayIncomeDouble.isMeaningfulValue()) this.todayIncomeDouble = old.todayIncomeDouble
    if (!todayIncome.isMeaningfulValue()) this.todayIncome = old.todayIncome
    if (!diffForTodayIncome.isMeaningfulValue()) this.diffForTodayIncome = old.diffForTodayIncome
    if (!positionPercent.isMeaningfulValue()) this.positionPercent = old.positionPercent
    if (!positionPercentDouble.isMeaningfulValue()) this.positionPercentDouble = old.positionPercentDouble
    if (!expireDate.isMeaningfulValue()) this.expireDate = old.expireDate
    if (!lastTradeDate.isMeaningfulValue()) this.lastTradeDate = old.lastTradeDate
    if (!settlementDateType.isMeaningfulValue()) this.settlementDateType = old.settlementDateType
    if (!whetherShow.isMeaningfulValue()) this.whetherShow = old.whetherShow
    if (!isDelayTime.isMeaningfulValue()) this.isDelayTime = old.isDelayTime
    if (!isNightMarket.isMeaningfulValue()) this.isNightMarket = old.isNightMarket
    if (!moneyType.isMeaningfulValue()) this.moneyType = old.moneyType
    if (!realBuyBalance.isMeaningfulValue()) this.realBuyBalance = old.realBuyBalance
    if (!realSellBalance.isMeaningfulValue()) this.realSellBalance = old.realSellBalance
    if (!beginAmount.isMeaningfulValue()) this.beginAmount = old.beginAmount
    if (!preClosePrice.isMeaningfulValue()) this.preClosePrice = old.preClosePrice
    if (!positionStatus.isMeaningfulValue()) this.positionStatus = old.positionStatus
    return this
}

// Null, blank strings, zero numbers and empty collections count as missing values.
fun Any?.isMeaningfulValue(): Boolean {
    // A non-null Boolean is always meaningful, so a false value is never overwritten by mergeFrom.
    // Maps are not Collections and fall to the last branch, so even an empty map counts as
    // present.
    return when (this) {
        null -> false
        is String -> isNotBlank()
        is Number -> {
            // Only Double, Float, Int and Long are tested against zero. Other Number types such as
            // Short, Byte or BigDecimal count as meaningful even when zero.
            when (this) {
                is Double -> this != 0.0
                is Float -> this != 0f
                is Int -> this != 0
                is Long -> this != 0L
                else -> true
            }
        }
        is Boolean -> true
        is Collection<*> -> isNotEmpty()
        else -> true
    }
}

/**
 * Runs action with the receiver unless it is null or a blank string. This check is looser than
 * isMeaningfulValue: "0", 0.0 and empty collections all pass. For example, "  " is skipped, while
 * "0" reaches the setter.
 */
fun <T> T?.assignToIfValid(action: (T) -> Unit) {
    when (this) {
        null -> Unit
        is String -> if (isNotBlank()) action(this)
        else -> action(this)
    }
}
