/*
 * Turns a SimpleHold position record into a StockBean for the trade search lists, carrying over
 * its data type, code and display name.
 */
package com.dordevo.trade.placeorder.search

import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.trade.execution.stocksearch.domain.model.SimpleHold
import com.draledor.common.tools.CodeConverter
import com.draledor.stock.db.StockBean

object SimplePositionConverter {

    fun fromSimpleHold(hold: SimpleHold): StockBean {
        return buildStockBean(hold)
    }

    private fun buildStockBean(simpleHold: SimpleHold): StockBean {
        val result = StockBean()
        // A missing or non-numeric dataType becomes 0.
        result.dataType = simpleHold.dataType?.toIntOrNull() ?: 0
        // 美股期权需要用完整的代码，而不是标准化
        result.windCode = if (MarketTypeChecker.isUsOptionCompose(simpleHold.dataType) || MarketTypeChecker.isUsOption(simpleHold.dataType)) {
            simpleHold.stockCode
        } else {
            // All other holdings get their code normalized against their exchange type.
            CodeConverter.normalizeCodeByExchange(simpleHold.exchangeType, simpleHold.stockCode)
        }
        result.stockCnName = simpleHold.stockName
        return result
    }
}
