package com.hs.kmp.biz.quote.option.bean

import quote.QuoteBean
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
//一般期權行情
data class OptionChainItem(
    var securityCode: String? = null,//行情代碼
    var securityName: String? = null,//行情名稱
    var strikePrice: String? = null,//履約價
    var tradeFlagBefore: String? = null,//顯示標記item
    var categoryType: String? = null,// 認售認購
    var dataType: String? = null,// 日盤夜盤
    var optionType: String? = null,// 期權類型
    var lastPrice: String? = null,//最新價格
    var highAndLowLimit: String? = null,//漲跌幅
    var volume: String? = null,//總成交量
    var ask1Price: String? = null,//賣價
    var bid1Price: String? = null,//買價
    var ask1Vol: String? = null,//賣量
    var bid1Vol: String? = null,//買量
    var effectiveGearing: String? = null,//實質槓桿
    var openInterest: String? = null,//未平倉數
    var premium: String? = null,// 權利金
    var impliedVolatility: String? = null,// 隱含波動率
    var delta: String? = null,// delta
    var gamma: String? = null,// gamma
    var vega: String? = null,// vega
    var theta: String? = null,// theta
    var rho: String? = null,// rho
    var highPrice: String? = null,// 最高價
    var lowPrice: String? = null,//最低價
    var midPrice: String? = null,//MP
    var preClosePrice: String? = null,//收盤價
    var highAndLow: String? = null,//振幅
    var hasHighAndLowNumber: Boolean? = false,//是否有振幅
    var flagInOut: String? = "0",//是否為價平
    var intrinsicValue: String? = null,//內含價值
    var timeValue: String? = null,//時間價值
    var expireDate: String? = null,//到期日
    var isCall: Boolean = false,//是否為認購，認售
    var itemType: String? = null,//行情類型
    var corporateActionFlag: String? = null,//行情公司代碼
    var combinedImpliedVolatility: String? = null,//合併隱含波動率
    var bsTypes: String? = null,//行情買賣標誌
    var lotSize: String? = null,//行情契約乘數
    var basePrice: String? = null,//標的價格
    var stockPrice4Legs: String? = null,//四腳標的價格
    var optionProbability: String? = null,//行情預估獲利機率
    var positionCode: String? = null,//選擇權部位行情單位代碼
    var multiple: String? = null,//選擇權部位行情單位乘數
    var oneLegsList: List<String?>? = null,//選擇權一腳單位

    var showHighAndLowLimit: String? = null,//是否顯示漲跌幅
    var showOpenInterest: String? = null,//是否顯示未平倉
    var showHighPrice: String? = null,//是否顯示最高
    var showLowPrice: String? = null,//是否顯示最低
    var showMidPrice: String? = null,//是否顯示mp
    var showPreClosePrice: String? = null,//是否顯示收盤
    var showHighAndLow: String? = null,//是否顯示振幅

    @Contextual
    var bid1PriceVol: Any? = null,//買出android使用
    @Contextual

    var ask1PriceVol: Any? = null,//賣出android使用
) : QuoteBean {
    // 漲跌幅: reads highAndLowLimit, the stored value is only serialized
    var riseFallTags: String? = null
        get() = highAndLowLimit
}
