package com.hs.kmp.trade.order.bean.condorder

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization can decode input that omits any key:
 * missing text fields stay null and missing int flags become 0. Prices and order volume are held
 * as strings, so nothing is parsed as a number here.
 */
@Serializable
data class PriceCondParamBeanNew(
    val cond2ValueStr: String? = null, // 终止价
    val cond1PriceChange: String? = null, // 波幅
    val cond1ValueStr: String? = null, // 起动价
    val cond2PriceType: String? = null, // 第二价格类型
    val cond1Price: String? = null, // 条件单1 价格
    val activationValue: String? = null,

    val condAndOr: Int = 0, // 并或
    val cond2Price: String? = null,// 条件单2 价格
    val cond1Type: Int = 0,// 选的条单单类型
    val orderVolume: String? = null, // 下单的数量
    val volume: Int = 0,// 手或股标识
    val buyOrSell: Int = 0, // 买卖
    val high: String? = null,// 波段高
    val low: String? = null,// 波段低
    val cond2PriceChange: String? = null,// 触发距离
    val cond1TrackType: String? = null,// 1 波幅条件 价格类型
    val basicPrice: String? = null,// 成本价
    val cond1PriceType: Int = 0, // 价格类型
    val basicPriceType: String? = null,
    val orderPrice: String? = null, //  报单 限价 价格
    val cond2Type: String? = null, // 2 波幅条件 价格类型
    val cond2TrackType: String? = null, // 2 波幅条件 轨迹类型
    ) : QuoteBean
