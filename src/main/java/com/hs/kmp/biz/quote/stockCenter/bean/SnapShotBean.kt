/*
 * Holds one security's quote snapshot as a kotlinx-serializable bean that implements QuoteBean.
 * Every field is a nullable String that defaults to null. A key missing from the payload therefore
 * leaves its field null, and callers must parse numbers and handle null themselves.
 */
package com.hs.kmp.biz.quote.stockCenter.bean

import base.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so the generated serializer treats each one as optional when
 * decoding.
 */
@Serializable
class SnapShotBean : QuoteBean {

    var securityCode: String? = null

    /** 股票状态 */
    var stockStatus: String? = null

    //--------------------------常规指标------------------------------
    /**最近价（现价）  */
    var lastPrice: String? = null
    /**昨收价  */
    var preClosePrice: String? = null
    /**最高价  */
    var highestPrice: String? = null
    /**最低价  */
    var lowestPrice: String? = null
    /**成交时间  */
    var tradeTime: String? = null
    /**开盘价  */
    var openPrice: String? = null
    /**成交量  */
    var volume: String? = null
    /**成交额  */
    var turnOver: String? = null
    //-----------------------------正股--------------------------------
    /**市盈率  */
    var peRatio: String? = null
    /**总市值  */
    var totalMarketCap: String? = null

    //------------------------------牛熊窝轮--------------------------------
    /**标的最近价格  */
    var underlyingPrice: String? = null

    var water: String? = null

    var volumeRatio: String? = null
    /** 换手率 **/
    var turnOverRatio: String? = null
    //-----------------------------------------涡轮期权------------------------------------------------
    var impliedVolatility: String? = null
    /**
     * Greek values arrive as text, like the prices, and nothing in this class computes them.
     */
    var delta: String? = null
    var speed: String? = null
    var gamma: String? = null
    var rho: String? = null
    var vega: String? = null
    var theta: String? = null
    //-------------------------------------指定字段, 不同类型股票特有------------------------------
    /**交易时段标识  */
    var mktTmType: String? = null
    var breakevenPoint: String? = null
    var priceInOut: String? = null
    var toCallPrice: String? = null
    //--------------------------24H 扩展字段------------------------------------------------
    var highest24h: String? = null
    /**
     * The 24h fields sit beside the session fields, and this class sets up no link between the two
     * groups.
     */
    var lowest24h: String? = null
    var volume24h: String? = null
    var turnOver24h: String? = null
    var highAndLowLimited24h: String? = null
    var highAndLow24h: String? = null
}
