package com.dordevo.trade.placeorder.search

import com.draledor.stock.db.StockBean

/**
 * With crypto disabled, entries whose dataType is 90000 are dropped and the order is kept.
 */
fun visibleTradeSearchHistory(history: List<StockBean>, cryptoEnabled: Boolean): List<StockBean> {
    if (cryptoEnabled) return history
    return history.filter { it.dataType != 90000 }
}
