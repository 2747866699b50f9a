package com.hs.kmp.trade.execution.component.combodirection

/**
 * 组合持仓字段快照。
 *
 * 只保留委托方向换算需要的 [securityCode] 与 [positionStatus]。
 */
internal data class ComboLegPositionSnapshot(
    val securityCode: String? = null,
    val positionStatus: String? = null,
)
