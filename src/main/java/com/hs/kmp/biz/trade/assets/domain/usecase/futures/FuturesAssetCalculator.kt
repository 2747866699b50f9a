/*
 * Computes futures profit-and-loss and asset totals from decimal strings. Per-position unrealized
 * P/L comes from price movement, quantity and contract value; each position's figure is then
 * converted into a destination currency through the account's per-currency rate tables and summed.
 * calcAsset combines that sum with the asset balance into the net asset. Null marks a figure that
 * cannot be derived, and it propagates upward.
 */
package com.hs.kmp.biz.trade.assets.domain.usecase.futures

import com.hs.kmp.baselib.utils.HSMathUtils
import com.hs.kmp.baselib.utils.StringParsers
import com.hs.kmp.baselib.utils.roundToTwoDecimals
import com.hs.kmp.biz.calculation.DecimalStrings
import com.hs.kmp.biz.common.constant.CurrencyType
import com.hs.kmp.biz.trade.assets.data.remote.dto.futures.CycRateDto
import com.hs.kmp.biz.trade.assets.domain.model.futures.FuturesAsset
import com.hs.kmp.biz.trade.assets.domain.model.futures.FuturesPosition

object FuturesAssetCalculator {
    fun calcTotalAsset(netAsset: String?, marketUnrealPL: String?): String? {
        // Either input being blank makes the total unknown instead of treating the missing value
        // as zero.
        if (netAsset.isNullOrBlank() || marketUnrealPL.isNullOrBlank()) return null
        return roundToTwoDecimals(HSMathUtils.add(arrayOf(netAsset, marketUnrealPL)))
    }

    fun calcPositionUnrealPL(
        lastPrice: String?,
        costPrice: String?,
        currentQty: String?,
        contractValue: String?,
    ): String? {
        if (lastPrice.isNullOrEmpty() || costPrice.isNullOrEmpty() ||
            currentQty.isNullOrEmpty() || contractValue.isNullOrEmpty()
        ) return null

        // The quantity's sign sets the direction. For example, long qty 3, last 110, cost 100,
        // contract 5 gives 10 × 3 × 5 = 150, and short qty -2, last 100, cost 105, contract 10
        // gives (105 − 100) × 2 × 10 = 100.
        val priceDelta = if (StringParsers.toDouble(currentQty) > 0.0) {
            HSMathUtils.subtract(arrayOf(lastPrice, costPrice))
        } else {
            HSMathUtils.subtract(arrayOf(costPrice, lastPrice))
        }
        val absQty = DecimalStrings.abs(currentQty)
            ?: ""
        return HSMathUtils.multiply(arrayOf(priceDelta, absQty, contractValue))
    }

    fun calcAsset(
        positions: List<FuturesPosition>,
        asset: FuturesAsset,
        destCurrency: String,
    ): FuturesAsset {
        // This reads each position's unrealPL, so the positions should already have been through
        // calcPosition.
        val marketUnrealPL = calcMarketUnrealPL(positions, asset, destCurrency)
        return asset.copy(
            netAsset = calcTotalAsset(asset.assetBalance, marketUnrealPL),
            unrealizedPL = marketUnrealPL,
        )
    }

    fun calcMarketUnrealPL(
        positions: List<FuturesPosition>,
        futureAccountBean: FuturesAsset,
        destCurrency: String,
    ): String? {
        // An empty list yields an unrounded zero; non-empty results are rounded at the end.
        if (positions.isEmpty()) return "0.0"
        var total = "0.0"
        for (futurePosition in positions) {
            // A single unconvertible position nulls the whole sum, which in turn leaves
            // calcAsset's netAsset null.
            val value = exchange(
                futurePosition.unrealPL,
                futurePosition.currency,
                destCurrency,
                futureAccountBean.cycRateHKD,
                futureAccountBean.cycRateUSD,
                futureAccountBean.cycRateCNH,
                futureAccountBean.cycRateSGD,
                futureAccountBean.cycRateJPY,
            ) ?: return null
            total = HSMathUtils.add(arrayOf(total, value))
        }
        return roundToTwoDecimals(total)
    }

    fun calcPosition(
        positions: List<FuturesPosition>,
    ): List<FuturesPosition> = positions.map { position ->
        position.copy(
            unrealPL = calcPositionUnrealPL(
                position.lastPrice,
                position.costPrice,
                position.currentQty,
                position.contractValue,
            ),
        )
    }

    fun exchange(
        amount: String?,
        fromCurrency: String?,
        toCurrency: String,
        cycRateHKD: CycRateDto?,
        cycRateUSD: CycRateDto?,
        cycRateCNH: CycRateDto?,
        cycRateSGD: CycRateDto?,
        cycRateJPY: CycRateDto?,
    ): String? {
        if (amount == null) return null
        // The source currency selects the rate table; an unknown currency or a missing table
        // returns null.
        val rate = when (fromCurrency) {
            CurrencyType.HKD.code -> cycRateHKD
            CurrencyType.USD.code -> cycRateUSD
            CurrencyType.CNH.code -> cycRateCNH
            CurrencyType.SGD.code -> cycRateSGD
            CurrencyType.JPY.code -> cycRateJPY
            else -> return null
        } ?: return null
        // Only HKD, USD and CNY targets are handled, with CNY reading the toCNH field; any other
        // target, or an absent rate value, returns null.
        val cycRate = when (toCurrency) {
            "HKD" -> rate.toHKD
            "USD" -> rate.toUSD
            "CNY" -> rate.toCNH
            else -> null
        } ?: return null
        return HSMathUtils.multiply(arrayOf(amount, cycRate))
    }
}
