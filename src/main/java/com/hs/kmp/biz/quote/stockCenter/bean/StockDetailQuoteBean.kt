/*
 * Holds one instrument's detailed quote as decoded by kotlinx.serialization. It extends
 * StockQuoteBean, maps several inherited properties to other JSON keys, and adds strings for
 * ratios, ranges, contract rules, overnight data, order-book levels and nested industry and
 * pre/after data.
 */
package com.hs.kmp.biz.quote.stockCenter.bean

import com.hs.kmp.biz.quote.biz.stall.bean.StallDetailBean
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
class StockDetailQuoteBean : StockQuoteBean() {
    /**
     * Transient fields are skipped when encoding and decoding, so after decoding they hold these
     * defaults until code sets them.
     */
    @Transient
    var priceTraceSource = "UNKNOWN"
    @Transient
    var priceTraceId = 0L
    /**
     * Overrides bind inherited properties to the server's key names, so decoding reads highPrice
     * here instead of highestPrice.
     */
    @SerialName("highPrice")
    override var highestPrice: String? = null
    @SerialName("lowPrice")
    override var lowestPrice: String? = null
    @SerialName("tradeStatusCode")
    override var tradeStatus: String? = null
    @SerialName("stockDesc")
    override var stockStatusDescr: String? = null
    var relativeRatio: String? = null// 相对价差率

    /**
     * Numbers arrive as nullable strings with null defaults, so a key missing from the JSON
     * decodes to null instead of failing.
     */
    var openPrice: String? = null
    var entrustRatio: String? = null
    var turnOverRatio: String? = null
    var swing: String? = null//振幅
    var speed: String? = null//涨速
    @SerialName("PE")
    var peRatio: String? = null//市盈率/动态
    @SerialName("PB")
    var pbRatio: String? = null//市净率
    @SerialName("high52")
    var highest52Weeks: String? = null
    @SerialName("low52")
    var lowest52Weeks: String? = null
    var highestHistory: String? = null
    var lowestHistory: String? = null

    var mktTmType: String? = null// 股票所在品种交易所时间段

    var spreadLevel: String? = null//涨跌档位
    var tradingDay: String? = null// 交易日

    @SerialName("tradingTime")
    override var tradeTime: String? = null// 交易时间

    var spreadCode: String? = null// 价差换算基数
    var tickSize: String? = null// 最小变动价差

    var multiplier: String? = null// 产品乘数

    var overnightStatus: String? = null// 隔夜状态

    var overnightFlag: String? = null// 隔夜行情标志
    var overnightBidVol: String? = null// 隔夜买卖盘

    var overnightBidPrice: String? = null
    var overnightAskVol: String? = null
    var overnightAskPrice: String? = null

    //合约详情
    var posFlag: String? = null// 期货允许双向持仓
    var casFlag: String? = null// 期货允许CAS开仓

    //隔夜行情内容
    var overnightData: StockQuoteBean? = null

    //买卖档
    var bidLevelList: List<StallDetailBean?>? = null//买档
    /**
     * Entries are nullable, so a null element in either level array decodes without error.
     */
    var askLevelList: List<StallDetailBean?>? = null//卖档

    var industry: IndustryQuoteBean? = null

    var pHqdata: PreAfterBean? = null

    var vbrokerTradeFlagBefore: String? = null // 盘前经纪商成交标志
}
