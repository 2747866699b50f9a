/*
 * Pairs the underlying security with each option in the list into two-leg items. A call is paired
 * as buy stock and sell call, a put as buy stock and buy put. getCombineCallPullList expects the
 * underlying as the first entry. It rescales the underlying's volumes into option pieces using
 * each option's lot size, composes the pair, and passes all pairs to SingleLegStrategy.
 */
package com.draledor.stock.ui.market.optionchain.strategy

import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.bean.market.OptionChainItem
import com.draledor.stock.ui.market.optionchain.strategy.BaseChainStrategy.Companion.CombineOptionDirection
import com.draledor.stock.ui.market.optionchain.util.isBlankOrDash

/** 单腿 联动标的证券 */
class CoverageStrategy(stockCode: String) : SingleLegStrategy(stockCode) {
    /**
     * 获取期权张数
     * @param volume 原期权成交量
     * @param unit 期权每手份数
     */
    private fun getVolumeOnPieces(volume: String, unit: Int): String {
        // Example: volume "2500" with unit 100 parses to 2500.0, truncates to 2500 and divides to
        // "25". Blank or dash input gives "--".
        return if (!volume.isBlankOrDash()) {
            TextFormatUtils.parseFloatOrZero(volume).toInt().div(unit).toString()
        } else
            "--"
    }

    override fun getBuySell(isCall: Boolean) = if (isCall) listOf("B", "S") else listOf("B", "B")

    override fun getCallPutCombination(isCall: Boolean) = if (isCall) "Call" else "Put"

    /**
     * Codes follow the leg order in getOptionDirections: the underlying first, then the option.
     */
    override fun getCodes(chainItem: OptionChainItem): List<String> {
        return listOf(stockCode, chainItem.securityCode)
    }

    override fun getCombineCallPullList(data: List<OptionChainItem>): List<OptionChainItem> {
        val newData = mutableListOf<OptionChainItem>()
        // With one entry or none, no pairs are built and the superclass receives an empty list.
        if (data.size > 1) {
            val option = data[0]
            val askVolume = option.ask1Vol
            val bisVolume = option.bid1Vol
            val exchangeVolume = option.volume
            for (index in 1 until data.size) {
                var unit = TextFormatUtils.parseIntOrZero(data[index].lotSize)
                // A zero or unparsable lot size falls back to 1, so the division below never
                // divides by zero.
                if (unit == 0) {
                    unit = 1
                }
                option.optionType = data[index].optionType
                // The underlying's volumes are overwritten only for this compose call and restored
                // right after. Each option therefore divides the original values rather than
                // values already scaled by an earlier option.
                option.ask1Vol = getVolumeOnPieces(option.ask1Vol, unit)
                option.bid1Vol = getVolumeOnPieces(option.bid1Vol, unit)
                option.volume = getVolumeOnPieces(option.originalVolume, unit)
                val newItem = composeOptions(OptionChainItem(), arrayOf(option, data[index]), true)
                option.ask1Vol = askVolume
                option.bid1Vol = bisVolume
                option.volume = exchangeVolume
                // The composed item shows no implied volatility and takes the option's name, code,
                // strike and in/out flag.
                newItem.impliedVolatility = "--"
                newItem.securityName = data[index].securityName
                newItem.securityCode = data[index].securityCode
                newItem.strikePrice = data[index].strikePrice
                newItem.flagInOut = data[index].flagInOut
                newData.add(newItem)
            }
        }
        return super.getCombineCallPullList(newData)
    }

    override fun getOptionDirections(isCall: Boolean): List<CombineOptionDirection> {
        val buySell = getBuySell(isCall)
        val list = if (isCall) listOf(stockCode, "$stockCode Call")
        else listOf(stockCode, "$stockCode Put")
        return BaseChainStrategy.productDirections(buySell, list)
    }

    override fun getOptionTradeCounts(): List<String> {
        return listOf("1", "1")
    }
}
