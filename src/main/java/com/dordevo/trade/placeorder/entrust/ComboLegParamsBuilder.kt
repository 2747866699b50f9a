/*
 * Turns a combo buying-power response into per-leg order parameters. Each leg position becomes a
 * snapshot of its stock code and its position status as text. ComboLegSideBuilder picks each leg's
 * buy or sell side from those snapshots and the combo code. Each leg it returns becomes an
 * EntrustLegParams with the side as a string.
 */
package com.dordevo.trade.placeorder.entrust

import com.hs.kmp.trade.execution.component.combodirection.ComboLegPositionSnapshot
import com.hs.kmp.trade.execution.component.combodirection.ComboLegSideBuilder
import com.dordevo.trade.order.orderlist.bean.EntrustLegParams
import com.dordevo.trade.placeorder.component.buyingpower.bean.MaxAvailableAssetBean

/**
 * 从组合购买力响应构建 entrustLegParams 列表。
 *
 * 遍历 legPositions，由 ComboLegSideBuilder 决策各腿 BS 方向（买入/卖出）。
 */
object ComboLegParamsBuilder {

    /**
     * @param combUniqueCode 组合唯一码
     * @param buyingPowerBean 组合购买力响应
     * @return entrustLegParams 列表，ComboLegSideBuilder 未返回结果时返回 null
     */
    fun buildComboLegParams(
        combUniqueCode: String?,
        buyingPowerBean: MaxAvailableAssetBean?
    ): List<EntrustLegParams>? {
        val sideBuilder = ComboLegSideBuilder
        val legSnapshots = buyingPowerBean?.legPositions?.map { assets ->
            ComboLegPositionSnapshot(assets?.stockCode, assets?.positionStatus?.toString())
        }
        // A null bean or missing legPositions gives null snapshots, which are still passed to the
        // side builder; this method returns null only when the side builder itself returns null.
        val legs = sideBuilder.buildSubmitSides(combUniqueCode, legSnapshots) ?: return null
        return legs.map { leg ->
            EntrustLegParams(
                stockCode = leg.securityCode,
                entrustBs = leg.entrustBs.toString(),
            )
        }
    }

}
