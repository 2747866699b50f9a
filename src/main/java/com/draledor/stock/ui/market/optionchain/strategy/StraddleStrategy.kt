/*
 * Combines a call and the put right after it into one straddle row. combineOptions reads the pair
 * at index and index+1 and passes both to composeOptions. It then lets combineStraddleOptions set
 * the name, code, strike text, flagInOut and per-leg JSON list, and returns index+2 so the caller
 * steps to the next pair. Both legs are bought, one contract each, and WideStraddleStrategy reuses
 * the companion function in reversed mode.
 */
package com.draledor.stock.ui.market.optionchain.strategy

import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.draledor.stock.bean.market.OptionChainItem
import com.draledor.stock.ui.market.optionchain.strategy.BaseChainStrategy.Companion.CombineOptionDirection

/**
 * Call/Put
 */
class StraddleStrategy(stockCode: String, sameDirectionInit: Boolean) :
    BaseChainStrategy(stockCode, sameDirectionInit) {

    /**
     * 正向 Call/Put
     */
    override fun getBuySell(isCall: Boolean): List<String> = listOf("B", "B")

    override fun getOptionDirections(isCall: Boolean): List<CombineOptionDirection> {
        val buySell = getBuySell(isCall)
        val securityNames = listOf("$stockCode Call", "$stockCode Put")
        return BaseChainStrategy.productDirections(buySell, securityNames)
    }

    /**
     * 下单交易的数量
     */
    override fun getOptionTradeCounts(): List<String> = listOf("1", "1")

    override fun getCallPutCombination(isCall: Boolean) = "Call/Put"

    override fun isSupported() = false

    override fun getCodes(chainItem: OptionChainItem): List<String> =
        BaseChainStrategy.getCombineCodes(chainItem)

    override fun combineOptions(
        optionChainItem: OptionChainItem,
        data: List<OptionChainItem>,
        index: Int
    ): Int {
        // data needs an item at index+1, or this throws IndexOutOfBoundsException.
        val callItem = data[index]
        val putItem = data[index + 1]

        composeOptions(optionChainItem, arrayOf(callItem, putItem))

        // Runs after composeOptions, so the fields it sets override whatever composeOptions put in
        // them.
        combineStraddleOptions(optionChainItem, callItem, putItem)

        return index + 2
    }

    @Instrumented
    companion object {

        /**
         * @param priceReversal 行权价是否翻转, Call/Put||Put/Call
         */
        fun combineStraddleOptions(
            optionChainItem: OptionChainItem,
            callItem: OptionChainItem,
            putItem: OptionChainItem,
            priceReversal: Boolean = false
        ) {

            // 期权名称[同 Long Strangle 和 Long Straddle 样式]
            optionChainItem.securityName = "${callItem.securityName}|${putItem.securityName}"
            // The combined row always takes the call's code and, below, its flagInOut, whether or
            // not priceReversal is set.
            optionChainItem.securityCode = callItem.securityCode

            val oderByList = mutableListOf<String>()

            // Example: if getPriceExcludeZero gives 100 for the call and 95 for the put, the text
            // is "100/95", or "95/100" when priceReversal is true.
            val strikePrice =
                if (priceReversal) "${BaseChainStrategy.getPriceExcludeZero(putItem.strikePrice)}/${
                    BaseChainStrategy.getPriceExcludeZero(
                        callItem.strikePrice
                    )
                }"
                else "${BaseChainStrategy.getPriceExcludeZero(callItem.strikePrice)}/${BaseChainStrategy.getPriceExcludeZero(putItem.strikePrice)}"

            optionChainItem.apply {
                this.strikePrice = strikePrice
            }

            // Legs are serialized in the same order as the strike text, so oneLegsList[0] matches
            // the first price in strikePrice.
            oderByList.add(FastJsonInstrumentation.toJSONString(if (priceReversal) putItem else callItem))
            oderByList.add(FastJsonInstrumentation.toJSONString(if (priceReversal) callItem else putItem))

            optionChainItem.flagInOut = callItem.flagInOut
            optionChainItem.oneLegsList = oderByList
        }

    }
}
