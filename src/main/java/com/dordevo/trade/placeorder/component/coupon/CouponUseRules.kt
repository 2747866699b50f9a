/*
 * Parses a coupon's comma-separated rule strings into lists that can be looked up. Product codes
 * expand into groups of data type numbers, market codes become exchange type strings, side codes
 * become integers, and restricted stocks become their names. The private parsers run from property
 * initializers, so the four public lists are built once, from the constructor values.
 */
package com.dordevo.trade.placeorder.component.coupon

import com.hs.kmp.biz.constant.CRYPTO
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.constant.US
import com.hs.kmp.biz.constant.optionList
import com.dordevo.trade.common.ext.two.toInt
import com.draledor.common.domain.IBean
import com.draledor.stock.ext.convertToInt

import java.io.Serializable

data class CouponUseRules(
    val stockOnly: List<CouponStockOnly>?,
    val tradeAmount: CouponTradeAmount?,
    val tradeQuoteType: String?,
    val entrustBs: String?,
    val marketType: String?
) : Serializable,IBean{

    private fun getStockListNames() = stockOnly?.map { it.value.orEmpty() } ?: emptyList()
    /**
     * A null or blank entrustBs gives an empty list; otherwise each comma-separated piece is
     * passed through convertToInt.
     */
    private fun getSupportBs(): List<Int> {
        if (entrustBs.isNullOrBlank()){
            return emptyList()
        }
        return entrustBs.split(",").map { it.convertToInt() }
    }

    /**
     * These are the fixed groups that product codes expand into; option, combinedOption and
     * cryptoGroup are derived from shared constants through toInt.
     */
    companion object {
        val stockGroup = listOf(
            // 股票
            10000,
            20000, 30000,
            10001,
            20001, 20009
        )

        val ETFGroup = listOf(
            // ETF
            10002,
            20002, 30002
        )

        val derivativesGroup = listOf(
            10003, 10004, 10016
        )

        val option = optionList.map { it.toInt() }

        val combinedOption = listOf(US.OPTION_COMPOSE_US.dataType.toInt())

        val bondGroup = listOf(10005)
        val cryptoGroup = listOf(CRYPTO.CRYPTO_ALL.dataType.toInt())
    }

    /**
     * Each code adds its whole group. For example, "1,2" gives the six stock numbers followed by
     * the three ETF numbers, and an unknown code adds 0. Duplicates are kept. Only a null
     * tradeQuoteType returns early.
     */
    private fun getSupportDataType(): List<Int> {
        if (tradeQuoteType == null){
            return emptyList()
        }
        val result = mutableListOf<Int>()
        tradeQuoteType.split(",").map { it.convertToInt() }.forEach { type ->
            //策略优惠券：
            //1-股票；2-ETF；
            //3-衍生品；
            //4-美股期权；
            //5-债券；
            //6-虚拟货币；
            //7-组合期权
            val stockType = when (type) {
                1 -> stockGroup
                2 -> ETFGroup
                3 -> derivativesGroup
                4 -> option
                5 -> bondGroup
                6 -> cryptoGroup
                7 -> combinedOption
                else -> listOf(0)
            }
            result.addAll(stockType)
        }
        return result
    }

    /**
     * Market code 4 adds three entries, one of them the combined "v,t" string; codes 3 and 6 and
     * any unlisted code add nothing.
     */
    private fun getSupportExchangeTypes(): List<String> {
        if (marketType == null){
            return emptyList()
        }
        val result = mutableListOf<String>()
        marketType.split(",").forEach {
            //marketType	String	市场类型：1-港股；2-黄金；3-差价合约；4-美股证券；5-虚拟货币；6-新加坡
            when (it.convertToInt()) {
                1 -> result.add("K")
                2 -> result.add("P")
                3 -> { }
                4 -> result.addAll(listOf("t", "v", "v,t"))
                5 -> result.add(ExchangeType.CRYPTO_HBL.code)
                6 -> {}
            }
        }
        return result
    }

    /**
     * These run after the constructor properties and the companion lists are set. None of them
     * reads another, so their order does not matter.
     */
    val dataTypeList = getSupportDataType()
    val entrustBsList = getSupportBs()
    val marketTypeList = getSupportExchangeTypes()
    val stockNameList = getStockListNames()

}
