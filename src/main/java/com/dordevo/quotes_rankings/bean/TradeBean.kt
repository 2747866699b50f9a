package com.dordevo.quotes_rankings.bean

import com.draledor.common.domain.IBean

/**
 * 描述	交易日数据
 * 名称 字段 必选 类型 描述
 * 日期 date N String
 * 状态 status N int
 */
data class TradeBean(
    val date: String?, // 日期 N
    val status: Int?, // 状态（0：否   1：是）
) : IBean
