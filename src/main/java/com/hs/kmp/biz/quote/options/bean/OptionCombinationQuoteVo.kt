/*
 * Holds one option combination quote as serializable data and converts it into an
 * OptionCombinationQuoteFields record. Every property is nullable with a null default, so a
 * payload that leaves out any key still deserializes, and absent values stay null. Prices, volumes
 * and Greeks are kept as strings exactly as received; no number parsing or formatting happens
 * here. The object implements QuoteBean and is read only through its properties or the conversion
 * method.
 */
package com.hs.kmp.biz.quote.options.bean

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * 期权行情数据 VO
 */
@Serializable
data class OptionCombinationQuoteVo(
    val combStrategyId: Int? = null,
    val combType: String? = null,
    val strikePrice: String? = null,  // 执行价格
    val bidVol: String? = null,       // 买量
    val bidPrice: String? = null,     // 买价
    val askPrice: String? = null,     // 卖价
    val askVol: String? = null,       // 卖量
    val lastPrice: String? = null,    // 最新价
    val highAndLowLimited: String? = null,
    val volume: String? = null,       // 成交量
    val openInterest: String? = null, // 持仓量
    val iv: String? = null,           // 波动率
    val premium: String? = null,
    val delta: String? = null,        // Delta
    val gamma: String? = null,        // Gamma
    val theta: String? = null,        // Theta
    val vega: String? = null,         // Vega
    val rho: String? = null,          // Rho
    val intrinsicValue: String? = null, // 内在价值
    val timeVal: String? = null,      // 时间溢价
    val midPrice: String? = null,     // 中间价
    val highAndLow: String? = null,
    val highPrice: String? = null,    // 最高价
    val lowPrice: String? = null,     // 最低价
    val preClosePrice: String? = null, // 前收价
    val probability: String? = null,   // 行权概率
    val openPrice: String? = null,
    val multiple:String? = null,
) : QuoteBean{


    /**
     * 转换为期权链条目字段数据
     */
    fun toOptionChainItemFields(
    ): OptionCombinationQuoteFields {
        // Builds the record by copying each property, unchanged and with nulls kept, into a named
        // argument. Several keys are renamed on the way: bidVol to bid1Vol, bidPrice to bid1Price,
        // askPrice to ask1Price, askVol to ask1Vol, highAndLowLimited to highAndLowLimit, iv to
        // impliedVolatility, timeVal to timeValue and probability to optionProbability. Named
        // arguments keep these pairs correct even if parameter order in
        // OptionCombinationQuoteFields changes.
        return OptionCombinationQuoteFields(

            combType = combType,
            combStrategyId = combStrategyId,
            strikePrice = strikePrice,
            bid1Vol = bidVol,
            bid1Price = bidPrice,
            ask1Price = askPrice,
            ask1Vol = askVol,
            lastPrice = lastPrice,
            highAndLowLimit = highAndLowLimited,
            volume = volume,
            openInterest = openInterest,
            impliedVolatility = iv,
            premium = premium,
            delta = delta,
            gamma = gamma,
            theta = theta,
            vega = vega,
            rho = rho,
            intrinsicValue = intrinsicValue,
            timeValue = timeVal,
            midPrice = midPrice,
            highAndLow = highAndLow,
            highPrice = highPrice,
            lowPrice = lowPrice,
            preClosePrice = preClosePrice,
            optionProbability = probability,
            multiple = multiple
        )
    }
}
