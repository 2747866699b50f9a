package com.draledor.stock.ui.market.optionchain.combo

import com.hs.kmp.biz.quote.options.bean.Combination
import com.hs.kmp.biz.util.MarketTypeChecker

/**
 * 页面态的组合腿展示行：携带展示字段与编辑约束（是否正股腿、最小交易单位）。
 *
 * @param securityCode 腿标识。
 * @param dataType 腿品类标签。
 * @param displayName 腿展示名。
 * @param securityName 腿原始名称。
 * @param isBuy 买卖方向（对应 B/S）。
 * @param quantity 数量，随 ±/输入框校正。
 * @param isUnderlyingLeg 是否正股腿（决定 [lotSize]）。
 * @param contractMultiplier 合约乘数。
 */
data class OptionComboLegRow(
    val securityCode: String,
    val dataType: String,
    val displayName: String,
    val securityName: String,
    var isBuy: Boolean,
    var quantity: Int,
    val isUnderlyingLeg: Boolean,
    val contractMultiplier: Int,
) {
    /**
     * 最小交易单位：正股腿 = 合约乘数（`<=0` 兜底 100）；期权腿 = 1（按张）。
     */
    val lotSize: Int
        get() = if (isUnderlyingLeg) (if (contractMultiplier <= 0) 100 else contractMultiplier) else 1

    /** 最大数量 = 9999 向下对齐到 [lotSize] 的整数倍，且不小于 [lotSize]。 */
    val maxQuantity: Int
        get() = ((9999 / lotSize) * lotSize).coerceAtLeast(lotSize)

    /** 最小数量 = [lotSize]。 */
    val minQuantity: Int
        get() = lotSize

    /** 能否 -：当前数量 > [minQuantity]。 */
    val canReduce: Boolean get() = quantity > minQuantity

    /** 能否 +：当前数量 < [maxQuantity]。 */
    val canAdd: Boolean get() = quantity < maxQuantity

    companion object {
        /**
         * 把数量对齐到一手（合约乘数，`<=0` 兜底 100）的整数倍：余数超过半手进一，否则舍去；
         * 结果不少于一手并夹入 `[1, 9999]`。数量 `<=0` 时取一手。
         */
        fun normalizeQuantity(quantity: Int, contractMultiplier: Int): Int {
            // This is the same fallback as lotSize, so normalization and the ± limits agree.
            val lot = if (contractMultiplier <= 0) 100 else contractMultiplier
            return if (quantity <= 0) lot.coerceIn(1, 9999) else {
                val floor = quantity / lot
                // The remainder rounds up only past half a lot. With lot 100, 250 becomes 200 and
                // 251 becomes 300.
                val aligned = if ((quantity - floor * lot) * 2 > lot) (floor + 1) * lot else floor * lot
                // Inputs under half a lot rise to one lot, for example 30 becomes 100. A lot above
                // 9999 is capped at 9999.
                aligned.coerceAtLeast(lot).coerceIn(1, 9999)
            }
        }

        /** 由组合腿构造展示行：期权腿数量取 ratio（缺省 1），正股腿数量取一手；均夹入 `[1, 9999]`。 */
        fun from(leg: Combination, nameOf: (Combination) -> String, contractMultiplier: Int): OptionComboLegRow {
            val securityName = leg.securityName?.trim().orEmpty()
            // The name falls back from trimmed securityName to nameOf, then to "--".
            val name = securityName.ifEmpty { nameOf(leg).ifBlank { "--" } }
            val code = leg.securityCode.orEmpty()
            val type = leg.dataType.orEmpty()
            // Whether a leg is underlying depends only on isUsOption applied to dataType.
            val isUnderlying = !MarketTypeChecker.isUsOption(leg.dataType)
            val lot = if (contractMultiplier <= 0) 100 else contractMultiplier
            // Underlying legs ignore ratio and take one lot. Option legs keep ratio with no lot
            // alignment.
            val normalized = if (isUnderlying) lot.coerceIn(1, 9999) else (leg.ratio ?: 1).coerceIn(1, 9999)
            // A null or unrecognised direction becomes buy. The stored multiplier already has the
            // fallback applied.
            return OptionComboLegRow(
                securityCode = code,
                dataType = type,
                displayName = name,
                securityName = securityName,
                isBuy = leg.direction != "S",
                quantity = normalized,
                isUnderlyingLeg = isUnderlying,
                contractMultiplier = lot,
            )
        }

        /**
         * 构造买入方向的正股腿：展示名取 [stockCode]（空白时为 "--"），
         * 数量默认一手（[contractMultiplier]，`<=0` 兜底 100）。
         */
        fun stockLeg(stockCode: String, stockDataType: String, stockName: String, contractMultiplier: Int): OptionComboLegRow {
            // A fallback lot above 9999 still gives quantity 9999, which is below lotSize, so −
            // stays disabled.
            val lot = if (contractMultiplier <= 0) 100 else contractMultiplier
            return OptionComboLegRow(
                securityCode = stockCode,
                dataType = stockDataType,
                displayName = stockCode.ifBlank { "--" },
                securityName = stockName,
                isBuy = true,
                quantity = lot.coerceIn(1, 9999),
                isUnderlyingLeg = true,
                contractMultiplier = lot,
            )
        }
    }
}
