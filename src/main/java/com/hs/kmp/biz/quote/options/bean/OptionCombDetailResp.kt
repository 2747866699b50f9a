package com.hs.kmp.biz.quote.options.bean

import model.QuoteBean
import kotlinx.serialization.Serializable

/**
 * 期权组合策略详情
 */
@Serializable
data class OptionCombDetailResp(
    val lastPrice: String? = null,              // 最新价
    val highAndLow: String? = null,
    val highAndLowLimited: String? = null,
    val highPrice: String? = null,              // 最高价
    val lowPrice: String? = null,               // 最低价
    val openPrice: String? = null,              // 开盘价
    val preClosePrice: String? = null,          // 昨收价
    val volume: String? = null,                 // 成交量
    val turnOver: String? = null,               // 成交额
    val intrinsicValue: String? = null,         // 内在价值
    val extrinsicValue: String? = null,         // 外在价值
    val contractMultiplier: String? = null,     // 合约乘数
    val delta: String? = null,                  // delta
    val gamma: String? = null,                  // gamma
    val vega: String? = null,                   // vega
    val theta: String? = null,                  // theta
    val rho: String? = null,                    // rho
    val expireDate: String? = null,             // 到期日
    val isRealTime: String? = null,             // 是否实时
    val tradeTime: String? = null,              // 交易时间
    val securityStatusCode: String? = null,     // 证券状态码
    val tradeStatusCode: String? = null,        // 交易状态码
    val parentCode: String? = null,             // 父级code
    val parentType: String? = null,             // 父级类型
    val combStrategyId: String? = null,         // 组合策略ID
    val legList: List<OptionCombDetailLeg?>? = null,
) : QuoteBean
