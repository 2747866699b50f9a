/*
 * Recalculates each position's unrealized P/L and then the account totals, returning both so
 * callers get a consistent pair.
 */
package com.hs.kmp.biz.trade.assets.domain.usecase.futures

import com.hs.kmp.biz.trade.assets.domain.model.futures.FuturesAsset
import com.hs.kmp.biz.trade.assets.domain.model.futures.FuturesPosition

class FuturesCalcUseCase {
    fun calc(
        positions: List<FuturesPosition>,
        asset: FuturesAsset,
        destCurrency: String,
    ): Pair<List<FuturesPosition>, FuturesAsset> {
        // Positions are recalculated first because calcAsset sums each position's unrealPL, and
        // raw positions would contribute stale or missing values.
        val positionList = FuturesAssetCalculator.calcPosition(positions)
        val futuresAsset = FuturesAssetCalculator.calcAsset(
            positions = positionList,
            asset = asset,
            destCurrency = destCurrency,
        )

        return positionList to futuresAsset
    }
}
