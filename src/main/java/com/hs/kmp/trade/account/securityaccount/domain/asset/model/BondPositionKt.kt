/*
 * Adds a holding-profit extension for BondPosition, which Java code calls through the class
 * BondPositionKt.
 */
@file:JvmName("BondPositionKt")

package com.hs.kmp.trade.account.securityaccount.domain.asset.model

/**
 * 计算单个债券持仓的持有收益
 * 公式: 持有收益 = 片子 × 中间价 + 累计收益
 *
 * 若 profitAmount 非空白则直接返回；任一字段无法解析时返回空字符串
 */
fun BondPosition.calculateHoldingProfit(): String {
    profitAmount?.takeIf { it.isNotBlank() }?.let { return it }
    val pieces = piecesValue?.toDoubleOrNull() ?: return ""
    val mid = midPrice?.toDoubleOrNull() ?: return ""
    val profitValue = profit?.toDoubleOrNull() ?: return ""
    // For example, pieces 10, mid 99.5 and profit 5 give "1000.0", since the result uses
    // Double.toString formatting.
    return (pieces * mid + profitValue).toString()
}
