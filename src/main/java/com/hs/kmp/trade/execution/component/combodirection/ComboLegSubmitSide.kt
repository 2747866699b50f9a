package com.hs.kmp.trade.execution.component.combodirection

/**
 * 组合委托落地所需的单腿方向片段。
 *
 * 包含合约、买卖标识、比例与委托标识。
 */
internal data class ComboLegSubmitSide(
    val securityCode: String?,
    val legSide: String,
    val ratio: Int,
    val entrustBs: Int,
)
