/*
 * Builds the list of positions a reminder works from by flattening combos into single legs and
 * then filtering that flat list; it is one pure function with no shared state.
 */
package com.dordevo.trade.account.security.asset.positions.stock.vm

import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.trade.account.securityaccount.presentation.asset.uimodel.StockPositionUiModel
import com.dordevo.trade.common.ext.two.toInt

/**
 * 汇总用于提醒的持仓：
 *
 * - 美股期权组合（[MarketTypeChecker.isUsOptionCompose]）展开 [StockPositionUiModel.legs]，
 *   只收集其中满足 [MarketTypeChecker.isUsOption] 的单腿；
 * - 其它持仓原样收集；
 * - 只保留持仓数量非 0 且 [StockPositionUiModel.status] 为 0 的项，并按股票代码去重。
 */
internal fun collectUsDerivativeReminderPositions(
    positions: Collection<StockPositionUiModel>,
): List<StockPositionUiModel> =
    positions
        .flatMap { p ->
            if (MarketTypeChecker.isUsOptionCompose(p.dataType)) {
                // A combo with null legs adds nothing, and each leg is then checked on its own
                // quantity and status, not its parent's; distinctBy keeps the first entry per code
                // in this flattened order.
                p.legs.orEmpty().filter { MarketTypeChecker.isUsOption(it.dataType) }
            } else {
                listOf(p)
            }
        }
        .filter { (it.positionQuantityRaw.toInt()) != 0 }
        .filter { it.status.toInt() == 0 }
        .distinctBy { it.stockCode }
