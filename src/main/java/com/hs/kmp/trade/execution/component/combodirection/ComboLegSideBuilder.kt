/*
 * Builds one submit entry per parsed leg of a combo code: parseCombo yields the legs,
 * buildStatusMap pairs the leg codes with the position statuses in the snapshots, and mapEntrustBs
 * picks each leg's entrust code from its side and that status. Returns null when the code does not
 * parse or has no legs.
 */
package com.hs.kmp.trade.execution.component.combodirection

import com.hs.kmp.biz.quote.option.OptionComboCodecUtil

/**
 * 组合委托方向构建器。
 *
 * 根据组合腿方向与持仓状态构建“腿方向 -> 委托买卖标识”的提交结构。
 */
internal object ComboLegSideBuilder {

    /**
     * 将持仓字段快照映射为 `合约 -> positionStatus(持仓状态)` 查找表。
     *
     * 构建策略采用非兜底模式：
     * 当结构不完整时返回空表，由上游走默认规则。
     */
    private fun buildStatusMap(
        legCodes: List<String>,
        positions: List<ComboLegPositionSnapshot>?,
    ): Map<String, String?> {
        if (positions.isNullOrEmpty()) {
            return emptyMap()
        }
        // Statuses are used only when there are as many snapshots as coded legs; an empty map
        // leaves buy legs at 1 and sell legs at 4.
        if (positions.size != legCodes.size) {
            return emptyMap()
        }
        // Rows without a code are dropped, and for duplicate codes toMap keeps the last row's
        // status.
        val map = positions.mapNotNull { row ->
            row.securityCode?.let { code -> code to row.positionStatus }
        }.toMap()
        if (legCodes.isEmpty()) {
            return map
        }
        // One leg code absent from the rows drops every status, e.g. legs A,B with rows A,C give
        // an empty map.
        legCodes.forEach { code ->
            if (!map.contains(code)) {
                return emptyMap()
            }
        }
        return map
    }

    /**
     * 按买卖方向与持仓状态映射委托标识。
     *
     * 规则码（entrustBs）映射约定：
     * - 1 = 买入即开仓
     * - 2 = 卖出即平仓
     * - 3 = 买入即平仓
     * - 4 = 卖出即开仓（卖开）
     *
     * 匹配优先级：
     * 1. 买入且持仓状态为 2（空仓），按平仓腿归一为 3（买入即平仓）；
     * 2. 买入常规场景归一为 1（买入即开仓）；
     * 3. 卖出且持仓状态为 1（多仓），按平仓腿归一为 2（卖出即平仓）；
     * 4. 卖出常规场景归一为 4（卖出即开仓）。
     */
    private fun mapEntrustBs(isBuySide: Boolean, positionStatus: String?): Int {
        val closeStatus = "2"
        val openStatus = "1"
        return when {
            isBuySide && positionStatus == closeStatus -> 3
            isBuySide -> 1
            // A sell leg checks only status "1"; "2", any other value or null falls through to 4.
            positionStatus == openStatus -> 2
            else -> 4
        }
    }

    /**
     * 构建组合提交腿方向列表。
     *
     * 输入会先解析 [combUniqueCode]，再融合 [positions] 的持仓状态，
     * 最终输出“合约方向 + 委托标识”的组合提交片段。
     */
    fun buildSubmitSides(
        combUniqueCode: String?,
        positions: List<ComboLegPositionSnapshot>?,
    ): List<ComboLegSubmitSide>? {
        val combo = OptionComboCodecUtil.parseCombo(combUniqueCode) ?: return null
        val legs = combo.legs?.takeIf { it.isNotEmpty() } ?: return null
        val statusByCode = buildStatusMap(
            legCodes = legs.mapNotNull { it.securityCode },
            positions = positions,
        )
        return legs.map { leg ->
            val isBuySide = leg.direction?.lowercase() == "buy"
            // A leg with no code, or one not found, reads null here and so gets an open code.
            val positionStatus = statusByCode[leg.securityCode]
            ComboLegSubmitSide(
                securityCode = leg.securityCode,
                legSide = if (isBuySide) "B" else "S",
                ratio = leg.ratio,
                entrustBs = mapEntrustBs(isBuySide, positionStatus),
            )
        }
    }
}
