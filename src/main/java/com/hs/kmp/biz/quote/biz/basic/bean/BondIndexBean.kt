package com.hs.kmp.biz.quote.biz.basic.bean

import quote.QuoteBean
import kotlinx.serialization.Serializable

/**
 * No property has a default, so the generated serializer treats every key as required: a missing
 * key fails decoding, while an explicit null is accepted. Prices, yields and returns stay strings,
 * so decoding never parses or rounds numbers.
 */
@Serializable
data class BondIndexBean(
    val isinCode: String?,
    val name: String?,
    val currency: String?,

    // 当前数据日期
    val currentDate: String?,

    // 现价
    val price: String?,

    // 前收盘价
    val preClosePrice: String?,

    // 最差收益率
    val yieldWorst: String?,

    // 到期收益率
    val yieldMaturity: String?,

    // 指数值
    val indexValue: String?,

    // OAS
    val oas: String?,

    // 成立以来回报
    val returnInception: String?,

    // 日回报
    val returnDaily: String?,

    // 月度回报
    val returnMonth: String?,

    // 年度回报
    val returnYear: String?,

    // 近一季回报
    val return3Month: String?,

    // 近半年回报
    val return6Month: String?,

    // 近一年回报
    val return12Month: String?,

    // 高低价
    val highAndLow: String?,

    // 高低价（受限）
    val highAndLowLimited: String?,

    // 评级
    val rating: String?,

    // 回报计算方式
    val returnType: String?,

    // 数据类型
    val dataType: String?,

    // 交易状态
    val tradeStatus: String?,

    // 交易状态说明
    val tradeStatusDescr: String?,

    // 最新成交时间
    val tradeTime: String?,

    // 当前时间
    val currentTime: String?,

    // 开盘价
    val open: String?,

    // 最高价
    val high: String?,

    // 最低价
    val low: String?,

    // 买价
    val bid: String?,

    // 卖价
    val ask: String?,
) : QuoteBean
