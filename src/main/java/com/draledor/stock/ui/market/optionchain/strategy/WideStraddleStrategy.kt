/*
 * Builds strangle rows where the put comes before the call in the data. combineOptions reads the
 * put at index and the call at index+1, composes them, runs the shared straddle combiner in
 * reversed mode, and returns index+2. getCodes later splits the row's "put/call" strike text to
 * rebuild the put's code from the call's code. Both legs are bought, one contract each.
 */
package com.draledor.stock.ui.market.optionchain.strategy

import com.draledor.stock.bean.market.OptionChainBaseBean
import com.draledor.stock.bean.market.OptionChainItem
import com.draledor.stock.ext.toFloat
import com.draledor.stock.ui.market.optionchain.strategy.BaseChainStrategy.Companion.CombineOptionDirection

class WideStraddleStrategy(stockCode: String, sameDirectionInit: Boolean) :
    BaseChainStrategy(stockCode, sameDirectionInit) {

    override fun getDefaultCount(): Int {
        return 2
    }

    override fun isSupported() = true

    override fun getCombineBaseOptions(data: List<OptionChainBaseBean.BaseLineListBean>): OptionChainBaseBean.BaseLineListBean {
        // Straddle Strategy
        val straddle = OptionChainBaseBean.BaseLineListBean()
        straddle.isDivider = data[0].isDivider
        straddle.call = OptionChainItem()
        straddle.call.isCall = true
        straddle.put = OptionChainItem()

        // Pairs data[1]'s call with data[0]'s put, then replaces straddle.put with data[0].put, so
        // the put item created above is discarded.
        StraddleStrategy.combineStraddleOptions(straddle.call, data[1].call, data[0].put, true)

        straddle.put = data[0].put

        return straddle
    }

    // 同 Straddle Strategy
    override fun combineOptions(
        optionChainItem: OptionChainItem,
        data: List<OptionChainItem>,
        index: Int,
    ): Int {

        // Put comes first here; passing the call as callItem gives the combined item the call's code and
        // flagInOut, and a "put/call" strike string.
        val putItem = data[index]
        val callItem = data[index + 1]

        composeOptions(optionChainItem, arrayOf(putItem, callItem))

        StraddleStrategy.combineStraddleOptions(optionChainItem, callItem, putItem, priceReversal = true)

        return index + 2
    }

    // 方向同 Straddle Strategy
    override fun getBuySell(isCall: Boolean): List<String> = listOf("B", "B")

    override fun getOptionDirections(isCall: Boolean): List<CombineOptionDirection> {
        val buySell = getBuySell(isCall)
        val securityNames = listOf("$stockCode Put", "$stockCode Call")
        return BaseChainStrategy.productDirections(buySell, securityNames)
    }

    /**
     * 下单交易的数量
     */
    override fun getOptionTradeCounts(): List<String> = listOf("1", "1")

    override fun getCallPutCombination(isCall: Boolean) = "Call/Put"

    override fun getCodes(chainItem: OptionChainItem): List<String> {
        val codes = Array(2) { "" }
        /**
         * Put 代码
         */
        val callPrice = chainItem.strikePrice.split("/")[0].toFloat()
        val putPrice = (chainItem.strikePrice.split("/")[1].toFloat() * 10000).toInt()

        // 把代码中第二个行权价的 C 部分替换为第一个行权价的 P 部分
        codes[0] = chainItem.securityCode.replace("C${putPrice}",
            "P${(callPrice * 10000).toInt()}"
        )


        /**
         * Call 代码
         */
        codes[1] = chainItem.securityCode
        return codes.toList()
    }

}
