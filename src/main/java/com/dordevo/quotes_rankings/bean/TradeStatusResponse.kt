package com.dordevo.quotes_rankings.bean

import com.draledor.common.domain.IBean

/**
 * 描述	交易状态
 * 名称 字段 必选 类型 描述
 * 交易状态描述 tradeStatusDesc N String
 * 交易状态编码 tradeStatusCode N String
 * 交易日期 tradingDay N String
 * 行情交易时间类型 mktTmType N int
 */
data class TradeStatusResponse(
    val tradeStatusDesc: String? = null, // 交易状态文案（包含停牌）
    val tradeStatusCode: String? = null, // 交易状态编码
    val tradingDay: String? = null, // 交易日期
    val mktTmType: Int? = null // 行情交易时间类型
) : IBean
