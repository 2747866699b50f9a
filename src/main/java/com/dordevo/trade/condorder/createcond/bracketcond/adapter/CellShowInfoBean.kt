package com.dordevo.trade.condorder.createcond.bracketcond.adapter

/**
 * @param bsInt 买卖标识
 * @param condTypeName 条件类型名字
 * @param stockCode 股票代码
 * @param priceStr 价格字符串描述
 */
data class CellShowInfoBean(
    val seq: Int,
    val bsInt: Int,
    val condTypeName: String,
    val stockCode: String,
    val priceStr: String
)
