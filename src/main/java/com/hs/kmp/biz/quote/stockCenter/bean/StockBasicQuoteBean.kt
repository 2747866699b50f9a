/*
 * Holds one security's basic quote as a flat, mutable set of nullable text fields layered on
 * StockSimpleQuoteBean, so inherited fields such as securityCode sit beside these.
 * BasicApiProvider gets a bean from BasicDataUtil.getBasicBeanFrom and then sets securityCode
 * itself when the row lacks it, which works only because the fields are var.
 */
package com.hs.kmp.biz.quote.stockCenter.bean

import kotlinx.serialization.Serializable

/**
 * The basic quote of a security (detail screen header and basic tab): the simple quote plus share
 * capital, market caps and the ratios that BasicDataUtil computes. Every field is optional.
 */
@Serializable
open class StockBasicQuoteBean : StockSimpleQuoteBean() {
    var beta: String? = null
    var bourse: String? = null
    var breakPoint: String? = null
    var buyVol: String? = null
    var callAuction: String? = null
    var callPrice: String? = null
    var capitalInflow: String? = null
    var ceilingPrice: String? = null
    var circulatingMarketCap: String? = null
    var circulatingShares: String? = null
    var contractMultiplier: String? = null
    var currentShowTime: String? = null
    var dailyPositionChange: String? = null
    var delta: String? = null
    var dividend: String? = null
    var dividendRatio: String? = null
    /**
     * The dividend variants are separate keys side by side; the bean derives none of them from
     * another.
     */
    var dividendRatioTTM: String? = null
    var dividendStatic: String? = null
    var dividendTTM: String? = null
    var dueDate: String? = null
    var effectiveLeverage: String? = null
    var entrustRatio: String? = null
    var eps: String? = null
    var epsNewest: String? = null
    var epsTTM: String? = null
    var exchangePrice: String? = null
    var exchangeRatio: String? = null
    var firstTradingDay: String? = null
    var floorPrice: String? = null
    var gamma: String? = null
    var highest52Weeks: String? = null
    var highestHistory: String? = null
    var holdingRatio: String? = null
    /**
     * huFlag, huShenFlag and shenFlag are three independent keys; nothing here ties one to the
     * others, so each must be read on its own.
     */
    var huFlag: String? = null
    var huShenFlag: String? = null
    var impliedVolatility: String? = null
    var impliedVolatilityWarrant: String? = null
    var indexADV: String? = null
    var indexBAL: String? = null
    var indexDEC: String? = null
    var intrinsicValue: String? = null
    var lastFourQuartersProfit: String? = null
    var lastTradingDay: String? = null
    var lastYearProfit: String? = null
    var listingDate: String? = null
    var lowest52Weeks: String? = null
    var lowestHistory: String? = null
    var marginFlag: String? = null
    /**
     * nAVPerShare keeps its unusual casing because the property name is the JSON key; renaming it
     * to navPerShare would stop it from decoding.
     */
    var nAVPerShare: String? = null
    var openInterest: String? = null
    var openPrice: String? = null
    var optionExerciseType: String? = null
    var optionSettlementType: String? = null
    var optionType: String? = null
    var optionUnderlyingType: String? = null
    var overNightFlag: String? = null
    var pbRatio: String? = null
    var peRatio: String? = null
    var peRatioTTM: String? = null
    var platformType: String? = null
    var position: String? = null
    var potentialLossRate: String? = null
    var potentialReturnRate: String? = null
    var preSettle: String? = null
    var premium: String? = null
    var priceInOut: String? = null
    var ptpFlag: String? = null
    var returnRisk: String? = null
    var rho: String? = null
    var riskFreeRate: String? = null
    var riskRate: String? = null
    var sellVol: String? = null
    var shareholderEquity: String? = null
    var shenFlag: String? = null
    var shortFlag: String? = null
    var side: String? = null
    var spreadTableCode: String? = null
    var streetGoodQuantity: String? = null
    var streetGoodRatio: String? = null
    var strikePrice: String? = null
    var surplusValue: String? = null
    var swing: String? = null
    var tenDayClosePrice: String? = null
    var tenDayReturnRate: String? = null
    var tenDayRiskRate: String? = null
    var theta: String? = null
    var tickSize: String? = null
    var timeValue: String? = null
    var timeZone: String? = null
    var toCallPrice: String? = null
    var toCeilingPrice: String? = null
    var toDueDate: String? = null
    var toFloorPrice: String? = null
    var totalShares: String? = null
    var tradeCurrency: String? = null
    var turnOverRatio: String? = null
    var underlyingCode: String? = null
    var underlyingPrice: String? = null
    var vega: String? = null
    var volumeRatio: String? = null
    var warrantFlag: String? = null
    var water: String? = null

    // Bond index fields (the bond index keys BasicDataUtil lists), read by the basic tab tags.
    var ask: String? = null
    /**
     * Like the fields above, each bond index field stays null until decoding or later code sets
     * it.
     */
    var bid: String? = null
    var fromMTD: String? = null
    var fromYTD: String? = null
    var indexValue: String? = null
    var maturityYield: String? = null
    var miniYield: String? = null
    var oas: String? = null
    var rating: String? = null
    var return12Month: String? = null
    var return3Month: String? = null
    var return6Month: String? = null
    var returnDaily: String? = null
    var returnInception: String? = null
    /**
     * Adding a field only needs a new var with a null default, since the class declares no custom
     * serializer or constructor.
     */
    var returnType: String? = null
}
