/*
 * Holds a stock's total profit as nullable text; null or blank counts as none.
 */
package com.dordevo.trade.stockdetail.positions

import com.draledor.common.domain.IBean

data class StockHistoryProfitBean(
    var totalProfit: String? = null,
) : IBean
