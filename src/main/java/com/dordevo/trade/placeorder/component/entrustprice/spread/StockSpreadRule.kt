/*
 * Implements the spread rule for stock markets and US option combos, keyed by a data type and
 * spread code set after construction. The data type selects a Market2 strategy that supplies base
 * spread and price scale. getUnitPrice dispatches to the HK, US or A-share tick tables, and uses
 * 0.01 for anything else.
 */
package com.dordevo.trade.placeorder.component.entrustprice.spread

import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.trade.common.enums.DataTypeStrategy
import stock2.Market2

class StockSpreadRule() : ISpreadRule {
    /**
     * dataType and market must stay paired, and only setDataType changes them, together.
     */
    private var dataType: Int = 10000
    private var spreadCode: String? = "01"
    private var market: Market2 = DataTypeStrategy.getDefaultStrategy()

    /**
     * US option combos are checked first so they keep their base spread. Other US types return -1.
     */
    override fun ruleSpread(): Int = when {
        MarketTypeChecker.isUsOptionCompose(dataType.toString()) -> baseSpread()
        market.isUs() -> -1
        else -> baseSpread()
    }

    /**
     * Base spread is 3 for HK or type 30002, 4 for US stocks, and 2 for US option combos and every
     * other market.
     */
    override fun baseSpread(): Int = when {
        market.isHk() || dataType == 30002 -> 3
        market.isUs() -> if (MarketTypeChecker.isUsOptionCompose(dataType.toString())) 2 else 4
        else -> 2
    }

    override fun decimalDigits(stockPrice: Double): Int = when {
        MarketTypeChecker.isUsOptionCompose(dataType.toString()) -> 2
        else -> market.getPriceScale(dataType, stockPrice)
    }

    override fun isFixed(): Boolean = MarketTypeChecker.isUsOptionCompose(dataType.toString())

    fun setDataType(dataType: Int) {
        this.dataType = dataType
        this.market = DataTypeStrategy.getStrategyByType(dataType)
    }

    fun setSpreadCode(spreadCode: String?) {
        this.spreadCode = spreadCode
    }

    override fun getUnitPrice(stockPrice: Double): Pair<Double, Double> {
        val result: DoubleArray = when {
            MarketTypeChecker.isUsOptionCompose(dataType.toString()) -> doubleArrayOf(0.01, 0.01)
            // HK is the only branch that passes spreadCode, which picks its range table.
            MarketTypeChecker.isHkMarket(dataType.toString()) -> HKStockSpread.getUnitPrice(spreadCode, stockPrice)
            MarketTypeChecker.isUsMarket(dataType.toString()) -> USStockSpread.getUnitPrice(stockPrice)
            MarketTypeChecker.isAMarket(dataType.toString()) -> AStockSpread.getUnitPrice(dataType)
            else -> doubleArrayOf(0.01, 0.01)
        }
        return Pair(result[0], result[1])
    }

    companion object
}
