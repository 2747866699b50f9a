/*
 * Holds one row of the option home list as text fields that kotlinx.serialization can encode and
 * decode, typed as a QuoteBean.
 */
package com.hs.kmp.biz.quote.options.bean

import quote.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Every field is a nullable String that defaults to empty, so decoding accepts missing keys or
 * nulls. Serial names match the property names exactly, including the capitalised PutCall ones.
 */
@Serializable
data class OptionHomeListBean(
    var securityCode: String? = "",//合约代码
    var name: String? = "",//合约名称
    var dataType: String? = "",
    var lastPrice: String? = "",//最新价
    var highAndLowLimited: String? = "",//涨跌幅
    var totalVolume: String? = "",//总量
    var PutCallVolumeRatio: String? = "",//PC比（1）：成交量比值
    var PutCallOpenInterestRatio: String? = "",//PC比（2）：持仓比值
    var isRealTime: String? = "",//是否实时行情
    var tradeTime: String? = "",//交易时间
    var optionCode: String? = "",//期权代码
    var optionDataType: String? = "",//数据类型
    var optionName: String? = "",//期权名称
    var maxVolume: String? = "",//最大值
) : QuoteBean
