/*
 * Bundles four nullable UsMinBean session blocks (pre-market, regular, after-hours and overnight)
 * with whole-day summary figures that are all kept as strings.
 */
package com.hs.kmp.biz.quote.biz.kchart.bean

import model.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so decoding succeeds when a payload omits any session or
 * summary field.
 */
@Serializable
data class AllUsMinBean(
    val bfData: UsMinBean? = null, //盘前数据
    val inData: UsMinBean? = null, //盘中数据
    val afData: UsMinBean? = null, //盘后数据
    val ovData: UsMinBean? = null, //过夜数据
    val allDayLastPrice: String? = null, //全时段最新价
    val allDayPreClosePrice: String? = null, //全时段昨收价
    val allDayHighPrice: String? = null, //全时段最高价
    val allDayLowPrice: String? = null, //全时段最低价
    val allDayTurnOver: String? = null, //全时段成交额
    val allDayVolume: String? = null, //全时段成交量
    val allDayTradingDay: String? = null, //全时段交易日
    val allDayHighAndLowLimited: String? = null, //全时段涨跌停
    val securityStatus: String? = null, //证券状态
    val mktType: String? = null, //市场类型
) : QuoteBean
