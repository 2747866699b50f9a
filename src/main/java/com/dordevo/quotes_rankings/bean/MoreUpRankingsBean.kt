package com.dordevo.quotes_rankings.bean

import com.draledor.common.domain.IBean

/**
 * Numeric fields and isRealTime are nullable Strings; parse and null-check before arithmetic or
 * comparison.
 */
data class MoreUpRankingsBean(
    val dataType: String?,// 数据类型
    val securityCode: String?,//证券代码
    val volume: String?,//成交量
    val name: String?,//证券名称
    val status: String?,// 证券交易状态
    val isRealTime: String?,//是否有实时行情
    val lastPrice: String?,//当前价格
    val highAndLowLimited: String?,//上涨、下跌百分比
    val consecutiveDays: String?,// 连续上涨天数
    val totalTurnOverRate: String?,//换手率
    val highAndLowLimited1D: String?,// 1日涨跌幅
) : IBean
