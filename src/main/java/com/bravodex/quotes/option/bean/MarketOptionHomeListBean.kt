package com.bravodex.quotes.option.bean

import com.draledor.common.domain.IBean

/**
 * Every field, numbers included, is a nullable String defaulting to empty, so callers must parse
 * values and treat null and empty alike.
 */
data class MarketOptionHomeListBean(
    var securityCode: String? = "", //标的 证券代码
    var lastPrice: String? = "", //标的 最新价
    var highAndLowLimited: String? = "", //标的 涨跌幅
    var totalVolume: String? = "", //标的 总成交量
    var PutCallVolumeRatio: String? = "",//标的 看涨看跌成交量比率
    var PutCallOpenInterestRatio: String? = "",//标的 看涨看跌持仓比率
    var isRealTime: String? = "",  //是否实时
    var tradeTime: String? = "", //时间
    var dataType: String? = "",
    var optionCode: String? = "", //期权 合约代码
    var optionDataType: String? = "",
    var optionName: String? = "",
    var maxVolume: String? = "", //期权 最大成交量
) : IBean
